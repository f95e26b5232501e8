/*
 * Exercises OrderHelper's navigation path, filter text, song state and set-top box commands, all
 * through AppState's static fields. Commands and pushed state text travel as text messages. The
 * network cases therefore send to a local DatagramSocket or to the KtvStandIn that StandIn.start()
 * returns, then block or poll for the result. Several cases put back the AppState fields they
 * change.
 */
package com.pelmezo.androidktv.order;

import static org.junit.Assert.*;

import android.os.Environment;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

import standin.KtvStandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderHelperTest
{
	@Test
	public void navigationPathPushesPopsAndUpdates()
	{
		AppState.navigations = new ArrayList<>();
		OrderHelper.pushNavigation(30, "点单", "");
		OrderHelper.pushNavigation(33, "酒水", "");
		OrderHelper.pushNavigation(34, "啤酒", "");
		assertEquals("点单 > 酒水 > 啤酒", OrderHelper.buildNavigationPath(34));
		// Pushing an id already on the stack drops the levels above it instead of adding one,
		// which leaves 2 levels.
		OrderHelper.pushNavigation(33, "酒水", "");
		assertEquals(2, AppState.navigations.size());
		// updateNavigation renames the level with that id and appends the extra text after it.
		OrderHelper.updateNavigation(33, "饮料", "拼音:q");
		assertEquals("点单 > 饮料 > 拼音:q", OrderHelper.buildNavigationPath(33));
		OrderHelper.popNavigation();
		// After the pop only 点单 is left, and an id that matches no level still yields the path of
		// the levels that remain.
		assertEquals("点单", OrderHelper.buildNavigationPath(99));
	}

	@Test
	public void filterTextFollowsTheTabOrderAndViewMode()
	{
		OrderHelper.clearFilters();
		// In viewMode 1 the navigation text starts with 点歌 > 歌名. buildFilterText also writes that
		// text into AppState.navigationText.
		AppState.viewMode = 1;
		AppState.filterLanguage = "国语";
		AppState.filterPinyin = "q";
		// Tab 3 was chosen before tab 1, so 语言 comes before 拼音 in the text, each with a leading
		// space.
		OrderHelper.updateSelectedTags(3, "国语");
		OrderHelper.updateSelectedTags(1, "q");
		assertEquals(" 语言:国语 拼音:q", OrderHelper.buildFilterText(""));
		assertEquals("点歌 > 歌名 >  语言:国语 拼音:q", AppState.navigationText);
		assertTrue(OrderHelper.hasFilters());
		OrderHelper.updateSelectedTags(3, "");
		assertEquals(" 拼音:q", OrderHelper.buildFilterText(""));
		AppState.viewMode = 5;
		OrderHelper.updateSelectedTags(1, "");
		// In viewMode 5 the argument, a singer's name, becomes the last level in place of the
		// filter text.
		OrderHelper.buildFilterText("周杰伦");
		assertEquals("点歌 > 歌星 > 周杰伦", AppState.navigationText);
		OrderHelper.saveFilterBackup();
		AppState.viewMode = 7;
		// viewMode 7 drops both the argument and the filters and returns an empty string.
		// restoreFilterBackup then brings back the text saved under viewMode 5.
		assertEquals("", OrderHelper.buildFilterText("x"));
		assertEquals("点歌 > 主题", AppState.navigationText);
		OrderHelper.restoreFilterBackup();
		assertEquals("点歌 > 歌星 > 周杰伦", AppState.navigationText);

		// with every slot used, a tab chosen again moves last and a cleared one frees the last slot
		OrderHelper.clearFilters();
		for (int tab = 1; tab <= 6; tab++)
			OrderHelper.updateSelectedTags(tab, "x");
		OrderHelper.updateSelectedTags(3, "x");
		// filterOrder holds tab numbers in the order they were chosen, with 0 for a free slot.
		assertArrayEquals(new int[] { 1, 2, 4, 5, 6, 3 }, AppState.filterOrder);
		OrderHelper.updateSelectedTags(6, "");
		assertArrayEquals(new int[] { 1, 2, 4, 5, 3, 0 }, AppState.filterOrder);
	}

	@Test
	public void songPlayStateMarksOrderedSongs()
	{
		Media song = new Media();
		AppState.selectedSongs = null;
		// A null selectedSongs gives 0 rather than failing.
		assertEquals(0, OrderHelper.getSongPlayState(song));
		AppState.selectedSongs = new int[] { 5, 7, 9 };
		song.setMediaId(9);
		// 9, the last id in the list, gives 2; 5, listed earlier, gives 1; 4, not listed, gives 0.
		assertEquals(2, OrderHelper.getSongPlayState(song));
		song.setMediaId(5);
		assertEquals(1, OrderHelper.getSongPlayState(song));
		song.setMediaId(4);
		assertEquals(0, OrderHelper.getSongPlayState(song));
	}

	@Test
	public void songCommandsChangeTheSetTopBoxPlaylist() throws Exception
	{
		KtvStandIn stb = StandIn.start();
		MediaItem song = new MediaItem();
		song.setMediaId(2);
		OrderHelper.sendSongInfo(song);
		Media first = new Media();
		first.setMediaId(3);
		OrderHelper.sendSortedSongInfo(first);
		// The box starts with 1, 5, 16. sendSongInfo appends 2, and sendSortedSongInfo puts 3
		// right after the first entry.
		waitFor(stb, Arrays.asList(1, 3, 5, 16, 2));
		OrderHelper.sendMoveSong(4, 2, false);
		// sendMoveSong(4, 2, false) moves the entry at index 4, song 2, to index 2.
		waitFor(stb, Arrays.asList(1, 3, 2, 5, 16));
		OrderHelper.sendSongIndex(1, false);
		// sendSongIndex(1, false) removes index 1, song 3.
		waitFor(stb, Arrays.asList(1, 2, 5, 16));
	}

	private static void waitFor(KtvStandIn stb, Object playlist) throws InterruptedException
	{
		// Polls up to 40 times, 50 ms apart, about two seconds in all, since the playlist changes
		// only after the send has returned.
		for (int i = 0; i < 40 && !stb.playlist().equals(playlist); i++)
			Thread.sleep(50);
		assertEquals(playlist, stb.playlist());
	}

	@Test
	public void deviceIpAndPercentReachTheBoxOnlyWhenAllowed() throws Exception
	{
		try (DatagramSocket box = new DatagramSocket(0))
		{
			// The 500 ms timeout lets the test show that nothing was sent.
			box.setSoTimeout(500);
			AppState.stbIp = "127.0.0.1";
			AppState.stbPort = box.getLocalPort();
			AppState.deviceIp = 0x0A01A8C0;
			AppState.reportDeviceIp = false;
			AppState.serverType = 1;
			// With reportDeviceIp false and serverType 1, sendDeviceIp sends nothing.
			OrderHelper.sendDeviceIp(2);
			DatagramPacket packet = new DatagramPacket(new byte[256], 256);
			try
			{
				box.receive(packet);
				fail("sent without reporting");
			}
			catch (SocketTimeoutException expected)
			{
			}
			AppState.serverType = 3;
			// serverType 3 sends the report even though reportDeviceIp is still false. 167880896
			// is 0x0A01A8C0 written in decimal, and the command number is padded to two
			// characters.
			OrderHelper.sendDeviceIp(2);
			box.receive(packet);
			assertEquals(" 2:DeviceIP:167880896 CheckSum:371", new String(packet.getData(), 0, packet.getLength()));
			OrderHelper.sendControlCommand(21, 101);
			// A percent of 101 is not sent, so the first packet to arrive carries 50.
			OrderHelper.sendControlCommand(21, 50);
			box.receive(packet);
			assertEquals("21:PERCENT:50", new String(packet.getData(), 0, packet.getLength()));
		}
		finally
		{
			// Puts back the port and server type this case changed.
			AppState.stbPort = 9901;
			AppState.serverType = 1;
		}
	}

	@Test
	public void pushedStateTextsSetThePlayerState()
	{
		// After STBCMD: comes the command number, then a key:value pair that handleUdpCommand
		// writes into AppState.playerState.
		OrderHelper.handleUdpCommand("UDP_CMD", "STBCMD: 7 Pause:1");
		assertEquals(2, AppState.playerState.getPlayState());
		OrderHelper.handleUdpCommand("UDP_CMD", "STBCMD: 9 YBC:1");
		assertEquals(1, AppState.playerState.getSingMode());
		OrderHelper.handleUdpCommand("UDP_CMD", "STBCMD:13 VOL:8");
		assertEquals(8, AppState.playerState.getVolume());
		// The SongList ids are split on semicolons into selectedSongs.
		OrderHelper.handleUdpCommand("UDP_CMD", "STBCMD: 1 PackIndex:0 Total:1 SongList:4;5");
		assertArrayEquals(new int[] { 4, 5 }, AppState.selectedSongs);
		// A command with no value, and any tag other than UDP_CMD, leave the play state at 2.
		OrderHelper.handleUdpCommand("UDP_CMD", "STBCMD:7");
		OrderHelper.handleUdpCommand("OTHER", "STBCMD: 7 Pause:0");
		assertEquals(2, AppState.playerState.getPlayState());
	}

	@Test
	public void standbyListHoldsTheOrderedSongsAndThePlayingOne()
	{
		StandIn.start();
		Media playing = new Media();
		playing.setMediaId(99);
		AppState.mediaList.clear();
		AppState.mediaList.add(playing);
		AppState.selectedSongs = new int[] { 99 };
		AppState.serverType = 1;
		// With serverType 1, the map holds the server's three standby songs plus the playing song
		// from mediaList, four in all, keyed by the id as a string.
		OrderHelper.refreshStandbyMedia();
		assertEquals(4, AppState.standbyMedias.size());
		assertEquals(1, AppState.standbyFlags[16]);
		assertSame(playing, AppState.standbyMedias.get("99"));
		AppState.serverType = 2;
		// serverType 2 keeps only the playing song.
		OrderHelper.refreshStandbyMedia();
		assertEquals(1, AppState.standbyMedias.size());
		AppState.serverType = 1;
		AppState.mediaList.clear();
	}

	@Test
	public void actorImageIsCheckedAgainstTheServer() throws Exception
	{
		StandIn.start();
		File image = new File(Environment.getExternalStorageDirectory().getPath() + "/kpad/ActorImage.img");
		image.delete();
		// With no local image file the check gives 0.
		assertEquals(0, OrderHelper.checkActorImage());
		try (RandomAccessFile file = new RandomAccessFile(image, "rw"))
		{
			file.setLength(20480);
		}
		AppState.actorImageUpdateTime = "1700000000";
		// A 20480-byte file with the time the server reports gives -1, and an older local time
		// gives 1.
		assertEquals(-1, OrderHelper.checkActorImage());
		AppState.actorImageUpdateTime = "1600000000";
		assertEquals(1, OrderHelper.checkActorImage());
	}
}
