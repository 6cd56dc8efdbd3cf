/*
 * Builds an SWT panel that shows a heat map on the left and, on the right, controls for cell
 * scale, outline, high, middle and low colors, color scale, gradient presets, a color map dialog,
 * clear, redraw and save. The image is rendered by the chart manager from one parser matrix,
 * chosen by the heat map type. Picked colors live only as swatch label backgrounds. Redraw reads
 * those swatches back, converts them to AWT colors, pushes them and the scale values into the
 * manager, re-renders the chart and swaps the displayed image. The constructor must run first and
 * createView next, since every handler uses widgets created there. Saving renders a separate AWT
 * image and picks the output format from the file name.
 */
package com.cylevex.simflu.view;

import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.heatchart.SimfluHeatChartManager;
import com.cylevex.simflu.core.utils.SimFluExportUtil;
import com.cylevex.simflu.dialog.ColorMapDialog;
import com.cylevex.simflu.model.HeatMapType;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeatMapViewer {
	private static Logger logger = LoggerFactory.getLogger(HeatMapViewer.class);
	private Composite parent;
	private SimFluSummaryParser sim_parser;
	private HeatMapType heatmap_type;
	/**
	 * Holds the current colors, color scale, cell scale and color map, and every rendering reads
	 * its state from here, so a setter only shows after the next render.
	 */
	private SimfluHeatChartManager man;
	private Label imgLabel;
	private ScrolledComposite sc;
	/**
	 * Handlers take their shell and display from this panel, so they work only after createView
	 * has built it.
	 */
	private Composite right_composite;
	private Label heatmap_scale;
	private Combo heatmap_scale_com;
	private Label outline_color;
	/**
	 * The swatch whose background is the outline color; outline_color is only its title label.
	 */
	private Label outline_color2;
	/**
	 * The swatch backgrounds, not the manager, hold the colors the user picked; they reach the
	 * manager only when a redraw reads them.
	 */
	private Label height_color_label;
	private Label low_color_label;
	private Label low_label;
	private Label height_label;
	/**
	 * Holds the color scale as free text, so it is checked for being a number in the range 0 to 1
	 * each time it is used.
	 */
	private Text scale_text;
	/**
	 * Maps a gradient name to three colors in the order high, middle, low, which is the order
	 * clickGradientButton applies them.
	 */
	private HashMap<String, List<Color>> gradient_color;
	private Label middle_label;
	private Label middle_color_label;

	/**
	 * The parent must be set before createGradient, because that method fetches its colors through
	 * the parent's display.
	 */
	public HeatMapViewer(Composite pcom, SimFluSummaryParser parser,
			HeatMapType type) {
		this.parent = pcom;
		this.sim_parser = parser;
		this.heatmap_type = type;
		this.gradient_color = new HashMap<String, List<Color>>();
		createGradient();
		man = new SimfluHeatChartManager();
	}

	/**
	 * The colors come from Display.getSystemColor, so the display owns them. Each list holds
	 * exactly three entries. Keys are case-sensitive, so "Yellow-Green-Black" and
	 * "Yellow-green-Black" are two separate entries with the same colors.
	 */
	private void createGradient() {
		List<Color> colors = new ArrayList<>();
		Color color1 = parent.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Color color2 = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
		Color color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);

		gradient_color.put("White-Green-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_RED);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		gradient_color.put("Red-Green-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_BLUE);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		gradient_color.put("Blue-Green-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		gradient_color.put("Yellow-Green-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		gradient_color.put("Yellow-green-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_DARK_CYAN);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		gradient_color.put("DarkCyan-Green-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_RED);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		gradient_color.put("White-Red-Black", colors);

		colors = new ArrayList<>();
		color1 = parent.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		color2 = parent.getDisplay().getSystemColor(SWT.COLOR_BLUE);
		color3 = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		// The "Blue-Black" entry holds white, blue and black in that order.
		gradient_color.put("Blue-Black", colors);

	}

	/**
	 * Returns a java.awt.Image, which only export uses, with the same dispatch as
	 * getHeatChartImage. CMATRIX reads the C matrix, TMATRIX reads the T matrix, and both PMATRIX
	 * types read the C pattern. Any other type is logged and gives null.
	 */
	private Image getHeatChartAWTImage() {
		Image cimage;
		if (this.heatmap_type == HeatMapType.CMATRIX) {
			cimage = man.getCHeatMapImageAWTImage(sim_parser.getCmatrix());
		} else if (this.heatmap_type == HeatMapType.TMATRIX) {
			cimage = man.getTHeatMapAWTImage(sim_parser.getTmatrix());
		} else if (this.heatmap_type == HeatMapType.PMATRIX1) {
			cimage = man.getP1HeatMapImageAWTImage(sim_parser.getCpattern());
		} else if (this.heatmap_type == HeatMapType.PMATRIX2) {
			cimage = man.getP2HeatMapImageAWTImage(sim_parser.getCpattern());
		} else {
			logger.info("error getHeatChartImage()");
			cimage = null;
		}
		return cimage;
	}

	/**
	 * Returns SWT ImageData for on-screen display, or null after a log line for a type that none
	 * of the four branches matches.
	 */
	private ImageData getHeatChartImage() {
		ImageData cimage;
		if (this.heatmap_type == HeatMapType.CMATRIX) {
			cimage = man.getCHeatMapImage(sim_parser.getCmatrix());
		} else if (this.heatmap_type == HeatMapType.TMATRIX) {
			cimage = man.getTHeatMapImage(sim_parser.getTmatrix());
		} else if (this.heatmap_type == HeatMapType.PMATRIX1) {
			cimage = man.getP1HeatMapImage(sim_parser.getCpattern());
		} else if (this.heatmap_type == HeatMapType.PMATRIX2) {
			cimage = man.getP2HeatMapImage(sim_parser.getCpattern());
		} else {
			logger.info("error getHeatChartImage()");
			cimage = null;
		}
		return cimage;
	}

	/**
	 * The outer grid has two columns: the scrolling image and the control panel. The panel uses
	 * three columns. Title rows span all three, and each swatch spans two, with its "Color.."
	 * button in the third.
	 */
	public Control createView() {
		Composite composite = new Composite(this.parent, SWT.NONE);
		GridLayout layout2 = new GridLayout(2, false);
		composite.setLayout(layout2);
		// Renders with the manager's default settings, since no control values have been pushed
		// yet.
		ImageData cimage = getHeatChartImage();

		sc = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData g1 = new GridData(GridData.FILL_BOTH);
		sc.setLayoutData(g1);

		// This SWT Image holds a native resource; each later redraw disposes the image it
		// replaces.
		org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(sc.getDisplay(), cimage);
		imgLabel = new Label(sc, SWT.NONE);
		imgLabel.setImage(image);
		// The label is sized to its image here because the ScrolledComposite scrolls over the
		// content's own size.
		imgLabel.setSize(imgLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		GridData gdata2 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		imgLabel.setLayoutData(gdata2);

		sc.setContent(imgLabel);

		right_composite = new Composite(composite, SWT.NULL);
		
		GridLayout layout3 = new GridLayout(3, false);
		right_composite.setLayout(layout3);

		GridData gg = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		right_composite.setLayoutData(gg);

		heatmap_scale = new Label(right_composite, SWT.NONE);
		heatmap_scale.setText("Heatmap scale");
		GridData gdata15 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata15.horizontalSpan = 3;
		heatmap_scale.setLayoutData(gdata15);

		// An editable combo offering 1 to 20, starting at "4". Its text goes to
		// setHeatmapCellScale unchecked at redraw, so typed text reaches the manager as it stands.
		heatmap_scale_com = new Combo(right_composite, SWT.NONE);
		String[] ar = new String[20];
		for (int i = 1; i <= 20; i++)
			ar[i - 1] = String.valueOf(i);
		heatmap_scale_com.setItems(ar);
		heatmap_scale_com.setText("4");
		GridData gdata17 = new GridData(GridData.FILL_HORIZONTAL);
		gdata17.horizontalSpan = 3;
		heatmap_scale_com.setLayoutData(gdata17);

		outline_color = new Label(right_composite, SWT.NONE);
		outline_color.setText("Out line Color");
		GridData gdata3 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata3.horizontalSpan = 3;
		outline_color.setLayoutData(gdata3);

		// The blank text only gives the swatch a width; its background carries the color.
		outline_color2 = new Label(right_composite, SWT.BORDER);
		outline_color2.setText("             ");
		GridData g3 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		g3.horizontalSpan = 2;

		outline_color2.setLayoutData(g3);
		Button bac_button = new Button(right_composite, SWT.NONE);
		bac_button.setText("Color..");
		// getColor builds a new SWT Color from the manager's AWT outline color, so the swatch
		// starts at the manager's current value.
		Color ocolor = getColor(right_composite.getDisplay(),
				man.getOutline_color());
		outline_color2.setBackground(ocolor);

		// The dialog opens on the swatch's current color. A cancel returns null and changes
		// nothing. A chosen color shows only on the swatch until Redraw pushes it into the
		// manager.
		bac_button.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog dlg = new ColorDialog(right_composite.getShell());
				dlg.setRGB(outline_color2.getBackground().getRGB());
				RGB rgb = dlg.open();
				if (rgb != null) {
					ocolor.dispose();
					Color color = new Color(right_composite.getDisplay(), rgb);
					outline_color2.setBackground(color);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		
		// height color
		height_label = new Label(right_composite, SWT.NONE);
		height_label.setText("Height color");
		GridData gdata4 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata4.horizontalSpan = 3;
		height_label.setLayoutData(gdata4);

		height_color_label = new Label(right_composite, SWT.BORDER);
		height_color_label.setText("             ");
		GridData g4 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		g4.horizontalSpan = 2;

		height_color_label.setLayoutData(g4);
		Button height_button = new Button(right_composite, SWT.NONE);
		height_button.setText("Color..");
		Color height_color = getColor(right_composite.getDisplay(),
				man.getHight_color());
		height_color_label.setBackground(height_color);
		// Same pattern as the outline swatch; redraw reads this swatch as the high color.
		height_button.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog dlg = new ColorDialog(right_composite.getShell());
				dlg.setRGB(height_color_label.getBackground().getRGB());
				RGB rgb = dlg.open();
				if (rgb != null) {
					height_color.dispose();
					Color color = new Color(right_composite.getDisplay(), rgb);
					height_color_label.setBackground(color);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		
		middle_label = new Label(right_composite, SWT.NONE);
		middle_label.setText("Middle color");
		GridData gdata25 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata25.horizontalSpan = 3;
		middle_label.setLayoutData(gdata25);

		middle_color_label = new Label(right_composite, SWT.BORDER);
		middle_color_label.setText("             ");
		GridData g25 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		g25.horizontalSpan = 2;

		middle_color_label.setLayoutData(g25);
		Button middle_button = new Button(right_composite, SWT.NONE);
		middle_button.setText("Color..");
		Color middle_color = getColor(right_composite.getDisplay(),
				man.getMiddle_color());
		middle_color_label.setBackground(middle_color);
		// Same pattern; redraw reads this swatch as the middle color.
		middle_button.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog dlg = new ColorDialog(right_composite.getShell());
				dlg.setRGB(middle_color_label.getBackground().getRGB());
				RGB rgb = dlg.open();
				if (rgb != null) {
					middle_color.dispose();
					Color color = new Color(right_composite.getDisplay(), rgb);
					middle_color_label.setBackground(color);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});


		low_label = new Label(right_composite, SWT.NONE);
		low_label.setText("Low color");
		GridData gdata5 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata5.horizontalSpan = 3;
		low_label.setLayoutData(gdata5);

		low_color_label = new Label(right_composite, SWT.BORDER);
		low_color_label.setText("             ");
		GridData g5 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		g5.horizontalSpan = 2;

		low_color_label.setLayoutData(g5);
		Button low_button = new Button(right_composite, SWT.NONE);
		low_button.setText("Color..");
		Color low_color = getColor(right_composite.getDisplay(),
				man.getLow_color());
		low_color_label.setBackground(low_color);
		// Same pattern; redraw reads this swatch as the low color.
		low_button.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog dlg = new ColorDialog(right_composite.getShell());
				dlg.setRGB(low_color_label.getBackground().getRGB());
				RGB rgb = dlg.open();
				if (rgb != null) {
					low_color.dispose();
					Color color = new Color(right_composite.getDisplay(), rgb);
					low_color_label.setBackground(color);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		Label scale_label = new Label(right_composite, SWT.NONE);
		scale_label.setText("Color scale");
		GridData gdata6 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata6.horizontalSpan = 3;
		scale_label.setLayoutData(gdata6);

		scale_text = new Text(right_composite, SWT.RIGHT | SWT.BORDER);
		scale_text.setText(String.valueOf(man.getColor_scale()));
		GridData gdata7 = new GridData(GridData.FILL_HORIZONTAL);
		gdata7.horizontalSpan = 2;
		scale_text.setLayoutData(gdata7);

		// A nested two-column composite, so the up and down arrows share the third grid cell
		// beside the scale text.
		Composite com1 = new Composite(right_composite, SWT.NULL);
		com1.setLayout(new GridLayout(2, false));

		Button scale_up = new Button(com1, (SWT.ARROW | SWT.UP));
		// Non-numeric text brings a message and resets the text to the manager's applied scale,
		// not to the last typed value. A step past the top is refused the same way. For example,
		// 1.0 plus 0.1 gives 1.1, which is above 1, so the text is reset.
		scale_up.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String value = scale_text.getText();
				if (!NumberUtils.isNumber(value)) {
					printMsg(right_composite.getShell(), "input error",
							"The current input value is not a number one.");
					scale_text.setText(String.valueOf(man.getColor_scale()));
					return;
				}
				float vv = Float.valueOf(value);
				vv = (float) (vv + 0.1);
				// Locale.ROOT keeps the decimal separator a dot, so the text parses again with
				// Float.valueOf.
				String kk = String.format(Locale.ROOT, "%1.1f", vv);
				if (vv <= 0 || vv > 1) {
					printMsg(right_composite.getShell(), "input error",
							"Color scale is a value from 0 to 1.0.");
					scale_text.setText(String.valueOf(man.getColor_scale()));
					return;
				}
				scale_text.setText(kk);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		Button scale_down = new Button(com1, (SWT.ARROW | SWT.DOWN));
		scale_down.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String value = scale_text.getText();
				if (!NumberUtils.isNumber(value)) {
					printMsg(right_composite.getShell(), "input error",
							"The current input value is not a number one.");
					scale_text.setText(String.valueOf(man.getColor_scale()));
					return;
				}
				// Mirrors the up arrow, with the same reset to the last applied scale. The lower
				// bound is checked on the rounded difference, so 0.1 minus 0.1 is refused.
				float vv = Float.valueOf(value);
				vv = (float) (vv - 0.1);
				String kk = String.format(Locale.ROOT, "%1.1f", vv);
				// The upper bound uses the unrounded value. For example, text 1.5 gives 1.4, which
				// is above 1, so it is refused and the text reset.
				if (Float.valueOf(kk) <= 0 || vv > 1) {
					printMsg(right_composite.getShell(), "input error",
							"Color scale is a value from 0 to 1.0.");
					scale_text.setText(String.valueOf(man.getColor_scale()));
					return;
				}
				scale_text.setText(kk);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		Label gradient_label = new Label(right_composite, SWT.NONE);
		gradient_label.setText("Gradient");
		GridData gdata10 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata10.horizontalSpan = 3;
		gradient_label.setLayoutData(gdata10);

		// A read-only combo, so its text is always one of the map's keys. Items follow HashMap
		// iteration order, which the code does not fix. Nothing is selected at first.
		Combo com2 = new Combo(right_composite, SWT.READ_ONLY);
		String[] items = getGradientString();
		com2.setItems(items);

		GridData gdata13 = new GridData(GridData.FILL_HORIZONTAL);
		gdata13.horizontalSpan = 3;
		com2.setLayoutData(gdata13);
		// A selection recolors only the high, middle and low swatches; the outline swatch and the
		// manager stay unchanged until Redraw.
		com2.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				clickGradientButton(com2.getText());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		

		Button cmap_button = new Button(right_composite, SWT.NONE);
		cmap_button.setText("Color map");
		GridData gdata16 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gdata16.horizontalSpan = 2;
		cmap_button.setLayoutData(gdata16);
		cmap_button.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				clickCmapButton();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		
		Button clear_map_button = new Button(right_composite, SWT.NONE);
		clear_map_button.setText("Clear");
		GridData gdata18 = new GridData(GridData.FILL_HORIZONTAL);
		clear_map_button.setLayoutData(gdata18);
		// The manager's change map is cleared in place before the redraw. If the scale text is
		// then invalid, the redraw returns early and the map stays cleared without a new image.
		clear_map_button.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				man.getChange_color_map().clear();
				eventRedrawEvent();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		Button start_draw = new Button(right_composite, SWT.NONE);
		start_draw.setText("Redraw");
		GridData gdata8 = new GridData(GridData.FILL_HORIZONTAL);
		gdata8.horizontalSpan = 3;
		start_draw.setLayoutData(gdata8);

		start_draw.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eventRedrawEvent();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Button savebutton = new Button(right_composite, SWT.NONE);
		savebutton.setText("Save heatmap");
		GridData gdata9 = new GridData(GridData.FILL_HORIZONTAL);
		gdata9.horizontalSpan = 3;
		savebutton.setLayoutData(gdata9);

		savebutton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				clickExport();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		return composite;
	}
	
	/**
	 * Copies the keys into an array sized to the map, in the map's iteration order.
	 */
	private String [] getGradientString() {
		String[] item = new String[gradient_color.size()];
		int i = 0;
		for(String key : gradient_color.keySet()) {
			item[i] = key;
			i++;
		}
		return item;
	}

	/**
	 * Checks come before any setter, so a refused scale leaves the manager untouched. Non-numeric
	 * text is reset to the applied scale. Out-of-range text is left as typed: "1.5" passes the
	 * number test, fails the 0 to 1 check and gives only a message. "0" is refused and "1" is
	 * accepted.
	 */
	private void eventRedrawEvent() {
		Color outcolor = outline_color2.getBackground();
		Color hcolor = height_color_label.getBackground();
		Color mcolor = middle_color_label.getBackground();
		Color lcolor = low_color_label.getBackground();

		String cscale = scale_text.getText();
		if (!NumberUtils.isNumber(cscale)) {
			printMsg(right_composite.getShell(), "input error",
					"The current input value is not a number one.");
			scale_text.setText(String.valueOf(man.getColor_scale()));
			return;
		}
		float vv = Float.valueOf(cscale);
		if (vv <= 0 || vv > 1) {
			printMsg(right_composite.getShell(), "input error",
					"Color scale is a value from 0 to 1.0.");
			return;
		}
		// Only red, green and blue carry over to the manager.
		man.setHight_color(toAWTColor(hcolor));
		man.setLow_color(toAWTColor(lcolor));
		man.setMiddle_color(toAWTColor(mcolor));
		man.setOutline_color(toAWTColor(outcolor));
		man.setColor_scale(vv);
		man.setHeatmapCellScale(heatmap_scale_com.getText());

		// Rendering must follow the setters, because getHeatChartImage reads everything from the
		// manager.
		ImageData img = getHeatChartImage();
		org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(sc.getDisplay(), img);
		// The chart replaced is released.
		org.eclipse.swt.graphics.Image old = imgLabel.getImage();
		imgLabel.setImage(image);
		old.dispose();
		// The size comes from the manager's chart dimensions, not from computeSize as at creation.
		imgLabel.setSize(man.getChartWidth(), man.getChartHeight());
	}

	/**
	 * Opens a default-style message box and blocks until the user closes it.
	 */
	private void printMsg(Shell shell, String title, String message) {
		MessageBox box = new MessageBox(shell);
		box.setMessage(message);
		box.setText(title);
		box.open();
	}

	/**
	 * Each call creates a new SWT Color, which the caller then owns.
	 */
	private Color getColor(Display dis, java.awt.Color color) {
		RGB rgb = new RGB(color.getRed(), color.getGreen(), color.getBlue());
		return new Color(dis, rgb);
	}

	/**
	 * Builds the AWT color from red, green and blue only, so the result is opaque.
	 */
	private java.awt.Color toAWTColor(Color color) {
		return new java.awt.Color(color.getRed(), color.getGreen(),
				color.getBlue());
	}

	/**
	 * Only OK applies the edited change map, which replaces the manager's map. The re-render then
	 * skips the swatches and scale text, so edits not yet redrawn are not used.
	 */
	private void clickCmapButton() {
		ColorMapDialog dlg = new ColorMapDialog(this.parent.getShell(),
				man.getColor_map(), man.getChange_color_map());
		int ret = dlg.open();
		if (ret == IDialogConstants.OK_ID) {
			HashMap<String, java.awt.Color> change_color_map = dlg
					.getChange_color_map();			
			man.setChange_color_map(change_color_map);
			ImageData img = getHeatChartImage();
			org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(sc.getDisplay(), img);
			org.eclipse.swt.graphics.Image old = imgLabel.getImage();
			imgLabel.setImage(image);
			old.dispose();
			imgLabel.setSize(man.getChartWidth(), man.getChartHeight());
		}
	}
	
	/**
	 * Index 0 goes to high, 1 to middle and 2 to low, matching the list order from createGradient.
	 */
	private void clickGradientButton(String color) {
		List<Color> colors = gradient_color.get(color);
		this.height_color_label.setBackground(colors.get(0));
		this.middle_color_label.setBackground(colors.get(1));
		this.low_color_label.setBackground(colors.get(2));
	}

	/**
	 * The filter extensions only guide the dialog; exportFile picks the format from the chosen
	 * name. A cancel returns null and ends here.
	 */
	private void clickExport() {
		FileDialog dlg = new FileDialog(this.parent.getShell(), SWT.SAVE);
		dlg.setFilterExtensions(new String[] { "*.PNG", "*.JPG", "*.BMP",
				"*.GIF", "*.PPM", "*.EMF", "*.SWF", "*.SVG", "*.xls", "*.pdf" });
		String file = dlg.open();
		if (file == null) {
			return;
		}
		String ext = file.substring(file.length() - 3, file.length());
		logger.info("ext : " + ext);
		if ((file == null) || file.isEmpty()) {
			return;
		}

		if (!exportFile(file)) {
			printMsg(this.parent.getShell(), "Save heatmap", "The heatmap was not saved: " + file);
		}
	}

	/**
	 * Returns false when no tag matches, and then nothing is written, or when the file could not
	 * be written. The AWT image is rendered before the format is known, so the Excel branch
	 * renders one it never uses.
	 */
	private boolean exportFile(String file) {
		// Built from the manager and parser; the image branches get the AWT image, while the Excel
		// branches pass only the file name.
		SimFluExportUtil utils = new SimFluExportUtil(man, sim_parser);

		Image img = getHeatChartAWTImage();
		// The format is picked by a substring test on the file name in any case, in this order:
		// PNG, JPG, BMP, GIF, PPM, PDF, EMF, SWF, SVG, XLS. The first tag found in the name wins.
		String name = new File(file).getName().toUpperCase();
		// For example, "report_png_final.jpg" becomes "REPORT_PNG_FINAL.JPG", which contains PNG
		// first, so it is written as PNG.
		if (name.contains("PNG")) {
			return utils.exportImageFile(img, file, "PNG");
		}
		if (name.contains("JPG")) {
			return utils.exportImageFile(img, file, "JPG");
		}
		if (name.contains("BMP")) {
			return utils.exportImageFile(img, file, "BMP");
		}
		if (name.contains("GIF")) {
			return utils.exportImageFile(img, file, "GIF");
		}
		if (name.contains("PPM")) {
			return utils.exportImageFile(img, file, "PPM");
		}
		if (name.contains("PDF")) {
			return utils.exportPDF(img, file);
		}
		if (name.contains("EMF")) {
			return utils.exportEmfFile(img, file);
		}
		if (name.contains("SWF")) {
			return utils.exportSWFFile(img, file);
		}
		if (name.contains("SVG")) {
			return utils.exportSVGFile(img, file);
		}
		// CMATRIX and TMATRIX each have their own Excel export, and both PMATRIX types share one.
		// Any other type returns true with nothing written.
		if (name.contains("XLS")) {
			if (this.heatmap_type == HeatMapType.CMATRIX) {
				return utils.exportExcelCHeatMap(file);
			} else if (this.heatmap_type == HeatMapType.TMATRIX) {
				return utils.exportExcelTHeatMap(file);
			} else if (this.heatmap_type == HeatMapType.PMATRIX1) {
				return utils.exportExcelGCHeatMap(file);
			} else if (this.heatmap_type == HeatMapType.PMATRIX2) {
				return utils.exportExcelGCHeatMap(file);
			}
			return true;

		}
		return false;
	}

}
