/*
 * Serializable container for three lists shown together: popular cities and countries, both as
 * HotCityModel, and routes started by nearby users.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

/** 行程热门城市，国家，附近的人发起的行程model */
public class HotStartModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**热门城市 */
	public List<HotCityModel> hotCityLst;
	/**热门国家 */
	public List<HotCityModel> hotCountryLst;
	/**附近的人发起的行程 */
	public List<NearStartModel> nearStartLst;

}
