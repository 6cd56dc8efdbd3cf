package com.cylevex.unittest;

import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.heatchart.SimfluHeatChartManager;
import com.cylevex.simflu.core.utils.SimFluExportUtil;

import java.awt.Image;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds heat-map outputs from one parsed summary file and writes them into output_data.
 */
public class TestSimFluExportUtil {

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

	/**
	 * Writes three spreadsheets: one each for the count, transition and GC heat maps.
	 */
	public void testExportSimFlue() {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);

		SimfluHeatChartManager man = new SimfluHeatChartManager();

		String outfile = "output_data/heatmap_cmatrix.xls";
		String outfile2 = "output_data/heatmap_tmatrix.xls";
		String outfile3 = "output_data/heatmap_gc_matrix.xls";

		SimFluExportUtil util = new SimFluExportUtil(man, parser);
		util.exportExcelCHeatMap(outfile);
		util.exportExcelTHeatMap(outfile2);
		util.exportExcelGCHeatMap(outfile3);
	}

	public void testExportSimFluPdf() {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);

		SimfluHeatChartManager man = new SimfluHeatChartManager();

		// The image is built from the count matrix only.
		Image img = man.getCHeatMapImageAWTImage(parser.getCmatrix());

		SimFluExportUtil util = new SimFluExportUtil(man, parser);

		String pdf1 = "output_data/heatmap_cmatrix.pdf";

		util.exportPDF(img, pdf1);

	}

	@Test
	public void testExprotImageFile() {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);

		SimfluHeatChartManager man = new SimfluHeatChartManager();

		Image img = man.getCHeatMapImageAWTImage(parser.getCmatrix());

		SimFluExportUtil util = new SimFluExportUtil(man, parser);

		// Base name without an extension; the format is passed separately on each call.
		String png = "output_data/heatmap_cmatrix";

		// The same image goes out in five formats. Nothing is asserted, so the test fails only if
		// a call throws.
		util.exportImageFile(img, png, "png");

		util.exportImageFile(img, png, "jpg");

		util.exportImageFile(img, png, "bmp");
		util.exportImageFile(img, png, "gif");
		util.exportImageFile(img, png, "ppm");
	}

}
