/*
 * Builds heat charts from the parsed transition matrix, counting matrix and changing-pattern
 * sections, using one shared set of colours, colour scale and cell size. It hands each chart out
 * as an AWT image, as SWT ImageData through SWTUtils, or as a saved file. Each image method first
 * rebuilds its chart from the section's labels and grid, then records that chart's width, height
 * and colour maps, so those getters describe the chart most recently rendered by an image method.
 * The changing pattern is drawn as two charts of four columns each. The change colour map handed
 * to each new chart is replaced by the one that chart returns, so it carries over to the next
 * chart.
 */
package com.cylevex.heatchart;

import com.cylevex.core.simflu.parser.ChangingPattern;
import com.cylevex.core.simflu.parser.CountingMatrix;
import com.cylevex.core.simflu.parser.TransitionMatrix;
import com.cylevex.simflu.core.utils.SWTUtils;
import com.cylevex.simflu.view.HeatChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimfluHeatChartManager {
	private static Logger logger = LoggerFactory.getLogger(SimfluHeatChartManager.class);
	private HeatChart tmatrix_heat, cmatrix_heat, pmatrix_heat;
	private Color hight_color, low_color, middle_color, back_color, outline_color;
	private double color_scale;
	/**
	 * Every chart build resizes this object in place to the cell size, so a Dimension given
	 * through setDimension is changed and its own size is not used.
	 */
	private Dimension dimension;
	/**
	 * The constructor replaces this default of 2 with 4. The drawn cell side is this value times
	 * HEAT_MAP_SCALE, so 8 by default.
	 */
	private int heatmap_cell_scale = 2;
	private int heatchart_width;
	private int heatchart_height;
	/**
	 * Both maps are taken from the chart last rendered by an image method; color_map stays null
	 * before the first one.
	 */
	private HashMap<String, List<Double>> color_map;
	private HashMap<String, Color> change_color_map;
	private final int HEAT_MAP_SCALE=2;
	public SimfluHeatChartManager() {
		// Defaults are white for high values and background, black for low values and outlines,
		// and green for middle values.
		hight_color = new Color(255, 255, 255);
		low_color = new Color(0, 0, 0);
		middle_color = new Color(0, 255, 0);
		back_color = new Color(255, 255, 255);
		outline_color = new Color(0, 0, 0);
		color_scale = 1;
		dimension = new Dimension(10, 10);
		heatmap_cell_scale = 4;
		change_color_map = new HashMap<>();
	}

	/**
	 * The matrix needs at least one row, because getHeatData reads the first row to size the grid.
	 */
	public Image getTHeatMapAWTImage(TransitionMatrix tmatrix) {
		createHeatChartTransition(tmatrix);
		Image img = tmatrix_heat.getChartImage();
		heatchart_width = tmatrix_heat.getChartWidth();
		heatchart_height = tmatrix_heat.getChartHeight();
		color_map = tmatrix_heat.getColor_map();
		change_color_map = tmatrix_heat.getChange_color_map();
		return img;
	}

	public ImageData getTHeatMapImage(TransitionMatrix tmatrix) {
		Image img = getTHeatMapAWTImage(tmatrix);
		return SWTUtils.convertAWTImageToSWT(img);
	}

	public Image getCHeatMapImageAWTImage(CountingMatrix cmatrix) {
		createHeatChartCount(cmatrix);
		Image img = cmatrix_heat.getChartImage();
		heatchart_width = cmatrix_heat.getChartWidth();
		heatchart_height = cmatrix_heat.getChartHeight();
		color_map = cmatrix_heat.getColor_map();
		change_color_map = cmatrix_heat.getChange_color_map();
		return img;
	}

	public ImageData getCHeatMapImage(CountingMatrix cmatrix) {
		Image img = getCHeatMapImageAWTImage(cmatrix);
		return SWTUtils.convertAWTImageToSWT(img);
	}

	public Image getP1HeatMapImageAWTImage(ChangingPattern pattern) {
		createHeatChartGCPattern1(pattern);
		Image img = pmatrix_heat.getChartImage();
		heatchart_width = pmatrix_heat.getChartWidth();
		heatchart_height = pmatrix_heat.getChartHeight();
		color_map = pmatrix_heat.getColor_map();
		change_color_map = pmatrix_heat.getChange_color_map();
		return img;
	}

	public ImageData getP1HeatMapImage(ChangingPattern pattern) {
		Image img = getP1HeatMapImageAWTImage(pattern);
		return SWTUtils.convertAWTImageToSWT(img);
	}

	public Image getP2HeatMapImageAWTImage(ChangingPattern pattern) {
		createHeatChartGCPattern2(pattern);
		Image img = pmatrix_heat.getChartImage();
		heatchart_width = pmatrix_heat.getChartWidth();
		heatchart_height = pmatrix_heat.getChartHeight();
		color_map = pmatrix_heat.getColor_map();
		change_color_map = pmatrix_heat.getChange_color_map();
		return img;
	}

	public ImageData getP2HeatMapImage(ChangingPattern pattern) {
		Image img = getP2HeatMapImageAWTImage(pattern);
		return SWTUtils.convertAWTImageToSWT(img);
	}

	/**
	 * Takes labels 4 to 7 and value columns 4 onward. A ten-entry header yields eight labels, of
	 * which labels 4 to 7 are kept, and a row of eight values fills map1 with values 4 to 7. More
	 * than eight values in a row would throw ArrayIndexOutOfBoundsException on the four-column
	 * map1.
	 */
	private void createHeatChartGCPattern2(ChangingPattern pattern) {
		String[] xvalue = pattern.getXValue();
		String[] yvalue = pattern.getYValue();
		double[][] map = pattern.getHeatData();

		String[] xxvalue = new String[4];
		xxvalue[0] = xvalue[4];
		xxvalue[1] = xvalue[5];
		xxvalue[2] = xvalue[6];
		xxvalue[3] = xvalue[7];

		double[][] map1 = new double[yvalue.length][4];

		for (int y = 0; y < map.length; y++) {
			double[] vv = map[y];
			for (int x = 4; x < vv.length; x++) {
				map1[y][x - 4] = vv[x];
			}
		}

		pmatrix_heat = new HeatChart(map1);
		pmatrix_heat.setTitle("Changing Pattern");
		pmatrix_heat.setXValues(xxvalue);
		pmatrix_heat.setYValues(yvalue);
		pmatrix_heat.setBackgroundColour(back_color);
		pmatrix_heat.setColourScale(color_scale);
		int vv = heatmap_cell_scale * HEAT_MAP_SCALE;
		// The shared Dimension is resized on every build, so each chart uses the cell scale
		// current at build time.
		dimension.setSize(vv, vv);
		pmatrix_heat.setCellSize(dimension);
		pmatrix_heat.setHighValueColour(hight_color);
		pmatrix_heat.setMiddleValueColour(middle_color);
		pmatrix_heat.setLowValueColour(low_color);
		pmatrix_heat.setOutLineColor(outline_color);
		pmatrix_heat.setChange_color_map(change_color_map);
	}

	/**
	 * Keeps the first four labels and the first four value columns of each row, so at least four
	 * of each are needed; later columns are left to createHeatChartGCPattern2.
	 */
	private void createHeatChartGCPattern1(ChangingPattern pattern) {

		String[] xvalue = pattern.getXValue();
		String[] yvalue = pattern.getYValue();
		double[][] map = pattern.getHeatData();
		String[] xxvalue = new String[4];

		xxvalue[0] = xvalue[0];
		xxvalue[1] = xvalue[1];
		xxvalue[2] = xvalue[2];
		xxvalue[3] = xvalue[3];

		double[][] map1 = new double[yvalue.length][4];

		for (int y = 0; y < map.length; y++) {
			double[] vv = map[y];
			for (int x = 0; x < 4; x++) {
				map1[y][x] = vv[x];
			}
		}

		pmatrix_heat = new HeatChart(map1);
		pmatrix_heat.setTitle("Changing Pattern");
		pmatrix_heat.setXValues(xxvalue);
		pmatrix_heat.setYValues(yvalue);
		pmatrix_heat.setBackgroundColour(back_color);
		pmatrix_heat.setColourScale(color_scale);
		int vv = heatmap_cell_scale * HEAT_MAP_SCALE;
		dimension.setSize(vv, vv);
		pmatrix_heat.setCellSize(dimension);
		pmatrix_heat.setHighValueColour(hight_color);
		pmatrix_heat.setMiddleValueColour(middle_color);
		pmatrix_heat.setLowValueColour(low_color);
		pmatrix_heat.setOutLineColor(outline_color);
		pmatrix_heat.setChange_color_map(change_color_map);

	}

	/**
	 * Replaces tmatrix_heat on every call, so both the image method and the file-saving overload
	 * draw a fresh chart with the current colours and cell scale.
	 */
	private void createHeatChartTransition(TransitionMatrix tmatrix) {
		String[] xvalue = tmatrix.getXValue();
		String[] yvalue = tmatrix.getYValue();
		double[][] map = tmatrix.getHeatData();
		tmatrix_heat = new HeatChart(map);
		tmatrix_heat.setTitle("Transition Matrix");
		tmatrix_heat.setXValues(xvalue);
		tmatrix_heat.setYValues(yvalue);
		tmatrix_heat.setBackgroundColour(back_color);
		tmatrix_heat.setColourScale(color_scale);
		int vv = heatmap_cell_scale * HEAT_MAP_SCALE;
		dimension.setSize(vv, vv);
		tmatrix_heat.setCellSize(dimension);
		tmatrix_heat.setHighValueColour(hight_color);
		tmatrix_heat.setMiddleValueColour(middle_color);
		tmatrix_heat.setLowValueColour(low_color);
		tmatrix_heat.setOutLineColor(outline_color);
		tmatrix_heat.setChange_color_map(change_color_map);

	}
	
	/**
	 * Public, so a caller can build the counting chart without rendering it; chart width, height
	 * and colour maps are then not updated.
	 */
	public void createHeatChartCount(CountingMatrix cmatrix) {
		String[] xvalue = cmatrix.getXValue();
		String[] yvalue = cmatrix.getYValue();

		double[][] map = cmatrix.getHeatData();
		cmatrix_heat = new HeatChart(map);
		cmatrix_heat.setTitle("Count Matrix");

		cmatrix_heat.setXValues(xvalue);
		cmatrix_heat.setYValues(yvalue);
		cmatrix_heat.setBackgroundColour(back_color);
		cmatrix_heat.setColourScale(color_scale);
		int vv = heatmap_cell_scale * HEAT_MAP_SCALE;
		dimension.setSize(vv, vv);
		cmatrix_heat.setCellSize(dimension);
		cmatrix_heat.setHighValueColour(hight_color);
		cmatrix_heat.setMiddleValueColour(middle_color);
		cmatrix_heat.setLowValueColour(low_color);
		cmatrix_heat.setOutLineColor(outline_color);
		cmatrix_heat.setChange_color_map(change_color_map);
	}
	
	/**
	 * Save failures are logged at info level and give false, so the caller can tell the file was
	 * not written.
	 */
	public boolean createHeatChartTransition(TransitionMatrix tmatrix,String outfile) {
		createHeatChartTransition(tmatrix);
		try {
			tmatrix_heat.saveToFile(new File(outfile));
			return true;
		} catch (IOException e) {
			logger.info(e.getMessage());
		}
		return false;
	}
	/**
	 * Rebuilds the chart before saving, so the file uses the current colours and cell scale. Like
	 * the transition overload, this does not record chart size or colour maps.
	 */
	public boolean createHeatChartCount(CountingMatrix cmatrix,String outfile) {
		createHeatChartCount(cmatrix);
		try {
			cmatrix_heat.saveToFile(new File(outfile));
			return true;
		} catch (IOException e) {
			logger.info(e.getMessage());
		}
		return false;
	}


	public Color getHight_color() {
		return hight_color;
	}

	public void setHight_color(Color hight_color) {
		this.hight_color = hight_color;
	}

	public Color getLow_color() {
		return low_color;
	}

	public void setLow_color(Color low_color) {
		this.low_color = low_color;
	}

	public Color getBack_color() {
		return back_color;
	}

	public void setBack_color(Color back_color) {
		this.back_color = back_color;
	}

	public double getColor_scale() {
		return color_scale;
	}

	public void setColor_scale(double color_scale) {
		this.color_scale = color_scale;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	public Color getOutline_color() {
		return outline_color;
	}

	public void setOutline_color(Color outline_color) {
		this.outline_color = outline_color;
	}

	/**
	 * An empty string resets the scale to 2, giving cells of 4; "5" gives cells of 10, and text
	 * that is not an integer makes Integer.valueOf throw NumberFormatException.
	 */
	public void setHeatmapCellScale(String text) {
		if (text.isEmpty()) {
			this.heatmap_cell_scale = 2;
			return;
		}
		this.heatmap_cell_scale = Integer.valueOf(text);
	}

	/**
	 * Stays zero until an image method has run.
	 */
	public int getChartWidth() {
		return heatchart_width;
	}

	public int getChartHeight() {
		return heatchart_height;
	}

	public HashMap<String, List<Double>> getColor_map() {
		return color_map;
	}

	public HashMap<String, Color> getChange_color_map() {
		return change_color_map;
	}

	/**
	 * The map given here goes to the next chart built, and is replaced once that chart renders
	 * through an image method.
	 */
	public void setChange_color_map(HashMap<String, Color> change_color_map) {
		this.change_color_map = change_color_map;
	}

	public Color getMiddle_color() {
		return middle_color;
	}

	public void setMiddle_color(Color middle_color) {
		this.middle_color = middle_color;
	}

}
