/*
 * Checks that seven alignment parsers each yield the same three named sequences, and that a
 * converter writes each format as alternating name and sequence lines. Each parser's getSeq() map
 * is read only after its parsing() call has run. assertSequences copies both the parsed map and
 * the expected arrays into sorted string maps, so the comparison does not depend on key order or
 * builder identity. Failure codes are pinned as well: -1 for a missing file and -2 for a Clustal
 * header with no rows. Both short.aln and the converted_*.seq files are written into the working
 * directory.
 */
package com.cylevex.unittest;

import com.cylevex.simflu.clusterw.ClustalParser;
import com.cylevex.simflu.clusterw.FastaParser;
import com.cylevex.simflu.clusterw.GDEParser;
import com.cylevex.simflu.clusterw.MSFParser;
import com.cylevex.simflu.clusterw.NXSParser;
import com.cylevex.simflu.clusterw.PHYParser;
import com.cylevex.simflu.clusterw.PirParser;
import com.cylevex.simflu.core.utils.ClustalWConverter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads the same three sequences from seven alignment formats: each parser is built from a file
 * under input_data, resolved against the working directory.
 */
public class TestBioFileParser {

	/**
	 * NAMES and SEQS pair by index, so seq1 goes with AUGGCCUUUGGAUAA, and every sequence is 15
	 * residues.
	 */
	private static final String[] NAMES = { "seq1", "seq2", "seq3" };
	private static final String[] SEQS = { "AUGGCCUUUGGAUAA", "AUGGCAUUCGGCUAA", "AUGGCGUUAGGGUAA" };
	private static final String[] FORMATS = { "aln", "pir", "fasta", "gde", "msf", "nxs", "phy" };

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
	public void testClustalParser() throws IOException {
		String fname = "input_data/testseq1.aln";
		ClustalParser p1 = new ClustalParser(fname);

		fname = "input_data/testseq1.pir";
		PirParser p2 = new PirParser(fname);

		fname = "input_data/testseq1.fasta";
		FastaParser p3 = new FastaParser(fname);

		fname = "input_data/testseq1.gde";
		GDEParser p4 = new GDEParser(fname);

		fname = "input_data/testseq1.msf";
		MSFParser p6 = new MSFParser(fname);

		fname = "input_data/testseq1.nxs";
		NXSParser p5 = new NXSParser(fname);
		p5.parsing();

		fname = "input_data/testseq1.phy";
		PHYParser p7 = new PHYParser(fname);

		p1.parsing();
		p2.parsing();
		p3.parsing();
		p4.parsing();
		p6.parsing();
		p7.parsing();
		// Clustal, GDE, MSF, NEXUS and PHYLIP key by the bare name, PIR and FASTA by ">name".
		assertSequences("", p1.getSeq());
		assertSequences(">", p2.getSeq());
		assertSequences(">", p3.getSeq());
		assertSequences("", p4.getSeq());
		assertSequences("", p6.getSeq());
		assertSequences("", p5.getSeq());
		assertSequences("", p7.getSeq());
		// A missing input is reported through the return code rather than as an exception.
		Assert.assertEquals(-1, new ClustalParser("input_data/missing.aln").parsing());
		// A file that ends before its first sequence row has no residue column.
		FileUtils.writeStringToFile(new File("short.aln"), "CLUSTAL W (1.83) multiple sequence alignment\n\n", StandardCharsets.UTF_8);
		Assert.assertEquals(-2, new ClustalParser("short.aln").parsing());
	}

	private void assertSequences(String mark, HashMap<String, StringBuilder> seq) {
		// StringBuilder does not override equals, so the builders are turned into strings before
		// the maps are compared by content.
		Map<String, String> found = new TreeMap<String, String>();
		for (Map.Entry<String, StringBuilder> e : seq.entrySet()) {
			found.put(e.getKey(), e.getValue().toString());
		}
		Map<String, String> expected = new TreeMap<String, String>();
		for (int i = 0; i < NAMES.length; i++) {
			// With mark ">", index 0 gives the key ">seq1" mapped to "AUGGCCUUUGGAUAA".
			expected.put(mark + NAMES[i], SEQS[i]);
		}
		// Map equality also fails on an extra or missing name, not only on a wrong sequence.
		Assert.assertEquals(expected, found);
	}

	/**
	 * Each format converts into ">name" lines each followed by that name's whole sequence.
	 */
	@Test
	public void testClustalWConverter() throws IOException {
		ClustalWConverter converter = new ClustalWConverter();
		for (String format : FORMATS) {
			String in = "input_data/testseq1." + format;
			String out = "converted_" + format + ".seq";
			// A FORMATS entry with no matching branch calls no converter and writes no file.
			if (format.equals("aln")) converter.convertClustal_SimFlu(in, out);
			if (format.equals("pir")) converter.convertPirParser_SimFlu(in, out);
			if (format.equals("fasta")) converter.convertFasta_SimFlu(in, out);
			if (format.equals("gde")) converter.convertGDE_SimFlu(in, out);
			if (format.equals("msf")) converter.convertMSF_SimFlu(in, out);
			if (format.equals("nxs")) converter.convertNXS_SimFlu(in, out);
			if (format.equals("phy")) converter.convertPHY_SimFlu(in, out);

			List<String> lines = FileUtils.readLines(new File(out), StandardCharsets.UTF_8);
			HashMap<String, StringBuilder> written = new HashMap<String, StringBuilder>();
			// Exactly six lines are allowed for three names, so a sequence wrapped over several
			// lines or a stray blank line fails here, with the format as the message.
			Assert.assertEquals(format, 2 * NAMES.length, lines.size());
			for (int i = 0; i < lines.size(); i += 2) {
				written.put(lines.get(i), new StringBuilder(lines.get(i + 1)));
			}
			assertSequences(">", written);
		}
	}
}
