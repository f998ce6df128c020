/*
 * Job option with the same fields as InterestModel, but not Serializable.
 */
package com.veltelix.travel.model;

public class JobModel {

	public int id;
	
	public String icon;
	
	public String name;
	
	public int sort;
	
	public int flag = 0;
}
