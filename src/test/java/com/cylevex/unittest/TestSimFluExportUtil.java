/*
 * Tests the export paths of SimFluExportUtil. The parsed summary report is written out as heat-map
 * workbooks, as a PDF and as image files, and each output is read back from disk. Each test parses
 * the fixture report, makes a SimfluHeatChartManager and passes both to the util. For the PDF and
 * image exports, the AWT image comes from the manager's counting heat map. Outputs are written
 * into output_data beside the input and are overwritten on every run.
 */
package com.cylevex.unittest;

import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.heatchart.SimfluHeatChartManager;
import com.cylevex.simflu.core.utils.SimFluExportUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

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

	@Test
	public void testExportSimFlue() throws BiffException, IOException {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);

		SimfluHeatChartManager man = new SimfluHeatChartManager();

		String outfile = "output_data/heatmap_cmatrix.xls";
		String outfile2 = "output_data/heatmap_tmatrix.xls";
		String outfile3 = "output_data/heatmap_gc_matrix.xls";

		SimFluExportUtil util = new SimFluExportUtil(man, parser);
		// The three exports write workbooks for the counting matrix, the transition matrix and the
		// GC pattern. They are read back below with jxl, whose getCell takes the column first and
		// then the row.
		util.exportExcelCHeatMap(outfile);
		util.exportExcelTHeatMap(outfile2);
		util.exportExcelGCHeatMap(outfile3);

		// Two header rows, then the rows of the matrix: codon labels in columns 0 and 1.
		Sheet count = Workbook.getWorkbook(new File(outfile)).getSheet(0);
		// Cell (2,0) is column 2 of the first header row and (2,1) is column 2 of the second. Cell
		// (2,2) is the first matrix row, matching column 2 of the parser's first data row.
		Assert.assertEquals("ILE", count.getCell(2, 0).getContents());
		Assert.assertEquals("AUU", count.getCell(2, 1).getContents());
		Assert.assertEquals("711809", count.getCell(2, 2).getContents());
		Sheet tm = Workbook.getWorkbook(new File(outfile2)).getSheet(0);
		// The transition workbook uses the same layout, so (2,2) matches column 2 of the first
		// vdata row.
		Assert.assertEquals("0.963159", tm.getCell(2, 2).getContents());
		// The pattern header, its 20 rows, a blank row, then the summary header and values.
		Sheet gc = Workbook.getWorkbook(new File(outfile3)).getSheet(0);
		// Row 23 follows the header at row 0, the pattern rows 1 to 20, the blank row 21 and the
		// summary header at row 22. It therefore holds the summary values, and column 1 is the
		// second one.
		Assert.assertEquals("GC to GC(%)", gc.getCell(1, 0).getContents());
		Assert.assertEquals("38.10", gc.getCell(1, 23).getContents());

		// A folder that does not exist cannot take the workbook.
		Assert.assertFalse(util.exportExcelCHeatMap("output_data/missing/heatmap_cmatrix.xls"));
	}

	@Test
	public void testExportSimFluPdf() throws IOException {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);

		SimfluHeatChartManager man = new SimfluHeatChartManager();

		Image img = man.getCHeatMapImageAWTImage(parser.getCmatrix());

		SimFluExportUtil util = new SimFluExportUtil(man, parser);

		String pdf1 = "output_data/heatmap_cmatrix.pdf";

		util.exportPDF(img, pdf1);

		// Reading as ISO-8859-1 maps each byte to one char, so the %PDF magic can be checked
		// without a PDF library.
		Assert.assertTrue(FileUtils.readFileToString(new File(pdf1), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}

	@Test
	public void testExprotImageFile() throws IOException {
		String infile = "output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls";
		SimFluSummaryParser parser = new SimFluSummaryParser();
		parser.parsing(infile);

		SimfluHeatChartManager man = new SimfluHeatChartManager();

		Image img = man.getCHeatMapImageAWTImage(parser.getCmatrix());

		SimFluExportUtil util = new SimFluExportUtil(man, parser);

		String png = "output_data/heatmap_cmatrix";

		// The same image goes out in five formats, each under the name plus its extension.
		util.exportImageFile(img, png, "png");

		util.exportImageFile(img, png, "jpg");

		util.exportImageFile(img, png, "bmp");
		util.exportImageFile(img, png, "gif");
		util.exportImageFile(img, png, "ppm");

		// ppm is left out of this loop because the JDK's built-in ImageIO readers include no PPM
		// reader. Its header is checked as text below instead.
		for (String ext : new String[] { "png", "jpg", "bmp", "gif" }) {
			BufferedImage read = ImageIO.read(new File(png + "." + ext));
			// The format name is the assertion message, so a failure names the file with the wrong
			// size. getWidth(null) passes no observer, so it returns -1 unless the image is
			// already fully loaded.
			Assert.assertEquals(ext, img.getWidth(null), read.getWidth());
			Assert.assertEquals(ext, img.getHeight(null), read.getHeight());
		}
		String ppm = FileUtils.readFileToString(new File(png + ".ppm"), StandardCharsets.ISO_8859_1);
		// P6 is the magic number of a binary PPM file.
		Assert.assertTrue(ppm.startsWith("P6"));
	}

}
