/*
 * Drains a process's output stream on its own thread and collects every line with a newline
 * appended. When the stream ends, it marks the owning SimFluRunner as no longer running and hands
 * it the collected text. The running flag is static, so all receivers share it. The constructor
 * and run both set it to true and mirror it to the runner.
 */
package com.cylevex.simflu.runner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RunnerResultReceiver implements Runnable {
	private InputStream stream;
	private StringBuilder outdata;
	static volatile boolean isRunning = true;
	private SimFluRunner runner;

	public RunnerResultReceiver(InputStream inputStream, SimFluRunner runner)
	{
		this.stream = inputStream;
		this.outdata = new StringBuilder();
		isRunning = true;
		this.runner = runner;
		this.runner.setRunning(isRunning);
	}
	
	@Override
	public void run() {

		InputStreamReader isr = new InputStreamReader(this.stream);
		BufferedReader   br  = new BufferedReader( isr );		
		try {
			isRunning = true;
			runner.setRunning(isRunning);
			
			String line ; 
			// readLine returns null only at end of stream, that is, once the process closes its
			// output.
			while ( (line = br.readLine()) != null ) {
				outdata.append(line).append("\n");
			}
			
			br.close();
			isRunning = false;
			runner.setRunning(isRunning);
			runner.setOutData(outdata.toString());
		
		} catch (IOException e) {
			e.printStackTrace();
		}


	}


	public String getOutData() {
		return this.outdata.toString();
	}


	public boolean isRunning() {
		return RunnerResultReceiver.isRunning;
	}

}
