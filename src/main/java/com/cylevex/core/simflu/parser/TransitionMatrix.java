/*
 * Holds the transition section as two header rows and text rows labelled by their first two
 * entries, and derives column labels, row labels and a numeric grid for a heat chart.
 */
package com.cylevex.core.simflu.parser;

import java.util.ArrayList;
import java.util.List;

public class TransitionMatrix {

	private List<String> header1;
	private List<String> header2;
	private List<List<String>> vdata;
	private String error = "";

	public TransitionMatrix() {
		this.header1 = new ArrayList<>();
		this.header2 = new ArrayList<>();
		this.vdata = new ArrayList<>();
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

	public void setHeader2(List<String> header2) {
		this.header2 = header2;
	}

	public List<List<String>> getVdata() {
		return vdata;
	}

	public void setVdata(List<List<String>> vdata) {
		this.vdata = vdata;
	}

	/**
	 * Skips the first two entries and the last entry of each row, so "A C 0.1 0.2 0.7 1.0" gives
	 * {0.1, 0.2, 0.7}. The width comes from the first row, and a non-numeric entry makes
	 * Double.valueOf throw NumberFormatException.
	 */
	public double[][] getHeatData() {
		int xx = vdata.get(0).size() - 3;
		int yy = vdata.size();
		double[][] map = new double[yy][xx];
		int y = 0;
		int x = 0;
		for (List<String> aa : vdata) {
			x = 0;
			for (int i = 2; i < aa.size() - 1; i++) {
				map[y][x] = Double.valueOf(aa.get(i));
				x++;
			}
			y++;
		}

		return map;
	}

	public String[] getXValue() {
		String[] xx = new String[this.header1.size()];
		for (int i = 0; i < this.header1.size(); i++) {
			xx[i] = String.format("%s-%s", this.header1.get(i), this.header2.get(i));
		}
		return xx;
	}

	public String[] getYValue() {
		String[] yy = new String[vdata.size()];

		int i = 0;
		for (List<String> vv : vdata) {
			yy[i] = String.format("%s-%s", vv.get(0), vv.get(1));
			i++;
		}
		return yy;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * With no header entries this returns an empty list instead of a lone "Total". Otherwise
	 * header2 must be at least as long as header1.
	 */
	public List<String> getMultiLineHeader() {
		List<String> ret = new ArrayList<>();
		int size = this.header1.size();
		if (size == 0) {
			return ret;
		}
		for (int i = 0; i < size; i++) {
			String vv = String.format("%s/%s", header1.get(i), header2.get(i));
			ret.add(vv);
		}
		ret.add("Total");
		return ret;
	}

	public List<List<String>> getTableData() {
		return vdata;
	}
}
