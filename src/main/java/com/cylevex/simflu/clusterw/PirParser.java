/*
 * Reads a PIR file: each line containing '>' starts a record, the next line is a description, and
 * the lines after that hold the sequence. getReadDataAll buffers every line and records each
 * header's index in hash_index. parsing() then keys each sequence by '>' plus the text after the
 * header's first ';', with '*' characters removed from the sequence. It returns 1, -1 for a
 * missing file, or -2 on a read error.
 */
package com.cylevex.simflu.clusterw;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PirParser {
	private static final Logger logger = LoggerFactory.getLogger(PirParser.class);	
	private String fname;
	private HashMap<String, StringBuilder> seq;
	/**
	 * Record number, starting at 1, mapped to the buffer index of that record's header line.
	 */
	private HashMap<Integer, Integer> hash_index;
	
	public PirParser(String name) {
		this.fname = name;
		this.seq = new HashMap<String, StringBuilder>();
		this.hash_index = new HashMap<Integer, Integer>();
	}

	public int parsing() {
		File fp = new File(fname);
		if (!fp.exists()) {
			return -1;
		}
		
		ArrayList<String> buf = getReadDataAll(fp);
		if (buf == null) {
			return -2;
		}
		
		for (Integer seq_no : hash_index.keySet()) {
			String header = this.getHeader(buf, seq_no);
			// The key is the text between the first and second ';', so ">P1;seqA" gives ">seqA". A
			// header with no ';' leaves vv with one element, and vv[1] then throws
			// ArrayIndexOutOfBoundsException.
			String vv[] = header.split(";");
			StringBuilder ss = this.getSequence(buf, seq_no);
			// Records whose names match share one key, so only one of their sequences survives.
			seq.put(">" + vv[1], ss);			
		}
		return 1;
	}

	private StringBuilder getSequence(ArrayList<String> buf, Integer seq_no) {
		StringBuilder ret = new StringBuilder();
		int start_index = hash_index.get(seq_no);
		// The line after the header is the record's description, so the sequence starts one line
		// further on.
		for(int i=start_index+2; i < buf.size(); i++) {
			String line = buf.get(i);
			// A '>' anywhere in a line ends the sequence, since that line is the next header.
			if (line.contains(">")) {
				break;
			}
			else {
				// A line that is exactly "*" is left out of the sequence, as is the "*" that ends
				// the last sequence line.
				if (!line.equals("*")) {
					ret.append(buf.get(i).replace("*", ""));
				}
			}			
		}
		return ret;
	}

	private String getHeader(ArrayList<String> buf, Integer seq_no) {
		int index = hash_index.get(seq_no);
		return buf.get(index);
	}

	private ArrayList<String> getReadDataAll(File fp) {
		ArrayList<String> buf = new ArrayList<String>();
		int index = 0;
		int seq_no = 1;
		try (BufferedReader rp = new BufferedReader(new FileReader(fp))) {
			String line = rp.readLine();
			while (line != null) {
				buf.add(line);
				// The header's buffer index is saved so parsing() can look up both the header and
				// the lines that follow it.
				if (line.contains(">")) {
					hash_index.put(seq_no, index);
					seq_no++;
				}
				line = rp.readLine();
				index++;
			}
			return buf;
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
