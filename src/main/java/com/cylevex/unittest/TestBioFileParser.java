package com.cylevex.unittest;

import com.cylevex.simflu.clusterw.ClustalParser;
import com.cylevex.simflu.clusterw.FastaParser;
import com.cylevex.simflu.clusterw.GDEParser;
import com.cylevex.simflu.clusterw.MSFParser;
import com.cylevex.simflu.clusterw.NXSParser;
import com.cylevex.simflu.clusterw.PHYParser;
import com.cylevex.simflu.clusterw.PirParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Smoke test over seven alignment formats: each parser is built from a file under input_data,
 * resolved against the working directory. Nothing is asserted, so it fails only if a constructor
 * or the parsing call throws.
 */
public class TestBioFileParser {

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
	public void testClustalParser() {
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
		// Only the NXS parser has parsing() called here.
		p5.parsing();

		fname = "input_data/testseq1.phy";
		PHYParser p7 = new PHYParser(fname);

	}

}
