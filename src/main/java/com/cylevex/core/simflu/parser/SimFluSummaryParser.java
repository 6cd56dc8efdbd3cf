/*
 * Reads a text report line by line, keeps every line, then scans the same lines for the counting
 * matrix, the transition matrix and the changing-pattern section. Each section is found by the
 * first line containing a fixed marker. Its headers sit at fixed offsets after the marker, and its
 * rows run until the first blank line or the end of the file. A missing marker leaves that section
 * empty with an error text, and a read failure copies the message into all three sections. The
 * section objects are made once in the constructor, so a second call to parsing replaces only the
 * fields each section finds.
 */
package com.cylevex.core.simflu.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimFluSummaryParser {

	private static Logger logger = LoggerFactory.getLogger(SimFluSummaryParser.class);
	private CountingMatrix cmatrix;
	private TransitionMatrix tmatrix;
	private ChangingPattern cpattern;
	private ArrayList<String> rows;
	
	public SimFluSummaryParser() {
		cmatrix = new CountingMatrix();
		tmatrix = new TransitionMatrix();
		cpattern = new ChangingPattern();
		rows = new ArrayList<>();
	}

	public void parsing(String infile) {
		rows = new ArrayList<>();
		try (BufferedReader rp = new BufferedReader(new FileReader(new File(infile)))) {
			String line = rp.readLine();
			while(line!=null) {
				// Each line keeps a trailing newline. getLineArray trims before splitting, and the
				// blank-line test also trims, so the newline affects neither.
				rows.add(line+"\n");
				line = rp.readLine();
			}
			
			
			parsingCountMatrix(rows);
			parsingTransitionMatrix(rows);
			parsingChangePattern(rows);
			
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			setError(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			setError(e.getMessage());
		}
	}

	/**
	 * The header rows sit two and three lines below the marker, and the rows start on the fourth.
	 * A marker within the last three lines makes lines.get throw IndexOutOfBoundsException, which
	 * the handlers in parsing do not catch.
	 */
	private void parsingCountMatrix(ArrayList<String> lines) {
		int start_row = getContainWordIndex("Counting Matrix for Codon variations from", lines);
		if (start_row == -1) {
			cmatrix.setError("[GC patterh No] results.");
			return;
		}

		cmatrix.setHeader1(getLineArray(lines.get(start_row + 2), "\\s+"));
		cmatrix.setHeader2(getLineArray(lines.get(start_row + 3), "\\s+"));

		List<List<String>> data = new ArrayList<>();
		for (int i = start_row + 4; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.trim().isEmpty()) {
				break;
			}
			List<String> ar = getLineArray(line, "\\s+");
			data.add(ar);
		}
		cmatrix.setData(data);
		
	}

	private void parsingTransitionMatrix(ArrayList<String> lines) {
		int start_row = getContainWordIndex("Transition Matrix for Codon variations from", lines);
		if (start_row == -1) {
			tmatrix.setError("'[Transition Matrix] No result");
			return;
		}

		tmatrix.setHeader1(getLineArray(lines.get(start_row + 2), "\\s+"));
		tmatrix.setHeader2(getLineArray(lines.get(start_row + 3), "\\s+"));
		List<List<String>> data = new ArrayList<>();
		for (int i = start_row + 4; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.trim().isEmpty()) {
				break;
			}
			List<String> ar = getLineArray(line, "\\s+");
			data.add(ar);
		}
		tmatrix.setVdata(data);
	}

	private void parsingChangePattern(ArrayList<String> lines) {
		int start_row = getContainWordIndex("Changing Pattern of Nucleotides at 3rd Codon Position", lines);
		if (start_row == -1) {
			cpattern.setError("[GCPattern] No Result");
			return;
		}

		// This header is split on tabs while the rows below are split on any whitespace, so a
		// header entry may contain spaces.
		cpattern.setHeader(getLineArray(lines.get(start_row + 3), "\\t"));

		List<List<String>> data = new ArrayList<>();
		for (int i = start_row + 4; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.trim().isEmpty()) {
				break;
			}
			List<String> ar = getLineArray(line, "\\s+");
			data.add(ar);
		}
		
		cpattern.setData(data);
		// The line holding this marker becomes the summary header, and the next line becomes its
		// values; without the marker the summary stays empty.
		start_row = getContainWordIndex("Target file summary", lines);
		if (start_row == -1) {
			return;
		}
		cpattern.setSummary_header(getLineArray(lines.get(start_row), "\\t"));
		cpattern.setSummary_data(getLineArray(lines.get(start_row + 1), "\\t"));
	}

	/**
	 * An unreadable report leaves every section empty, with the reason as its error text.
	 */
	private void setError(String error) {
		cmatrix.setError(error);
		tmatrix.setError(error);
		cpattern.setError(error);
	}

	/**
	 * Trimming first removes the stored newline and any edge spaces, so no empty leading entry
	 * appears. The list comes from Arrays.asList and cannot grow or shrink.
	 */
	private List<String> getLineArray(String line, String seperate) {
		String[] vv = line.trim().split(seperate);
		return Arrays.asList(vv);
	}

	/**
	 * Matching is a case-sensitive substring test, and only the first matching line counts.
	 */
	private int getContainWordIndex(String word, ArrayList<String> lines) {
		int co = 0;
		for (String vv : lines) {
			if (vv.contains(word)) {
				return co;
			}
			co++;
		}
		return -1;
	}

	public CountingMatrix getCmatrix() {
		return cmatrix;
	}

	public TransitionMatrix getTmatrix() {
		return tmatrix;
	}

	public ChangingPattern getCpattern() {
		return cpattern;
	}

	/**
	 * Returns every raw line of the last parsed file, each ending in its newline.
	 */
	public List<String> getSummary() {
		return rows;
	}
	
	
}
