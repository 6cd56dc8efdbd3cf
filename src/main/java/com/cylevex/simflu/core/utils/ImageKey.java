/*
 * Collects icon file paths, relative to the plugin root, as string constants for UI code;
 * interface fields are implicitly public, static and final, so the written modifiers add nothing.
 */
package com.cylevex.simflu.core.utils;

public interface ImageKey {
    
    public static final String SUBPROJECT = "icons/new_icon/12-4-PubmedQuery-project-off.gif";
    
    public static final String RESULTDATA = "icons/new_icon/12-2-BooleanSimulation-off.gif";
    
    public static final String SEQDATA = "icons/DNA_icon.gif";
    
    public static final String PROJECT = "icons/new_icon/12-1-ProjectView-on.gif";
    
    public static final String FOLDER = "icons/fldr_obj.gif";
    
    public static final String DATAMINING = "icons/new_icon/12-3-DataMining-on.gif";
    
    /**
     * Holds the same path as PUBMED, so both name one icon file.
     */
    public static final String QUERY = "icons/new_icon/12-4-PubmedQuery-project-on.gif";
         
    public static final String SIMULATION = "icons/new_icon/30-1-simulation-view.gif";
    
    public static final String IMPORT = "icons/import_wiz.gif";

    public static final String VIEWGRAPH = "icons/console_view.gif";

    public static final String VIEWTABLE = "icons/prop_ps.gif";
    
    /**
     * GENERATE and JOB name the same file.
     */
    public static final String GENERATE = "icons/debugtt_obj.gif";
    
    /**
     * SUBNETGROUP and SUBNET share one path, so replacing that file changes both.
     */
    public static final String SUBNETGROUP = "icons/enabled/spring.gif";
    
    public static final String SUBNET = "icons/enabled/spring.gif";
    
    public static final String HORIZONTAL_LAYOUT = "icons/hori_layout.gif";
    
    public static final String TREE_LAYOUT = "icons/tree_layout.gif";
    
    public static final String RADIAL_LAYOUT="icons/radial_layout.png";
    
    public static final String PUBMED = "icons/new_icon/12-4-PubmedQuery-project-on.gif";
    
    
    public static final String JOB = "icons/debugtt_obj.gif";
    
    public static final String DELETE = "icons/new_icon/16-node-delete.gif";
    
    public static final String CONVERT = "icons/new_icon/13-2-node.gif";
    
    public static final String ADDPROJECT="icons/new_icon/15-RelationTable.gif";
    
    public static final String SAVE_PROJECT = "icons/new_icon/28-save.gif";
    public static final String LOAD_PROJECT = "icons/new_icon/12-5-Subnetwork-on.gif";
    
    
    // plot 
    public static final String COUNT = "icons/count.png";
    /**
     * These plot paths, with COUNT above, match the paths ImageFactory registers under Count,
     * GCpattern, Project_Info, Summary, TM, CountMatrix, HeatMap and Chart; editing one side alone
     * makes the two point at different files.
     */
    public static final String GCPATTERN = "icons/GC.png";
    public static final String PROJECT_INFO = "icons/project_info.png";
    public static final String SUMMARY = "icons/summary.png";
    
    
    public static final String TM= "icons/TM.png";
    public static final String COUNT_MATRIX= "icons/counting_matrix.png";
    public static final String HEATMAP= "icons/heatmap.png";
    public static final String CHART = "icons/new_icon/30-2-result-chart.gif";

    /**
     * Matches the path ImageFactory registers under "simfluvar_bag".
     */
    public static final String SIMFLUVAR_BG = "icons/SimFluVar_MainView_fullsize.jpg";

    
}
