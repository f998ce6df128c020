/*
 * One province row, linked to its country through countryid.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class ProvinceModel implements Serializable {

	public int id;
	
	public String provincename;
	
	public int countryid;

}
