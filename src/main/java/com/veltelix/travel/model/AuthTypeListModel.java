/*
 * Serializable wrapper that carries a list of certification types as one object.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

public class AuthTypeListModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**类型集合 */
	public List<AuthTypeModel> mAuthTypeList;
}
