package com.cylevex.simflu.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Draws a matrix of values as a heat map: the title on top, the column labels above the cells
 * (read upwards), the row labels left of them, and one outlined cell per value. A cell's colour
 * runs from the low colour at the data's minimum, through the middle colour, to the high colour at
 * its maximum; the colour scale (0 < scale <= 1) is the exponent of the value's place between
 * the two. A value whose text (String.valueOf) is a key of the change map is drawn in that colour
 * instead.
 */
public class HeatChart {

	private static final int MARGIN = 10;

	private double[][] zValues;
	private String title;
	private String[] xValues = new String[0];
	private String[] yValues = new String[0];
	private Color backgroundColour = Color.WHITE;
	private Color highValueColour = Color.WHITE;
	private Color middleValueColour = Color.GREEN;
	private Color lowValueColour = Color.BLACK;
	private Color outLineColor = Color.BLACK;
	private double colourScale = 1;
	private Dimension cellSize = new Dimension(20, 20);
	private HashMap<String, Color> change_color_map = new HashMap<String, Color>();
	private HashMap<String, List<Double>> color_map = new HashMap<String, List<Double>>();
	private int chartWidth;
	private int chartHeight;

	public HeatChart(double[][] zValues) {
		this.zValues = zValues;
	}

	/**
	 * Draws the chart, and records its size and the values drawn in each colour.
	 */
	public Image getChartImage() {
		int rows = zValues.length;
		int cols = 0;
		for (double[] row : zValues) {
			cols = Math.max(cols, row.length);
		}
		int cw = cellSize.width;
		int ch = cellSize.height;
		Font titleFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);
		Font xFont = new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(6, Math.min(12, cw)));
		Font yFont = new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(6, Math.min(12, ch)));

		// Measures the texts on a scratch image to lay the chart out.
		Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		int titleHeight = title == null ? 0 : scratch.getFontMetrics(titleFont).getHeight() + MARGIN;
		int xLabelHeight = maxWidth(scratch.getFontMetrics(xFont), xValues) + MARGIN;
		int yLabelWidth = maxWidth(scratch.getFontMetrics(yFont), yValues) + MARGIN;
		int titleWidth = title == null ? 0 : scratch.getFontMetrics(titleFont).stringWidth(title) + 2 * MARGIN;
		scratch.dispose();

		int x0 = MARGIN + yLabelWidth;
		int y0 = MARGIN + titleHeight + xLabelHeight;
		chartWidth = Math.max(x0 + cols * cw + MARGIN, titleWidth);
		chartHeight = y0 + rows * ch + MARGIN;

		BufferedImage image = new BufferedImage(chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(backgroundColour);
		g.fillRect(0, 0, chartWidth, chartHeight);

		g.setColor(Color.BLACK);
		if (title != null) {
			g.setFont(titleFont);
			FontMetrics fm = g.getFontMetrics();
			g.drawString(title, (chartWidth - fm.stringWidth(title)) / 2, MARGIN + fm.getAscent());
		}

		g.setFont(xFont);
		FontMetrics xfm = g.getFontMetrics();
		for (int x = 0; x < xValues.length && x < cols; x++) {
			Graphics2D rg = (Graphics2D) g.create();
			rg.translate(x0 + x * cw + (cw + xfm.getAscent()) / 2 - 1, y0 - MARGIN / 2);
			rg.rotate(-Math.PI / 2);
			rg.drawString(xValues[x], 0, 0);
			rg.dispose();
		}

		g.setFont(yFont);
		FontMetrics yfm = g.getFontMetrics();
		for (int y = 0; y < yValues.length && y < rows; y++) {
			g.drawString(yValues[y], x0 - MARGIN / 2 - yfm.stringWidth(yValues[y]),
					y0 + y * ch + (ch + yfm.getAscent()) / 2 - 1);
		}

		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (double[] row : zValues) {
			for (double v : row) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		color_map = new HashMap<String, List<Double>>();
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < zValues[y].length; x++) {
				double value = zValues[y][x];
				Color colour = getCellColour(value, min, max);
				String key = String.format("%d-%d-%d", colour.getRed(), colour.getGreen(), colour.getBlue());
				List<Double> values = color_map.get(key);
				if (values == null) {
					values = new ArrayList<Double>();
					color_map.put(key, values);
				}
				if (!values.contains(value)) {
					values.add(value);
				}
				g.setColor(colour);
				g.fillRect(x0 + x * cw, y0 + y * ch, cw, ch);
				g.setColor(outLineColor);
				g.drawRect(x0 + x * cw, y0 + y * ch, cw, ch);
			}
		}
		g.dispose();
		return image;
	}

	private Color getCellColour(double value, double min, double max) {
		Color changed = change_color_map.get(String.valueOf(value));
		if (changed != null) {
			return changed;
		}
		double place = max > min ? (value - min) / (max - min) : 0;
		place = Math.pow(place, colourScale);
		if (place < 0.5) {
			return blend(lowValueColour, middleValueColour, place * 2);
		}
		return blend(middleValueColour, highValueColour, (place - 0.5) * 2);
	}

	private Color blend(Color from, Color to, double share) {
		return new Color((int) Math.round(from.getRed() + (to.getRed() - from.getRed()) * share),
				(int) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * share),
				(int) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * share));
	}

	private int maxWidth(FontMetrics fm, String[] texts) {
		int width = 0;
		for (String text : texts) {
			width = Math.max(width, fm.stringWidth(text));
		}
		return width;
	}

	/**
	 * Writes the chart in the format the file's extension names (png when it has none).
	 */
	public void saveToFile(File file) throws IOException {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String format = dot < 0 ? "png" : name.substring(dot + 1).toLowerCase();
		if (!ImageIO.write((BufferedImage) getChartImage(), format, file)) {
			throw new IOException("No writer for the format " + format);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setXValues(String[] xValues) {
		this.xValues = xValues;
	}

	public void setYValues(String[] yValues) {
		this.yValues = yValues;
	}

	public void setBackgroundColour(Color backgroundColour) {
		this.backgroundColour = backgroundColour;
	}

	public void setColourScale(double colourScale) {
		this.colourScale = colourScale;
	}

	public void setCellSize(Dimension cellSize) {
		this.cellSize = cellSize;
	}

	public void setHighValueColour(Color highValueColour) {
		this.highValueColour = highValueColour;
	}

	public void setMiddleValueColour(Color middleValueColour) {
		this.middleValueColour = middleValueColour;
	}

	public void setLowValueColour(Color lowValueColour) {
		this.lowValueColour = lowValueColour;
	}

	public void setOutLineColor(Color outLineColor) {
		this.outLineColor = outLineColor;
	}

	public void setChange_color_map(HashMap<String, Color> change_color_map) {
		this.change_color_map = change_color_map;
	}

	public HashMap<String, Color> getChange_color_map() {
		return change_color_map;
	}

	/**
	 * Keyed "r-g-b" by the colours drawn, each with the distinct values drawn in it.
	 */
	public HashMap<String, List<Double>> getColor_map() {
		return color_map;
	}

	public int getChartWidth() {
		return chartWidth;
	}

	public int getChartHeight() {
		return chartHeight;
	}
}
