/*
 * Supplies one shared JFace ImageRegistry filled with image descriptors loaded from icon files of
 * the plugin named in each lookup, plus a helper that builds a URL without a checked exception.
 * getImageRegistry fills the registry on its first call and returns that same instance afterwards,
 * so callers fetch images by the string keys put below.
 */
package com.cylevex.simflu.core.utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageFactory {
    private static Logger logger = LoggerFactory.getLogger(ImageFactory.class);
    /**
     * Stays null until the first getImageRegistry call creates and fills it.
     */
    private static ImageRegistry images;
    
	/**
	 * Wraps MalformedURLException in a RuntimeException that keeps it as the cause, so callers can
	 * build a URL inline without a try block; a string with no protocol, for instance, throws
	 * unchecked.
	 */
	public static URL newURL(String urlName) {
		try {
			return new URL(urlName);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Gets the image registry. Use this to get images.
	 * 
	 * @return the image registry
	 */
	public static ImageRegistry getImageRegistry() {
		if (images == null) {
			images = new ImageRegistry();
			// Keys here are ids or plot names, not the ImageKey path constants, so a lookup with
			// an ImageKey value finds nothing; the second argument is the icon path inside the
			// plugin.
			images.put("com.cylevex.simflu.project", AbstractUIPlugin.imageDescriptorFromPlugin
					("SimFlu2013", "icons/new_icon/12-1-ProjectView-on.gif"));
			images.put("com.cylevex.simflu.folder", AbstractUIPlugin.imageDescriptorFromPlugin
					("SimFlu2013", "icons/fldr_obj.gif"));
            images.put("com.cylevex.simflu.resultdata", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/new_icon/12-2-BooleanSimulation-off.gif"));
            images.put("com.cylevex.simflu.seqdata", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/DNA_icon.gif"));
            images.put("com.cylevex.simflu.subproject", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/new_icon/12-4-PubmedQuery-project-off.gif"));
            
            
            
            // plot
            images.put("Count", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/count.png"));
            images.put("Project_Info", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/project_info.png"));
            images.put("GCpattern", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/GC.png"));
            images.put("TM", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/TM.png"));
            
            images.put("Summary", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/summary.png"));
            images.put("CountMatrix", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/counting_matrix.png"));
            images.put("HeatMap", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/heatmap.png"));
            images.put("Chart", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/new_icon/30-2-result-chart.gif"));
            
            
            // Stored under "simfluvar_bag", with the same path that ImageKey.SIMFLUVAR_BG holds.
            images.put("simfluvar_bag", AbstractUIPlugin.imageDescriptorFromPlugin
                    ("SimFlu2013", "icons/SimFluVar_MainView_fullsize.jpg"));
		}
		
		return images;
	}
   
	



}
