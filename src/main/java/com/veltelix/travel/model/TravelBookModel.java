/*
 * Plain holder for one app listing: name, download URL, description and icon URL.
 */
package com.veltelix.travel.model;

public class TravelBookModel {

	public String softName;
	public String downLoadUrl;
	public String description;
	public String iconUrl;
}
