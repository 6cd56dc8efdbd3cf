/*
 * Writes SimFlu results to files: an AWT Image becomes a bitmap, PDF, EMF, SWF or SVG file, and
 * tables from the summary parser become single-sheet Excel workbooks. Each image export wraps the
 * image in a JLabel inside a JPanel sized to the image, then paints that panel into a FreeHEP
 * graphics writer between startExport and endExport, giving the writer the panel's size. The Excel
 * exports read header and row lists from the SimFluSummaryParser given to the constructor and
 * place each string as a text cell through getLabel. Each public export reports success as a
 * boolean and prints the stack trace of any exception it catches rather than throwing it.
 */
package com.cylevex.simflu.core.utils;

import com.cylevex.core.simflu.parser.ChangingPattern;
import com.cylevex.core.simflu.parser.CountingMatrix;
import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.core.simflu.parser.TransitionMatrix;
import com.cylevex.heatchart.SimfluHeatChartManager;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.freehep.graphicsio.ImageGraphics2D;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;
import org.freehep.graphicsio.swf.SWFGraphics2D;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimFluExportUtil {
    private static Logger logger = LoggerFactory.getLogger(SimFluExportUtil.class);

    private SimfluHeatChartManager man;
    /**
     * Each Excel export calls a getter on this and then on the returned table, so a null parser or
     * table ends that call with a NullPointerException instead of a false result.
     */
    private SimFluSummaryParser parser;

    public SimFluExportUtil(SimfluHeatChartManager pman, SimFluSummaryParser pparser) {
        man = pman;
        parser = pparser;

    }

    /**
     * format is compared case-insensitively and must be non-null. Any value not listed keeps the
     * PNG default with ".png". This and the other image exports return false when the file could
     * not be written.
     */
    public boolean exportImageFile(Image image, String fname, String format) {

        String fformat = "PNG";
        String ext = ".png";
        // The checks are separate ifs, but at most one can match because format is compared with
        // distinct names.
        if (format.toUpperCase().equals("PNG")) {
            fformat = "PNG";
            // getExtension drops the suffix when the name already has it: "plot.PNG" gives the
            // file "plot.PNG", while "plot" gives "plot.png".
            ext = getExtension(fname, ".png");
        }
        if (format.toUpperCase().equals("JPG")) {
            fformat = "JPG";
            ext = getExtension(fname, ".jpg");
        }
        if (format.toUpperCase().equals("BMP")) {
            fformat = "BMP";
            ext = getExtension(fname, ".bmp");
        }
        if (format.toUpperCase().equals("GIF")) {
            fformat = "GIF";
            ext = getExtension(fname, ".gif");
        }
        if (format.toUpperCase().equals("EMF")) {
            fformat = "EMF";
            ext = getExtension(fname, ".emf");
        }
        if (format.toUpperCase().equals("PPM")) {
            fformat = "PPM";
            ext = getExtension(fname, ".ppm");
        }
        logger.info("ext : " + ext);
        logger.info("ext : " + fformat);

        JPanel panel = new JPanel();
        JLabel picLabel = new JLabel(new ImageIcon(image));
        // Label and panel take the image's own pixel size, so an 800 x 600 image gives an 800 x
        // 600 writer; with a null observer getWidth and getHeight return -1 while the size is
        // still unknown.
        picLabel.setSize(image.getWidth(null), image.getHeight(null));
        panel.add(picLabel);
        panel.setSize(image.getWidth(null), image.getHeight(null));
        panel.repaint();
        Properties p = new Properties();
        p.setProperty("PageSize", "A4");

        try {
            // The path is fname plus the extension chosen above, which is empty when fname already
            // contains it; fformat names the encoding the writer uses.
            ImageGraphics2D export = new ImageGraphics2D(new File(fname + ext), panel.getSize(), fformat);
            export.setProperties(p);
            export.startExport();
            panel.print(export);
            export.endExport();
            // closeStream runs after endExport; only when every step has finished does the method
            // return true.
            export.closeStream();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when the upper-cased name contains the upper-cased extension anywhere, else the
     * extension unchanged; the test is contains, not endsWith, so "a.png.txt" with ".png" also
     * gives "".
     */
    private String getExtension(String file, String ext) {
        String fname = file.toUpperCase();
        String stext = ext.toUpperCase();
        if (fname.contains(stext)) {
            return "";
        } else {
            return ext;
        }
    }

    /**
     * Unlike exportImageFile, writes to outfile exactly as given and adds no extension.
     */
    public boolean exportPDF(Image image, String outfile) {
        JPanel panel = new JPanel();
        JLabel picLabel = new JLabel(new ImageIcon(image));
        picLabel.setSize(image.getWidth(null), image.getHeight(null));
        panel.add(picLabel);
        panel.setSize(image.getWidth(null), image.getHeight(null));
        panel.repaint();
        Properties p = new Properties();
        p.setProperty("PageSize", "A4");

        try {
            logger.info("img width size : " + image.getWidth(null));
            logger.info("img height size : " + image.getHeight(null));
            logger.info("panel size  : " + panel.getSize());
            PDFGraphics2D pdf = new PDFGraphics2D(new File(outfile), panel.getSize());
            pdf.setProperties(p);
            // Steps run start, paint, end, closePage, then closeStream; an IOException at any step
            // skips the rest and the method returns false.
            pdf.startExport();
            panel.paint(pdf);
            pdf.endExport();
            pdf.closePage();
            pdf.closeStream();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when the workbook could not be written.
     */
    public boolean exportExcelGCHeatMap(String fname) {

        try {
            // createWorkbook targets fname directly; the cells reach the file at workbook.write
            // below, and close finishes it.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fname));

            ChangingPattern cm = parser.getCpattern();
            List<String> header = cm.getHeader();
            List<List<String>> table = cm.getTableData();

            WritableSheet sheet = workbook.createSheet("Changing Pattern ", 0);
            int co = 0;
            for (String vv : header) {
                sheet.addCell(getLabel(co, 0, vv));
                co++;
            }
            // Data starts on row 1, under the single header row that begins at column 0; rows may
            // differ in length, since each is written only as far as its own list goes.
            int row = 1;
            for (List<String> ar : table) {
                co = 0;
                for (String vv : ar) {
                    sheet.addCell(getLabel(co, row, vv));

                    co++;

                }
                row++;

            }

            // Reached only if every addCell succeeded; a failure before this point leads to a
            // false return.
            workbook.write();
            workbook.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return false;

    }

    public boolean exportExcelTHeatMap(String fname) {

        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fname));
            TransitionMatrix tm = parser.getTmatrix();
            List<String> header1 = tm.getHeader1();
            List<String> header2 = tm.getHeader2();
            List<List<String>> mm = tm.getVdata();

            WritableSheet sheet = workbook.createSheet("Transition Matrix", 0);

            // Columns 0 and 1 of both header rows get empty text cells, so header1 and header2
            // start at column 2: header1 [A, B] lands in cells (2,0) and (3,0).
            sheet.addCell(getLabel(0, 0, ""));
            sheet.addCell(getLabel(1, 0, ""));
            int co = 2;
            for (String vv : header1) {
                sheet.addCell(getLabel(co, 0, vv));
                co++;
            }

            sheet.addCell(getLabel(0, 1, ""));
            sheet.addCell(getLabel(1, 1, ""));
            co = 2;
            for (String vv : header2) {
                sheet.addCell(getLabel(co, 1, vv));
                co++;
            }

            // Data rows start at row 2 and column 0, so the first two values of each row sit under
            // the blank header corner and the third lines up with the first header entry.
            int row = 2;
            for (List<String> ar : mm) {
                co = 0;
                for (String vv : ar) {
                    sheet.addCell(getLabel(co, row, vv));

                    co++;

                }
                row++;

            }

            workbook.write();
            workbook.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return false;

    }

    public boolean exportExcelCHeatMap(String fname) {

        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fname));
            // Uses the same layout as the transition matrix sheet: two header rows shifted by two
            // columns, data from row 2, column 0.
            CountingMatrix cm = parser.getCmatrix();
            List<String> header1 = cm.getHeader1();
            List<String> header2 = cm.getHeader2();
            List<List<String>> mm = cm.getData();

            WritableSheet sheet = workbook.createSheet("Count Matrix", 0);

            sheet.addCell(getLabel(0, 0, ""));
            sheet.addCell(getLabel(1, 0, ""));
            int co = 2;
            for (String vv : header1) {
                sheet.addCell(getLabel(co, 0, vv));
                co++;
            }

            sheet.addCell(getLabel(0, 1, ""));
            sheet.addCell(getLabel(1, 1, ""));
            co = 2;
            for (String vv : header2) {
                sheet.addCell(getLabel(co, 1, vv));
                co++;
            }

            int row = 2;
            for (List<String> ar : mm) {
                co = 0;
                for (String vv : ar) {
                    sheet.addCell(getLabel(co, row, vv));

                    co++;

                }
                row++;

            }

            workbook.write();
            workbook.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Turns a null value into an empty string so each given position still gets a text cell; celx
     * is the column and cely the row, as in jxl's Label(column, row, text).
     */
    private Label getLabel(int celx, int cely, String mm) {
        if (mm == null) {
            return new Label(celx, cely, "");
        } else {
            return new Label(celx, cely, mm);
        }

    }

    /**
     * Uses the same panel set-up as exportPDF, writing an EMF file to outfile as given.
     */
    public boolean exportEmfFile(Image image, String outfile) {
        JPanel panel = new JPanel();
        JLabel picLabel = new JLabel(new ImageIcon(image));
        picLabel.setSize(image.getWidth(null), image.getHeight(null));
        panel.add(picLabel);
        panel.setSize(image.getWidth(null), image.getHeight(null));
        panel.repaint();
        Properties p = new Properties();
        p.setProperty("PageSize", "A4");

        try {
            logger.info("img width size : " + image.getWidth(null));
            logger.info("img height size : " + image.getHeight(null));
            logger.info("panel size  : " + panel.getSize());
            EMFGraphics2D emf = new EMFGraphics2D(new File(outfile), panel.getSize());
            emf.setProperties(p);
            emf.startExport();
            panel.paint(emf);
            emf.endExport();
            emf.closeStream();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same panel set-up, writing SWF to outfile as given; it returns true once endExport
     * completes.
     */
    public boolean exportSWFFile(Image image, String outfile) {
        JPanel panel = new JPanel();
        JLabel picLabel = new JLabel(new ImageIcon(image));
        picLabel.setSize(image.getWidth(null), image.getHeight(null));
        panel.add(picLabel);
        panel.setSize(image.getWidth(null), image.getHeight(null));
        panel.repaint();
        Properties p = new Properties();
        p.setProperty("PageSize", "A4");

        try {
            logger.info("img width size : " + image.getWidth(null));
            logger.info("img height size : " + image.getHeight(null));
            logger.info("panel size  : " + panel.getSize());
            SWFGraphics2D swf = new SWFGraphics2D(new File(outfile), panel.getSize());
            swf.setProperties(p);
            swf.startExport();
            panel.paint(swf);
            swf.endExport();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like exportSWFFile but with an SVG writer; outfile gets no extension added.
     */
    public boolean exportSVGFile(Image image, String outfile) {
        JPanel panel = new JPanel();
        JLabel picLabel = new JLabel(new ImageIcon(image));
        picLabel.setSize(image.getWidth(null), image.getHeight(null));
        panel.add(picLabel);
        panel.setSize(image.getWidth(null), image.getHeight(null));
        panel.repaint();
        Properties p = new Properties();
        p.setProperty("PageSize", "A4");

        try {
            logger.info("img width size : " + image.getWidth(null));
            logger.info("img height size : " + image.getHeight(null));
            logger.info("panel size  : " + panel.getSize());
            SVGGraphics2D svg = new SVGGraphics2D(new File(outfile), panel.getSize());
            svg.setProperties(p);
            svg.startExport();
            panel.paint(svg);
            svg.endExport();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
