/*
 * Holds the counting section as two header rows and text rows whose first two entries name the
 * row, and derives joined column labels, row labels and a numeric grid for a heat chart; table
 * callers get the rows unchanged.
 */
package com.cylevex.core.simflu.parser;

import java.util.ArrayList;
import java.util.List;

public class CountingMatrix {
	
	private List<String> header1;
	private List<String> header2;
	private List<List<String>> data;
	private String error="";
	
	public CountingMatrix() {
		this.header1 = new ArrayList<>();
		this.header2 = new ArrayList<>();
		this.data = new ArrayList<>();
		 
	}
	public List<String> getHeader1() {
		return header1;
	}
	public void setHeader1(List<String> header1) {
		this.header1 = header1;
	}
	public List<String> getHeader2() {
		return header2;
	}
	
	/**
	 * Pairs header1 and header2 entry by entry, so header2 must be at least as long as header1; an
	 * empty header1 still yields the single label "Total".
	 */
	public List<String> getMultiLineHeader(){
		List<String> ret = new ArrayList<>();
		for(int i=0;i<header1.size();i++) {
			String vv = String.format("%s/%s", header1.get(i),header2.get(i));
			ret.add(vv);
		}
		ret.add("Total");
		return ret;
	}
	
	public void setHeader2(List<String> header2) {
		this.header2 = header2;
	}
	public List<List<String>> getData() {
		return data;
	}
	public void setData(List<List<String>> dd) {
		this.data = dd;
	}
	/**
	 * Skips the two label entries of each row and its last entry. A row of seven entries gives
	 * four values from positions 2 to 5, and the width is fixed by the first row.
	 */
	public double[][] getHeatData(){
		    int xx = data.get(0).size()-3;
		    int yy = data.size();
		    double[][] map = new double[yy][xx];
     int y=0;int x=0;		
		for(List<String> aa:data) {
			 x=0;
			for (int i=2;i<aa.size()-1;i++) {
			   map[y][x] = Double.valueOf(aa.get(i));
			   x++;
			  }
		  y++;
		}
 
	return map;
	}
	public String[] getXValue() {
			String[] xx = new String[this.header1.size()];
			 for (int i=0;i<this.header1.size();i++) {
					   xx[i] = String.format("%s-%s",this.header1.get(i),this.header2.get(i));
					  }
			return xx;
	}
	
	public String[] getYValue() {
		String[] yy = new String[data.size()];
		
		int i=0;
		for(List<String> vv:data) {
			yy[i] = String.format("%s-%s", vv.get(0),vv.get(1));
			i++;
		}
		return yy;
	}
	public List<List<String>> getTableData() {
		return this.data;
	}
	@Override
	public String toString() {
		return "CountingMatrix [header1=" + header1 + ", header2=" + header2 + ", data=" + data + "]";
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	
	

}
