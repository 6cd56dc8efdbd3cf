/*
 * Parses one summary spreadsheet, then draws a heat map for each of its three matrices and checks
 * the image size against the manager's chart size. It also checks the colour map that drawing
 * fills in, which maps "r-g-b" strings to the values drawn in that colour. The manager keeps its
 * change map between draws. A change set before a redraw therefore moves the maximum from white to
 * red, and the change map is cleared before the next kind is drawn.
 */
package com.cylevex.unittest;

import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.heatchart.SimfluHeatChartManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * The heat maps of the three matrices, drawn as the Count, TM and GCpattern editors draw them.
 */
public class TestHeatChart {

	@Test
	public void testHeatMaps() {
		SimFluSummaryParser parser = new SimFluSummaryParser();
		// The relative path is resolved against the working directory, so the test must run from
		// the folder that holds output_data.
		parser.parsing("output_data/h1n1_hum_ha_07-08_SimFluVar_Summary.xls");
		SimfluHeatChartManager man = new SimfluHeatChartManager();

		// Kinds 0, 1 and 2 pick the counting, transition and changing-pattern matrix in draw.
		for (int kind = 0; kind < 3; kind++) {
			// The pixel checks below need a BufferedImage, so the cast throws ClassCastException
			// if drawing returns another Image type.
			BufferedImage image = (BufferedImage) draw(man, parser, kind);
			Assert.assertEquals(man.getChartWidth(), image.getWidth());
			Assert.assertEquals(man.getChartHeight(), image.getHeight());
			// The default colours: low black, high white; no value lies outside their two values.
			HashMap<String, List<Double>> colours = man.getColor_map();
			// The smallest black value and the largest white value must bound every colour's list,
			// as the loop checks.
			double min = Collections.min(colours.get("0-0-0"));
			double max = Collections.max(colours.get("255-255-255"));
			for (List<Double> values : colours.values()) {
				Assert.assertTrue(min <= Collections.min(values));
				Assert.assertTrue(max >= Collections.max(values));
			}

			// ColorMapDialog's change: the maximum drawn in red.
			HashMap<String, Color> change = new HashMap<String, Color>();
			// The change is keyed by String.valueOf of the maximum, so a maximum of 5.0 is keyed
			// "5.0".
			change.put(String.valueOf(max), Color.RED);
			man.setChange_color_map(change);
			image = (BufferedImage) draw(man, parser, kind);
			Assert.assertEquals(Collections.singletonList(max), man.getColor_map().get("255-0-0"));
			// A missing white key means the maximum was the only value drawn white.
			Assert.assertNull(man.getColor_map().get("255-255-255"));
			Assert.assertTrue(contains(image, Color.RED));
			man.getChange_color_map().clear();
		}
	}

	/**
	 * Any kind other than 0 or 1 falls through to the changing pattern.
	 */
	private Image draw(SimfluHeatChartManager man, SimFluSummaryParser parser, int kind) {
		if (kind == 0) {
			return man.getCHeatMapImageAWTImage(parser.getCmatrix());
		}
		if (kind == 1) {
			return man.getTHeatMapAWTImage(parser.getTmatrix());
		}
		return man.getP2HeatMapImageAWTImage(parser.getCpattern());
	}

	private boolean contains(BufferedImage image, Color colour) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// getRGB returns ARGB, so a pixel matches only when it is fully opaque red, alpha
				// included.
				if (image.getRGB(x, y) == colour.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}
}
