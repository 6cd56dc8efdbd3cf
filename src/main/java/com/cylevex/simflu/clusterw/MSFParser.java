/*
 * Reads the alignment part of an MSF file, which is every line after the first line containing
 * "//", each trimmed. The residue column is found from the first non-empty kept line. Two passes
 * then run over the same lines: the first creates an empty builder per name, and the second
 * appends residues with spaces removed. Each name's sequence and length are logged. It returns 1,
 * -1 for a missing file, or -2 on a read error.
 */
package com.cylevex.simflu.clusterw;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MSFParser {

	private static final Logger logger = LoggerFactory.getLogger(MSFParser.class);

	private String fname;
	private HashMap<String, StringBuilder> seq;

	public MSFParser(String fname) {
		this.fname = fname;
		this.seq = new HashMap<String, StringBuilder>();
	}

	public int parsing() {
		File fp = new File(this.fname);
		if (!fp.exists()) {
			return -1;
		}

		List<String> buf = getDataAll(fp);
		if (buf == null) {
			return -2;
		}
		int start_seq = this.getSeqStartPostion(buf);
		// Names are registered first because parsingSeq appends to seq.get(key) without checking
		// for null.
		parsingOrganismName(buf, start_seq);
		parsingSeq(buf, start_seq);
		
		for (String key : seq.keySet()) {
			logger.info(">>> " + key + "    " + seq.get(key));
		}
		
		for (String key : seq.keySet()) {
			logger.info(">>> size : " + seq.get(key).length());
		}		
		
		return 1;
	}

	private void parsingSeq(List<String> buf, int start_seq) {
		for (String line : buf) {
			if (!line.isEmpty()) {
				// Every non-empty line is cut at the same column, so all rows must share the
				// layout of the first row.
				String vv = line.substring(0, start_seq);
				String ss = line.substring(start_seq);
				String key = vv.trim();
				if (!key.isEmpty()) {
					StringBuilder sb = seq.get(key);
					// Blanks between residue groups are removed, e.g. "ACGT ACGT" is appended as
					// "ACGTACGT".
					String kk = ss.replace(" ", "");
					sb.append(kk);
				}
			}
		}
	}

	private void parsingOrganismName(List<String> buf, int start_seq) {
		for (String line : buf) {
			if (!line.isEmpty()) {
				String org = line.substring(0, start_seq);
				String key = org.trim();
				if (!seq.containsKey(key)) {
					seq.put(key, new StringBuilder());
				}
			}
		}
	}

	private int getSeqStartPostion(List<String> buf) {
		String line = "";

		for (String vv : buf) {
			line = vv.trim();
			if (!line.isEmpty()) {
				String[] sp = line.split("\\s+");
				// The column is where the second token starts, e.g. "seqA   ACGT" gives 7. The
				// method returns 0 when no line has text.
				return line.indexOf(sp[1]);
			}
		}
		return 0;
	}

	private List<String> getDataAll(File fp) {
		List<String> ret = new ArrayList<String>();
		try (BufferedReader rp = new BufferedReader(new FileReader(fp))) {
			String line = rp.readLine();
			boolean sw = false;
			while (line != null) {
				// The check comes before the "//" test, so the "//" line itself is not kept and
				// collection starts on the line after it.
				if (sw == true) {
					ret.add(line.trim());
				}
				if (line.contains("//")) {
					sw = true;
				}
				line = rp.readLine();
			}
			return ret;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public HashMap<String, StringBuilder> getSeq() {
		return seq;
	}

}
