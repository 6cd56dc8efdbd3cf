/*
 * Reads a column-aligned alignment file, where each row holds a name and then residues starting at
 * a fixed column. Residues are collected per trimmed name into seq, and rows with a blank name go
 * into result. parsing() first takes the residue column from the fourth line. It then reads the
 * file twice: once to create an empty builder for each name, then again to append residues. Every
 * pass drops the first three lines. It returns 1 when done, -1 for a missing file and -2 when no
 * residue column is found.
 */
package com.cylevex.simflu.clusterw;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClustalParser {
	private static final Logger logger = LoggerFactory.getLogger(ClustalParser.class);

	private String fname;
	/**
	 * Keys are created only by parsingOrganismName; parsingSeq assumes every non-blank name
	 * already has a builder here.
	 */
	private HashMap<String, StringBuilder> seq;
	/**
	 * Collects the residue part of rows whose name column is blank, in file order.
	 */
	private StringBuilder result;
	
	public ClustalParser(String fname) {
		this.fname = fname;
		this.seq = new HashMap<String, StringBuilder>();
		this.result = new StringBuilder();
	}

	public HashMap<String, StringBuilder> getSeq() {
		return seq;
	}
	
	public int parsing() {
		File fp = new File(this.fname);
		if (!fp.exists()) {
			return -1;
		}
		
		int start_seq = this.getSeqStartPostion(fp);
		if (start_seq == -1) {
			return -2;
		}
		
		// Names must be registered before parsingSeq runs, because parsingSeq calls append on
		// seq.get(key) without a null check.
		parsingOrganismName(fp, start_seq);
		parsingSeq(fp, start_seq);		
		// Writes each name's residue count to standard output, then the length of the blank-name
		// text.
		for(String key : seq.keySet()) {
			System.out.println(seq.get(key).toString().length());
		}
		System.out.println(this.result.toString().length());
		return 1;
	}

	private void parsingSeq(File fp, int start_seq ) {
		try (BufferedReader rp = new BufferedReader(new FileReader(fp))) {
			// The first three lines are never read as data, so the fourth line is the first row
			// considered.
			String line = rp.readLine();
			line = rp.readLine();
			line = rp.readLine();
			line = rp.readLine();
			while (line != null) {
				// Lines of five characters or fewer, and lines that end before the residue column,
				// are skipped.
				if (line.length() > 5 && line.length() > start_seq) {
					String vv = line.substring(0,start_seq);
					String ss = line.substring(start_seq);
					String key = vv.trim();
					ss.replaceAll("\r", "");
					ss.replaceAll("\n", "");
					// A row whose name column is only spaces adds to result rather than to a named
					// sequence.
					if (!key.isEmpty()) {
						StringBuilder buf = seq.get(key);
						buf.append(ss);
						
					}
					else {
						result.append(ss);
					}
				}
			
				line = rp.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	private void parsingOrganismName(File fp, int start_seq) {
		try (BufferedReader rp = new BufferedReader(new FileReader(fp))) {
			String line = rp.readLine();
			line = rp.readLine();
			line = rp.readLine();
			line = rp.readLine();
			while (line != null) {
				// A line made only of whitespace, or one that ends before the residue column,
				// never creates a name.
				if (!line.trim().isEmpty() && line.length() > start_seq) {
					String vv = line.substring(0,start_seq);
					String key = vv.trim();
					if (!key.isEmpty() && !seq.containsKey(key)) {
						seq.put(key, new StringBuilder());
					}
				}
				line = rp.readLine();
			}
			logger.info("seq : " + seq);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}

	/**
	 * The residue column is the offset of the second whitespace-separated token of the fourth
	 * line, e.g. "seqA      ACGT" gives 10; -1 when the file has no such fourth line.
	 */
	private int getSeqStartPostion(File fp) {
		int po = -1;
		try (BufferedReader rp = new BufferedReader(new FileReader(fp))) {
			String line = rp.readLine();
			line = rp.readLine();
			line = rp.readLine();
			line = rp.readLine();
			// When the file has fewer than four lines, the empty array keeps po at -1, which
			// parsing() reports as -2.
			String vv[] = line == null ? new String[0] : line.split("\\s+");
			if (vv.length > 1) {
				po = line.indexOf(vv[1]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return po;
	}
}
