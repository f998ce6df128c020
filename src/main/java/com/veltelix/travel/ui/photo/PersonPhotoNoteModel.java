/*
 * Serializable holder for a person's photo note: server reply status, note and owner ids, file,
 * background colour, and the list of colour choices.
 */
package com.veltelix.travel.ui.photo;

import java.io.Serializable;
import java.util.List;

public class PersonPhotoNoteModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int backCode;
	public String backInfo;
	public String backKey;
	
	public long personPhotoNoteID;
	public String noteFile;
	public int noteBgcolor;
	public long ownerID;
	public long uid;
	public String time;
	
	public List<Integer> noteBgColorList;
}
