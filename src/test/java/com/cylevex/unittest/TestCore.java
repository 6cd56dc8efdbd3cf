/*
 * Unit tests that run SimFluSummaryParser over a saved SimFluVar summary report and check what it
 * extracts: the counting matrix, the transition matrix, the changing pattern and the raw summary
 * lines. The first test reads the full report and checks the corner values of each part. The
 * second writes a truncated copy and an empty copy into a JUnit temporary folder and checks how
 * the parser copes with missing parts. Each test builds its own parser and calls parsing before
 * any getter. The report path is relative, so the tests need output_data in the working directory.
 */
package com.cylevex.unittest;

import com.cylevex.core.simflu.parser.ChangingPattern;
import com.cylevex.core.simflu.parser.CountingMatrix;
import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.core.simflu.parser.TransitionMatrix;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestCore {

	private static Logger logger = LoggerFactory.getLogger(TestCore.class);

	/**
	 * TemporaryFolder makes a fresh folder before each test and deletes it afterwards, so the cut
	 * and empty report copies never land in output_data.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testSimFluSummaryParser() {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);
		CountingMatrix cmatrix = parser.getCmatrix();
		Assert.assertEquals(cmatrix.getHeader1().get(0), "ILE");
		Assert.assertEquals(cmatrix.getHeader1().get(cmatrix.getHeader1().size() - 1), "ARG");
		Assert.assertEquals(cmatrix.getHeader2().get(0), "AUU");
		// The index comes from header1's size, so this holds only while both header lists have the
		// same length.
		Assert.assertEquals(cmatrix.getHeader2().get(cmatrix.getHeader1().size() - 1), "AGG");

		List<String> a1 = cmatrix.getData().get(0);
		// Values are compared as text, so any change in how the parser formats numbers fails this
		// check.
		Assert.assertEquals(a1.get(2), "711809");

		int size = cmatrix.getData().size();
		List<String> a2 = cmatrix.getData().get(size - 1);
		// The column index is taken from the first row's width, so every data row is assumed to be
		// as wide as the first.
		Assert.assertEquals(a2.get(a1.size() - 1), "503258");

		TransitionMatrix tmatrix = parser.getTmatrix();
		Assert.assertEquals(tmatrix.getHeader1().get(0), "ILE");
		Assert.assertEquals(tmatrix.getHeader1().get(tmatrix.getHeader1().size() - 1), "ARG");
		Assert.assertEquals(tmatrix.getHeader2().get(0), "AUU");
		Assert.assertEquals(tmatrix.getHeader2().get(tmatrix.getHeader1().size() - 1), "AGG");

		List<String> b1 = tmatrix.getVdata().get(0);
		Assert.assertEquals(b1.get(2), "0.963159");

		// This reuses size from the counting matrix, so the transition matrix must have as many
		// vdata rows as the counting matrix has data rows.
		List<String> b2 = tmatrix.getVdata().get(size - 1);
		Assert.assertEquals(b2.get(a1.size() - 1), "1.000000");

		ChangingPattern pattern = parser.getCpattern();
		// Index 1 pairs the header "GC to GC(%)" with the value "38.10" at the same index of the
		// summary data.
		String m = pattern.getSummary_header().get(1);
		Assert.assertEquals(m, "GC to GC(%)");

		m = pattern.getSummary_data().get(1);
		Assert.assertEquals(m, "38.10");

		// The Summary editor shows each line of the report once.
		Assert.assertEquals("SimFluVar Summary\n", parser.getSummary().get(0));
		Assert.assertTrue(parser.getSummary().get(1).startsWith("Input file A"));

		// The heat maps have one column for each column label.
		Assert.assertEquals(cmatrix.getXValue().length, cmatrix.getHeatData()[0].length);
		Assert.assertEquals(tmatrix.getXValue().length, tmatrix.getHeatData()[0].length);
	}

	/**
	 * Reports that lack a part: the target file summary, or everything.
	 */
	@Test
	public void testSimFluSummaryParserPartialReport() throws IOException {
		List<String> lines = FileUtils.readLines(new File("output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls"), StandardCharsets.UTF_8);
		File cut = tmp.newFile("no_summary.xls");
		// Writing all but the last three lines leaves a report without its trailing summary part:
		// the pattern data must still hold 20 rows while the summary header comes back empty.
		FileUtils.writeLines(cut, lines.subList(0, lines.size() - 3));
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(cut.getPath());
		Assert.assertEquals(20, parser.getCpattern().getData().size());
		Assert.assertTrue(parser.getCpattern().getSummary_header().isEmpty());

		parser = new SimFluSummaryParser();
		// newFile creates a zero-length file, so parsing sees no lines at all: the summary stays
		// empty and the counting matrix reports an error instead of the call throwing.
		parser.parsing(tmp.newFile("empty.xls").getPath());
		Assert.assertTrue(parser.getSummary().isEmpty());
		Assert.assertFalse(parser.getCmatrix().getError().isEmpty());
	}
}
