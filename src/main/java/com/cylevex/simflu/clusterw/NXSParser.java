/*
 * Reads the matrix block of a NEXUS file into a map from row name to its residues. getDataAll
 * keeps trimmed lines from just after the "matrix" keyword. The residue column is taken from the
 * first kept line. Two passes over the kept lines then create a builder per name and append
 * residues with spaces removed. It returns 1, -1 for a missing file, or -2 on a read error.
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

public class NXSParser {

	private static final Logger logger = LoggerFactory.getLogger(NXSParser.class);

	private String fname;
	private HashMap<String, StringBuilder> seq;

	public NXSParser(String fname) {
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
		parsingOrganismName(buf, start_seq);
		// Names must exist before this call, since parsingSeq appends to seq.get(key) without a
		// null check.
		parsingSeq(buf, start_seq);
		
		return 1;
	}

	private void parsingSeq(List<String> buf, int start_seq) {
		for (String line : buf) {
			if (!line.isEmpty()) {
				String vv = line.substring(0, start_seq);
				String ss = line.substring(start_seq);
				String key = vv.trim();
				if (!key.isEmpty()) {
					StringBuilder sb = seq.get(key);
					// Residue groups separated by spaces are joined, e.g. "ACGT ACGT" adds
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
				// Offset of the second token in the first non-empty line, e.g. "seqA  ACGT" gives
				// 6; 0 if every line is empty.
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
				String vv = line.trim();
				// On the "matrix" line, that line and the one right after it are not kept; the
				// second line after "matrix" becomes the first candidate row.
				if (vv.equals("matrix")) {
					line = rp.readLine();
					line = rp.readLine();
					vv = line.trim();
					sw = true;
				}
				
				// Once set, sw is never cleared, so any later line without ';' is also kept; a
				// line like "end;" is dropped only because it contains ';'.
				if (sw == true && !line.contains(";")) {
					ret.add(vv);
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
