/*
 * Checks the app's services against the KtvStandIn. ListParser parses list requests, and Updater
 * reads the image info. BroadCastServer catches the state pushed back after control commands, and
 * StandBroadCastServer discovers the server. The static await helper, also used by RankTopLibTest,
 * waits for effects that arrive after a call returns.
 */
package com.pelmezo.androidktv.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.LanguageItem;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.model.ServerInfo;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.update.Updater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	public static void await(Callable<Boolean> condition) throws Exception
	{
		// Tries up to 60 times, 50 ms apart, about three seconds in all. It idles the main looper
		// each time so that work posted to it runs before the next check.
		for (int i = 0; i < 60 && !condition.call(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A condition that is still false after the last try fails the test here.
		assertTrue(condition.call());
	}

	@Test
	public void listsComeFromTheDataServer()
	{
		StandIn.start();
		List songs = new ArrayList();
		// parse returns the record count, 5, and fills songs with MediaItem records. The request
		// ends with a blank line, CRLF twice.
		assertEquals(5, ListParser.parse("NEW3DSequence_Media DayNum:0 IsNewSong:1 Length:0 StrokeNum:0 Media_SS:NULL HeadStroke:NULL LanguageID:0 SongName:NULL Type_ID:0 Page_Count:200 STB_IP:127.0.0.1\r\n\r\n", songs, new MediaItem(), true));
		assertEquals("稻香", ((MediaItem) songs.get(0)).getMediaName());
		assertEquals("周杰伦", ((MediaItem) songs.get(0)).getSingerName(0));
		List<Media> standby = ListParser.parseList("GetStandby_Medias STB_IP:127.0.0.1\r\n\r\n", new Media());
		assertEquals(3, standby.size());
		List<LanguageItem> languages = new ArrayList<LanguageItem>();
		assertEquals(6, ListParser.queryList("Lookup_MediaLanguageID LanguageID:0\r\n\r\n", languages));
		assertEquals("国语", languages.get(0).getName());
		// loadImageInfo stores the server's image size and time in AppState.fileSize and
		// AppState.timeStamp.
		Updater.loadImageInfo();
		assertEquals(20480, AppState.fileSize);
		assertEquals("1700000000", AppState.timeStamp);
	}

	@Test
	public void commandsComeBackAsPushedState() throws Exception
	{
		StandIn.start();
		AppState.playerState.setMute(false);
		// The created BroadCastServer receives the state pushed back after each command.
		ServiceController<BroadCastServer> service = Robolectric.buildService(BroadCastServer.class).create();
		OrderHelper.sendControlCommand(1, 0);
		// Command 1 brings back a song list of three ids, 11 sets mute, and 13 with 1 ends at
		// volume 51.
		await(() -> AppState.selectedSongs != null && AppState.selectedSongs.length == 3);
		OrderHelper.sendControlCommand(11, 0);
		await(() -> AppState.playerState.isMuted());
		OrderHelper.sendControlCommand(13, 1);
		await(() -> AppState.playerState.getVolume() == 51);
		service.destroy();
	}

	@Test
	public void discoveryFindsTheServer()
	{
		StandIn.start();
		List<ServerInfo> servers = new ArrayList<ServerInfo>();
		// searchServers adds each server that answers; here one answers, named KTV-Server at
		// 127.0.0.1.
		new StandBroadCastServer().searchServers(servers);
		assertEquals(1, servers.size());
		assertEquals("KTV-Server", servers.get(0).getName());
		assertEquals("127.0.0.1", servers.get(0).getIp());
	}
}
