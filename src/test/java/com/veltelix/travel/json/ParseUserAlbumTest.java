/*
 * Checks ParseWant.paraseUserAlbum, which returns a page of album pictures or null, and reports
 * through a one-element array whether the page is the last.
 */
package com.veltelix.travel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltelix.travel.model.WantPicModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An album page: its pictures with their thumbnails; a page past the end gives none (UserHomeMain stops there). */
@RunWith(RobolectricTestRunner.class)
public class ParseUserAlbumTest {

	@Test
	public void pageWithPicturesAndPagePastTheEnd() throws Exception {
		// One-element array used as an out parameter for the answer's last flag.
		boolean[] last = new boolean[1];
		List<WantPicModel> page = ParseWant.paraseUserAlbum("{\"ResultCode\":0,\"Result\":{\"last\":false,"
				+ "\"files\":[{\"Id\":7,\"Demandid\":0,\"Filepath\":\"/pic/7.jpg\"}]}}", last);
		assertEquals(1, page.size());
		assertEquals(7, page.get(0).picID);
		// The thumbnail path is the file path with an underscore before the extension: /pic/7.jpg
		// gives /pic/7_.jpg.
		assertEquals("/pic/7_.jpg", page.get(0).thumbImage);
		assertFalse(last[0]);

		// A page without files gives null, yet last is still written, here as true.
		assertNull(ParseWant.paraseUserAlbum("{\"ResultCode\":0,\"Result\":{\"last\":true}}", last));
		assertTrue(last[0]);
		// An error code gives null too.
		assertNull(ParseWant.paraseUserAlbum("{\"ResultCode\":101,\"ErrorMsg\":\"用户不存在\",\"Result\":\"\"}", last));
	}
}
