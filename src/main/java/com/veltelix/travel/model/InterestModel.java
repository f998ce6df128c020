/*
 * Serializable interest option with id, icon, name and sort key.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class InterestModel implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	
	public String icon;
	
	public String name;
	
	public int sort;
	
	/**
	 * flag starts at 0 for every new instance.
	 */
	public int flag = 0;
}
