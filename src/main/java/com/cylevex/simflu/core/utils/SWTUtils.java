package com.cylevex.simflu.core.utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Hands AWT pictures (the heat charts) to SWT widgets.
 */
public class SWTUtils {

	/**
	 * Copies the image's pixels into 24-bit direct-colour SWT image data of the same size.
	 */
	public static ImageData convertAWTImageToSWT(Image image) {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			rgb.getRGB(0, y, width, 1, row, 0, width);
			data.setPixels(0, y, width, row, 0);
		}
		return data;
	}
}
