/*
 * Names four heat-map kinds, and each constant's ordinal follows this declaration order.
 */
package com.cylevex.simflu.model;

public enum HeatMapType{
	
	CMATRIX,
	TMATRIX,
	PMATRIX1,
	PMATRIX2;

}
