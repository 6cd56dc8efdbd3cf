/*
 * Holds the changing-pattern section of a report as a header row, text rows and an optional
 * summary header with its values. It turns them into table rows, axis labels and a numeric grid
 * for a heat chart. The grid drops the first and last entry of the header and of each row, and the
 * first entry of each row becomes its row label. Every derived view reads the stored lists when
 * called, so the setters must run first.
 */
package com.cylevex.core.simflu.parser;

import java.util.ArrayList;
import java.util.List;

public class ChangingPattern {
   
	private List<String> header;
	private List<List<String> >data;
	
	private List<String> summary_header;
	private List<String> summary_data;
	private String error="";
	
	public ChangingPattern() {
		this.header = new ArrayList<>();
		this.data = new ArrayList<>();
		this.summary_header = new ArrayList<>();
		this.summary_data = new ArrayList<>();
	}
	public List<String> getHeader() {
		return header;
	}
	public void setHeader(List<String> header) {
		this.header = header;
	}
	public List<List<String>> getData() {
		return data;
	}
	public void setData(List<List<String>> data) {
		this.data = data;
	}
	public List<String> getSummary_header() {
		return summary_header;
	}
	public void setSummary_header(List<String> summary_header) {
		this.summary_header = summary_header;
	}
	public List<String> getSummary_data() {
		return summary_data;
	}
	public void setSummary_data(List<String> summary_data) {
		this.summary_data = summary_data;
	}
    
	/**
	 * Needs at least one data row, because the blank spacer row takes the width of the first row;
	 * the summary header and summary values follow the spacer as stored.
	 */
	public List<List<String>> getTableData(){
		List<List<String>> ret = new ArrayList<>();
		int col_size = this.data.get(0).size();
		for(List<String> list:this.data) {
			ret.add(list);
		}
		List<String> ar = new ArrayList<>();
		for(int i=0;i<col_size;i++) {
			ar.add("");
		}
		ret.add(ar);
		ret.add(this.summary_header);
		ret.add(this.summary_data);
		return ret;
	}
	@Override
	public String toString() {
		return "ChangingPattern [header=" + header + ", data=" + data + ", summary_header=" + summary_header
				+ ", summary_data=" + summary_data + "]";
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String[] getXValue() {
		String[] xx = new String[header.size()-2];
		
		  for (int i=1;i<header.size()-1;i++) {
		   xx[i-1] = String.format("%s",header.get(i));
		  }
		 return xx;
	}
	
	
	public String[] getYValue() {
		String[] yy = new String[data.size()];
		
			
		int i=0;
		for(List<String> vv:data) {
			yy[i] = String.format("%s", vv.get(0));
			i++;
		}
		
		return yy;
	}
	
	/**
	 * Example: the row "AAA 1 2 3 6" gives the grid row {1, 2, 3}. The grid width comes from the
	 * first row only, and a non-numeric entry makes Double.valueOf throw NumberFormatException.
	 */
	public double[][] getHeatData(){
			 
		    int xx = data.get(0).size()-2;
		    int yy = data.size();
		    double[][] map = new double[yy][xx];
      int y=0;int x=0;		
		for(List<String> aa:data) {
				x=0;
				for (int i=1;i<aa.size()-1;i++) {
					map[y][x] = Double.valueOf(aa.get(i));
				   x++;
				  }
		y++;
		}
 
	 return map;
	}
	

}
