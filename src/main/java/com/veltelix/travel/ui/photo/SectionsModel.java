/*
 * Serializable data for one note section: its id, text, picture paths and addItem flag.
 */
package com.veltelix.travel.ui.photo;

import java.io.Serializable;
import java.util.List;

public class SectionsModel implements Serializable{
	

	public long sectionsID;
	public boolean addItem;
	public String content;
	public List<String> photoArray;
	public static int failNum;
	
}
