/*
 * Writes two input pairs, p and q, runs SimFluRunner on them with os.name set to a Windows value,
 * and checks the runner's output text, the copied input and four .xls results per prefix. It then
 * parses each Summary file and checks cells of the counting, transition and changing-pattern
 * matrices. The expected numbers follow from the codon pairs listed above each input.
 */
package com.cylevex.unittest;

import com.cylevex.core.simflu.parser.ChangingPattern;
import com.cylevex.core.simflu.parser.CountingMatrix;
import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.core.simflu.parser.TransitionMatrix;
import com.cylevex.simflu.runner.SimFluRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs SimFluRunner on two input pairs through the stand-in program in stubs/ and reads the
 * results it copies into the project folder back with SimFluSummaryParser.
 */
public class TestSimFluRunner {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testRunAnalysis() throws Exception {
		File input = tmp.newFolder("input");
		// p: AUG->AUG twice, GCC->GCG, GCA->GCG.
		FileUtils.writeStringToFile(new File(input, "p_a.seq"), ">a1\nAUGGCC\n>a2\nAUG\nGCA\n", StandardCharsets.UTF_8);
		// Each a record is paired with each b record codon by codon: a1 AUG GCC and a2 AUG GCA
		// against b1 AUG GCG give AUG->AUG twice.
		FileUtils.writeStringToFile(new File(input, "p_b.seq"), ">b1\nAUGGCG\n", StandardCharsets.UTF_8);
		// q, in DNA letters with a gap codon: ATG->ATA, ATG->ATG, TTT->TTC, TTT->TTA.
		FileUtils.writeStringToFile(new File(input, "q_a.seq"), ">x\nATG---TTT\n", StandardCharsets.UTF_8);
		// The gap codon is left out and T is read as U, so q adds four pairs in all.
		FileUtils.writeStringToFile(new File(input, "q_b.seq"), ">y\nATAGGGTTC\n>z\nATGGGGTTA\n", StandardCharsets.UTF_8);
		File workspace = tmp.newFolder("simfluvar-workspace");
		// SimFluRunPage makes the project folder before the run.
		File project = new File(workspace, "P1");
		project.mkdir();

		// The fourth argument comes from the simflu.stubs system property, which the build must
		// set.
		SimFluRunner runner = new SimFluRunner(workspace.getPath(), "P1", input.getPath(), System.getProperty("simflu.stubs"));
		// The JDK reads os.name when it first starts a process, so one is started beforehand.
		new ProcessBuilder("true").start().waitFor();
		String os = System.getProperty("os.name");
		// The finally block restores the real name, even if run throws, so later tests see it.
		System.setProperty("os.name", "Windows 10");
		try {
			runner.run();
		} finally {
			System.setProperty("os.name", os);
		}

		// The program's whole output reaches the runner.
		Assert.assertTrue(runner.getOutData().endsWith("SimFluVar finished.\n"));
		Assert.assertTrue(new File(project, "user_input/q_b.seq").isFile());
		for (String prefix : new String[] { "p_", "q_" }) {
			for (String kind : new String[] { "Summary", "Count", "TM", "GCpattern" }) {
				Assert.assertTrue(prefix + kind, new File(project, prefix + "SimFluVar_" + kind + ".xls").isFile());
			}
		}

		SimFluSummaryParser p = new SimFluSummaryParser();
		p.parsing(new File(project, "p_SimFluVar_Summary.xls").getPath());
		CountingMatrix cm = p.getCmatrix();
		// There is one row and one column per codon, 64 of each.
		Assert.assertEquals(64, cm.getHeader2().size());
		Assert.assertEquals(64, cm.getData().size());
		Assert.assertEquals("2", cell(cm.getHeader2(), cm.getData(), "AUG", "AUG"));
		Assert.assertEquals("1", cell(cm.getHeader2(), cm.getData(), "GCC", "GCG"));
		Assert.assertEquals("1", cell(cm.getHeader2(), cm.getData(), "GCA", "GCG"));
		Assert.assertEquals("0", cell(cm.getHeader2(), cm.getData(), "GCA", "GCA"));
		// Index 66 follows the two label columns and the 64 codon columns: it holds the row total,
		// 2 for AUG.
		Assert.assertEquals("2", row(cm.getData(), "AUG").get(66));
		TransitionMatrix tm = p.getTmatrix();
		Assert.assertEquals("1.000000", cell(tm.getHeader2(), tm.getVdata(), "GCC", "GCG"));
		// UUU changes nowhere in p, so its total is zero.
		Assert.assertEquals("0.000000", row(tm.getVdata(), "UUU").get(66));
		ChangingPattern gc = p.getCpattern();
		// There is one row per amino acid and ten header columns: a label, four percentages, four
		// counts and a total.
		Assert.assertEquals(20, gc.getData().size());
		Assert.assertEquals(10, gc.getHeader().size());
		// ALA: C->G is GC to GC, A->G is AT to GC.
		Assert.assertEquals("[ALA, 50.00, 0.00, 50.00, 0.00, 1, 0, 1, 0, 2]", row(gc.getData(), "ALA").toString());
		// Total adds the rows' counts, 3+0+1+0=4, and 3 of 4 gives 75.00.
		Assert.assertEquals("[Total, 75.00, 0.00, 25.00, 0.00, 3, 0, 1, 0, 4]", gc.getSummary_data().toString());

		p = new SimFluSummaryParser();
		p.parsing(new File(project, "q_SimFluVar_Summary.xls").getPath());
		cm = p.getCmatrix();
		Assert.assertEquals("1", cell(cm.getHeader2(), cm.getData(), "AUG", "AUA"));
		Assert.assertEquals("1", cell(cm.getHeader2(), cm.getData(), "UUU", "UUA"));
		// Summing column 66 over all rows gives 4, one for each non-gap codon pair.
		Assert.assertEquals("4", String.valueOf(cm.getData().stream().mapToInt(r -> Integer.parseInt(r.get(66))).sum()));
		gc = p.getCpattern();
		// AUG->AUA and AUG->AUG each fall in a different class, so each takes 1 of 2, or 50.00.
		Assert.assertEquals("[MET, 50.00, 50.00, 0.00, 0.00, 1, 1, 0, 0, 2]", row(gc.getData(), "MET").toString());
		Assert.assertEquals("[PHE, 0.00, 0.00, 50.00, 50.00, 0, 0, 1, 1, 2]", row(gc.getData(), "PHE").toString());
	}

	/**
	 * Each row carries a label in either of its first two columns, and a label that matches
	 * neither fails with AssertionError naming it.
	 */
	private List<String> row(List<List<String>> data, String label) {
		for (List<String> r : data) {
			if (r.get(0).equals(label) || r.get(1).equals(label)) {
				return r;
			}
		}
		throw new AssertionError("no row " + label);
	}

	private String cell(List<String> columns, List<List<String>> data, String from, String to) {
		// Cells start after the two label columns, so a header index of i reads column i+2.
		return row(data, from).get(columns.indexOf(to) + 2);
	}
}
