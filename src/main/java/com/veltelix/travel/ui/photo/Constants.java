package com.veltelix.travel.ui.photo;

import java.util.ArrayList;

public class Constants {

	public static int num = 1;

	
	public static ArrayList<ReleasePhotoNoteBean> getData() {
		
		ArrayList<ReleasePhotoNoteBean> newsClassify = new ArrayList<ReleasePhotoNoteBean>();
			// num is static and is set on each call. It is 1 and becomes
			// contidMax+1 only when contidMax is above 0. For example, contidMax 2 gives three
			// segments, "段 1" to "段 3".
			if(TempPhotoNote.contidMax>0){
				num = TempPhotoNote.contidMax+1;
			} else {
				num = 1;
			}
		
		for (int i = 0; i < num; i++) {//如果发布页面是空，实际上是一“段”，序列号从0开始，显示为“段 1”
			ReleasePhotoNoteBean classify = new ReleasePhotoNoteBean();
			classify.setId(i);
			classify.setTitle("段 "+(i+1));
			newsClassify.add(classify);
		}
		return newsClassify;
	}

}
