/*
 * Holds one city row, linked to its province through provinceid.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class CityModel implements Serializable  {

	public int id;
	
	public String cityname;
	
	public int provinceid;
}
