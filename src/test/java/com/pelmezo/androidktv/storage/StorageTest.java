/*
 * Checks what the app keeps on the device and what MediaListLoader reads. This covers the MediaDao
 * song library and the config that saveConfig writes and loadConfig reads. It also covers the demo
 * list that StartActivity loads when serverType is 2, the paging over that list, and the room
 * settings fetched from the data server. The demo case deletes the demo database file and saves
 * serverType 2 before StartActivity runs.
 */
package com.pelmezo.androidktv.storage;

import static org.junit.Assert.*;

import android.content.Context;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.activity.StartActivity;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.data.KeywordState;
import com.pelmezo.androidktv.model.ActorImage;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.MediaListLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void myLibraryAddsListsAndDeletes()
	{
		MediaDao dao = new MediaDao(context);
		MediaItem song = new MediaItem();
		song.setMediaId(7);
		song.setMediaNo("S007");
		song.setMediaName("朋友");
		song.setSingerName("周华健", 0);
		assertTrue(dao.addMedia(song));
		// addMedia returns false for a song already stored, so the library holds one row.
		assertFalse(dao.addMedia(song));
		List medias = dao.getAllMedias();
		assertEquals(1, medias.size());
		assertEquals(7, ((Media) medias.get(0)).getMediaId());
		assertEquals("周华健", ((Media) medias.get(0)).getSingerName(0));
		// deleteMedia takes the song's name, not its id.
		assertTrue(dao.deleteMedia("朋友"));
		assertTrue(dao.getAllMedias().isEmpty());
	}

	@Test
	public void configSurvivesARestart()
	{
		AppState.serverType = 9;
		// loadConfig overwrites the 9 set above with serverType 1, an empty name and a length of
		// 0.
		OrderHelper.loadConfig(context);
		assertEquals(1, AppState.serverType);
		assertEquals("", AppState.serverName);
		assertEquals(0, AppState.actorImageFileLength);
		AppState.serverType = 3;
		AppState.serverName = "KTV-Server";
		AppState.serverAddress = "10.0.0.5";
		AppState.actorImageFileLength = 20480;
		AppState.actorImageUpdateTime = "1700000000";
		OrderHelper.saveConfig(context);
		AppState.serverAddress = "10.0.0.6";
		OrderHelper.saveConfig(context);
		AppState.serverType = 1;
		AppState.serverName = "";
		AppState.actorImageFileLength = 0;
		// The fields cleared in memory come back from the saved config.
		OrderHelper.loadConfig(context);
		assertEquals(3, AppState.serverType);
		assertEquals("KTV-Server", AppState.serverName);
		assertEquals("10.0.0.6", AppState.serverAddress);
		assertEquals(20480, AppState.actorImageFileLength);
		assertEquals("1700000000", AppState.actorImageUpdateTime);
	}

	@Test
	public void demoListLoadsAtStartAndPages()
	{
		StandIn.start();
		new File("/data/data/com.pelmezo.androidktv.activity/databases/demonstrateDB.db").delete();
		AppState.serverType = 2;
		// With serverType 2 saved, StartActivity loads the demo list: 12 songs and 7 actors.
		OrderHelper.saveConfig(context);
		AppState.mediaList.clear();
		AppState.actorList.clear();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(12, AppState.mediaList.size());
		assertEquals(7, AppState.actorList.size());
		assertEquals("邓丽君", ((ActorImage) AppState.actorList.get(0)).getActorName());

		List page = new ArrayList();
		AppState.currentActivityId = 5;
		// With currentActivityId 5, the page filters by ActorName. Three songs match, and starting
		// at index 1 with room for 5 leaves 2, indexes 1 and 2.
		assertEquals(3, MediaListLoader.collectMediaPage("X Media_Begin:1 Media_Num:5 ActorName:邓丽君\r\n\r\n", page, null));
		assertEquals(2, page.size());
		assertEquals("小城故事", ((MediaItem) page.get(1)).getMediaName());
		assertEquals(3, ((MediaItem) page.get(1)).getMediaId());
		AppState.currentActivityId = 11;
		page.clear();
		// With currentActivityId 11 the actor name is not applied: all 12 songs count, and from
		// index 10 only 2 remain.
		assertEquals(12, MediaListLoader.collectMediaPage("X Media_Begin:10 Media_Num:5 ActorName:邓丽君", page, null));
		assertEquals(2, page.size());
		page.clear();
		// Actors page the same way: 7 in all, and from index 5 two remain.
		assertEquals(7, MediaListLoader.collectActorPage("X Actor_Begin:5 Actor_Num:5", page, null));
		assertEquals(2, page.size());
		page.clear();
		// collectMediaList fills all 12 songs, the last one with id 12.
		assertEquals(12, MediaListLoader.collectMediaList("X", page, 8));
		assertEquals(12, ((MediaItem) page.get(11)).getMediaId());
		KeywordState.keywords = new String[] { "爱", "情" };
		// With two keywords set in KeywordState, collectKeywordList returns 2.
		assertEquals(2, MediaListLoader.collectKeywordList("X", new ArrayList(), null));
	}

	@Test
	public void roomSettingsComeFromTheDataServer()
	{
		StandIn.start();
		// loadRoomSettings stores the server's password model and room flags in AppState.
		MediaListLoader.loadRoomSettings();
		assertEquals(1, AppState.passwordModel);
		assertEquals(1, AppState.roomNeedShowDaoChang);
		assertEquals(0, AppState.discoShouldPassword);
	}
}
