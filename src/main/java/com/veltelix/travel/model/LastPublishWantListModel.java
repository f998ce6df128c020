/*
 * Serializable wrapper so a list of recent want entries can travel as one object.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

public class LastPublishWantListModel implements Serializable {
	private static final long serialVersionUID = 1L;
    public List<LastPublishWantModel> lastWantListModel;
}
