/*
 * Serializable pair of want records, a want and a nearby want, tagged with an integer type.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class SameCityWantModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public WantModel want;
	public WantModel nearWant;
	public int type;
}
