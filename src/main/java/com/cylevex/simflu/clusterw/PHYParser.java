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

/**
 * Reads a PHYLIP alignment; org_order keeps the names in file order so rows of later blocks can be
 * matched to names by position.
 */
public class PHYParser {

	private static final Logger logger = LoggerFactory.getLogger(PHYParser.class);
	private String fname;
	private HashMap<String, StringBuilder> seq;
	private List<String> org_order;

	public PHYParser(String fname) {
		this.fname = fname;
		this.seq = new HashMap<String, StringBuilder>();
		org_order = new ArrayList<String>();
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
		int org_num = this.getHeaderCount(buf);
		int start_seq = this.getSeqStartPostion(buf);
		this.parsingOrganismName(buf, start_seq, org_num);
		this.parsingSeq(buf, start_seq, org_num);
		
		return 1;
	}


	/**
	 * Rows are given to the names in org_order; after org_num rows, the next line is consumed only
	 * to reset the counter, and empty lines do not advance it.
	 */
	private void parsingSeq(List<String> buf, int start_seq, int org_num) {
		String line, key, ss;
		int index = 0;
		for (int i = 1; i < buf.size(); i++) {
			line = buf.get(i);
			if (index == org_num) {
				index = 0;
			} else {
				if (!line.isEmpty() && i < buf.size()) {
					key = org_order.get(index);
					// Rows of later blocks lose their first start_seq characters too, so they must
					// be indented to the same column as the first block.
					ss = line.substring(start_seq);
					StringBuilder sb = seq.get(key);
					String bb = ss.replace(" ", "");
					sb.append(bb);
					index++;
				}
			}
		}
	}


	private void parsingOrganismName(List<String> buf, int start_seq, int org_num) {
		for (int i = 1; i <= org_num; i++) {
			String line = buf.get(i);
			String vv[] = line.split("\\s+");
			// A repeated name replaces its builder in seq but is added to org_order twice.
			seq.put(vv[0].trim(), new StringBuilder());
			org_order.add(vv[0].trim());
		}
	}

	private int getHeaderCount(List<String> buf) {
		String line = buf.get(0);
		String vv[] = line.trim().split("\\s+");
		return Integer.valueOf(vv[0]);
	}

	private int getSeqStartPostion(List<String> buf) {
		String line = buf.get(1);
		String[] vv = line.split("\\s+");
		// The raw line is split without trimming, e.g. "seqA      ACGT" gives 10.
		return line.indexOf(vv[1]);
	}

	private List<String> getDataAll(File fp) {
		List<String> ret = new ArrayList<String>();
		try (BufferedReader rp = new BufferedReader(new FileReader(fp))) {
			String line = rp.readLine();
			while (line != null) {
				ret.add(line);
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
