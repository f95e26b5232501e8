/*
 * Follows each way into the song lists: new songs, ordered songs, singers, song names, movies, the
 * pad's own library, and the singer list built from AppState in server type 2. Each test starts
 * the server, creates the broadcast service and builds the main menu, and the ordered-song counts
 * depend on that registration. Ordering a song and another pad's order both come back through the
 * service, so those checks await the list. tearDown clears the static state the tests change, so
 * one test does not leak into the next.
 */
package com.pelmezo.androidktv.activity;

import static com.pelmezo.androidktv.activity.SongTestHelper.*;
import static com.pelmezo.androidktv.services.ServicesTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.ActorImage;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.BroadCastServer;
import com.pelmezo.androidktv.storage.MediaDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.KtvStandIn;

@RunWith(RobolectricTestRunner.class)
public class SongListTest
{
	KtvStandIn standIn;
	ServiceController<BroadCastServer> service;
	MainViewActivity main;

	@Before
	public void setUp()
	{
		standIn = StandIn.start();
		AppState.serverType = 1;
		// Set to null so no ordered songs carry over from an earlier test.
		AppState.selectedSongs = null;
		service = Robolectric.buildService(BroadCastServer.class).create();
		// the main menu registers the pad with the set-top box
		main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		// Destroying the service stops it between tests. The fields after it are put back to the
		// values setUp and the tests assume.
		service.destroy();
		AppState.serverType = 1;
		AppState.loginState = 0;
		AppState.songListEnabled = false;
		AppState.mediaList.clear();
		AppState.actorList.clear();
	}

	/** Opens the screen the last tap started. */
	<T extends android.app.Activity> T next(android.app.Activity from, Class<T> type)
	{
		// getNextStartedActivity takes the intent off the queue, so each call sees only the screen
		// the latest tap started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void newSongsOrderASongThatThenShowsOrdered() throws Exception
	{
		touch(main.findViewById(R.id.mainview_newsong));
		NewSongActivity songs = next(main, NewSongActivity.class);
		assertEquals("点歌 > 新歌快递", ((TextView) songs.findViewById(R.id.songlist_navi)).getText().toString());
		ListView list = (ListView) songs.findViewById(R.id.songlist_list);
		assertEquals(5, list.getCount());
		// Row 1 is 告白气球, and its state is empty before it is ordered.
		assertEquals("告白气球", rowText(list, 1, R.id.songlist_item_name));
		assertEquals("", rowText(list, 1, R.id.songlist_item_state));
		click(list, 1);
		// Clicking the row orders song 4. The first wait lasts until the server's playlist holds
		// it, the second until the row reads 已点.
		await(() -> standIn.playlist().contains(4));
		await(() -> "已点".equals(rowText(list, 1, R.id.songlist_item_state)));
		assertEquals(11, AppState.currentActivityId);
	}

	@Test
	public void orderedSongsShowAndFollowTheSetTopBox() throws Exception
	{
		touch(main.findViewById(R.id.bottom_selected));
		NewSongActivity songs = next(main, NewSongActivity.class);
		// The ordered-songs button sets songListEnabled, and the list starts with the three songs
		// already ordered.
		assertTrue(AppState.songListEnabled);
		ListView list = (ListView) songs.findViewById(R.id.songlist_list);
		assertEquals(3, list.getCount());
		// another pad orders 晴天: the push (41) reloads the ordered songs, then 42 redraws
		Media song = new Media();
		song.setMediaId(2);
		// Sending media 2 as another pad would makes the list grow to four, with 晴天 after the
		// first three.
		OrderHelper.sendSongInfo(song);
		await(() -> list.getCount() == 4);
		assertEquals("稻香", rowText(list, 0, R.id.songlist_item_name));
		assertEquals("晴天", rowText(list, 3, R.id.songlist_item_name));
		touch(songs.findViewById(R.id.songlist_back));
		assertTrue(songs.isFinishing());
	}

	@Test
	public void aSingerOpensTheSingersSongs()
	{
		touch(main.findViewById(R.id.mainview_singer));
		SingerActivity singers = next(main, SingerActivity.class);
		assertEquals("点歌 > 歌星", ((TextView) singers.findViewById(R.id.songlist_navi)).getText().toString());
		ListView list = (ListView) singers.findViewById(R.id.songlist_list);
		// Each item of the singer list is the singer's name as a String.
		assertEquals("周杰伦", list.getItemAtPosition(0));
		click(list, 0);
		NewSongActivity songs = next(singers, NewSongActivity.class);
		// A singer's song list sets currentActivityId 5.
		assertEquals(5, AppState.currentActivityId);
		assertEquals("点歌 > 歌星 > 周杰伦", ((TextView) songs.findViewById(R.id.songlist_navi)).getText().toString());
		assertEquals(5, ((ListView) songs.findViewById(R.id.songlist_list)).getCount());
	}

	@Test
	public void eachWayInPicksItsList()
	{
		touch(main.findViewById(R.id.mainview_songname));
		assertEquals(30, count(next(main, NewSongActivity.class)));
		assertEquals(1, AppState.viewMode);
		// reset() runs between ways in, so the flags and navigation one way sets do not carry into
		// the next.
		NewSongActivity.reset();
		touch(main.findViewById(R.id.mainview_movie));
		assertEquals(2, count(next(main, NewSongActivity.class)));
		assertEquals("电影精选", AppState.navigationText);
		NewSongActivity.reset();
		// my library: the pad's own table
		MediaItem mine = new MediaItem();
		mine.setMediaNo("010001");
		mine.setMediaName("稻香");
		// The library reads the pad's own table, so the one row added through MediaDao gives one
		// song once loginState is 1.
		new MediaDao(main).addMedia(mine);
		AppState.loginState = 1;
		touch(main.findViewById(R.id.mainview_mylib));
		assertEquals(1, count(next(main, NewSongActivity.class)));
		assertEquals("点歌 > 收藏", AppState.navigationText);
		assertTrue(AppState.fromMyLibButton);
		NewSongActivity.reset();
		// After reset() none of the three from-flags is set.
		assertFalse(AppState.fromMyLibButton || AppState.fromSongNameButton || AppState.fromMovieButton);
		// the demo list: singers from it, a singer's songs filtered by name
		AppState.serverType = 2;
		AppState.mediaList.clear();
		AppState.actorList.clear();
		for (String[] row : new String[][] { { "吻别", "张学友" }, { "甜蜜蜜", "邓丽君" }, { "一路上有你", "张学友" } })
		{
			Media media = new Media();
			media.setMediaName(row[0]);
			media.setSingerName(row[1], 0);
			AppState.mediaList.add(media);
		}
		ActorImage actor = new ActorImage();
		actor.setActorName("张学友");
		AppState.actorList.add(actor);
		SingerActivity singers = Robolectric.buildActivity(SingerActivity.class).setup().get();
		ListView list = (ListView) singers.findViewById(R.id.songlist_list);
		// Only the one singer in actorList is listed, though the songs name two singers.
		assertEquals(1, list.getCount());
		click(list, 0);
		// The singer's songs are the entries of mediaList whose singer name matches, two of the
		// three.
		assertEquals(2, count(next(singers, NewSongActivity.class)));
	}

	static int count(NewSongActivity songs)
	{
		return ((ListView) songs.findViewById(R.id.songlist_list)).getCount();
	}
}
