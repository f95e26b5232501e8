/*
 * Robolectric tests of the main menu's bottom bar and the broadcast codes it reacts to, each
 * against a StandIn started afresh in setUp. setUp resets the AppState fields the tests depend on,
 * creates BroadCastServer, sets up MainViewActivity and waits until three selected songs are
 * loaded; tearDown destroys the service. tap sends a down and then an up because the listeners act
 * on the up, and background reports which drawable a button currently shows.
 */
package com.pelmezo.androidktv.activity;

import static com.pelmezo.androidktv.activity.MainMenuTest.touch;
import static com.pelmezo.androidktv.services.ServicesTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.services.BroadCastServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.KtvStandIn;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest
{
	KtvStandIn stb;
	ServiceController<BroadCastServer> service;
	ActivityController<MainViewActivity> controller;
	MainViewActivity menu;

	@Before
	public void setUp() throws Exception
	{
		stb = StandIn.start();
		// AppState is static and outlives each test, so lists and flags left by an earlier test
		// are reset before the menu is built.
		AppState.activities.clear();
		AppState.popups.clear();
		AppState.popupShowing = false;
		AppState.songListEnabled = false;
		// Playing and unmuted, so that the first stop tap in the first test pauses the box.
		AppState.playerState.setPlayState(1);
		AppState.playerState.setMute(false);
		service = Robolectric.buildService(BroadCastServer.class).create();
		controller = Robolectric.buildActivity(MainViewActivity.class).setup();
		menu = controller.get();
		// The menu loads on another thread, so the tests only start once three selected songs are
		// in.
		await(() -> AppState.selectedSongs != null && AppState.selectedSongs.length == 3);
	}

	@After
	public void tearDown()
	{
		service.destroy();
	}

	static void tap(View v)
	{
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	static int background(View v)
	{
		// The resource id the current background was created from, as the shadow records it; the
		// icon swaps are checked through this.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void buttonsDriveTheSetTopBoxAndShowWhatItPushes() throws Exception
	{
		// Trace: stop while playing pauses the box, turns the button to the play icon and disables
		// mute; a second tap brings the stop icon back. Original-sing then sets sing mode 3, mute
		// shows the mute-on icon and disables original-sing, and cut leaves two songs, both in the
		// selected count and on the box's playlist.
		tap(menu.findViewById(R.id.bottom_stop));
		await(() -> background(menu.findViewById(R.id.bottom_stop)) == R.drawable.bottom_play);
		assertTrue(stb.paused());
		assertFalse(menu.findViewById(R.id.bottom_mute).isEnabled());
		tap(menu.findViewById(R.id.bottom_stop));
		await(() -> background(menu.findViewById(R.id.bottom_stop)) == R.drawable.bottom_stop);
		tap(menu.findViewById(R.id.bottom_yuanchang));
		await(() -> AppState.playerState.getSingMode() == 3);
		tap(menu.findViewById(R.id.bottom_mute));
		await(() -> background(menu.findViewById(R.id.bottom_mute)) == R.drawable.muteon);
		assertFalse(menu.findViewById(R.id.bottom_yuanchang).isEnabled());
		tap(menu.findViewById(R.id.bottom_cut));
		await(() -> ((TextView) menu.findViewById(R.id.bottom_selectednum)).getText().toString().equals("2"));
		assertEquals(2, stb.playlist().size());
	}

	@Test
	public void tunePopupChangesVolumeToneAndMic() throws Exception
	{
		tap(menu.findViewById(R.id.bottom_tune));
		assertTrue(AppState.popupShowing);
		View tune = menu.popupWindow.window.getContentView();
		// the box's own values, pushed to the pad when it registers
		await(() -> ((TextView) tune.findViewById(R.id.tune_volume)).getText().toString().equals("50"));
		assertEquals("0", ((TextView) tune.findViewById(R.id.tune_tone)).getText().toString());
		assertEquals("50", ((TextView) tune.findViewById(R.id.tune_mic)).getText().toString());
		// Each tap only sends a command; 51, -1 and 49 appear once the box's answers redraw the
		// panel, so the test awaits the mic value before reading the other two.
		tap(tune.findViewById(R.id.tune_volume_up));
		tap(tune.findViewById(R.id.tune_tone_down));
		tap(tune.findViewById(R.id.tune_mic_down));
		await(() -> ((TextView) tune.findViewById(R.id.tune_mic)).getText().toString().equals("49"));
		assertEquals("51", ((TextView) tune.findViewById(R.id.tune_volume)).getText().toString());
		assertEquals("-1", ((TextView) tune.findViewById(R.id.tune_tone)).getText().toString());
		// Closing must both dismiss the window and clear AppState.popupShowing, which is what lets
		// the tune button open a popup again.
		tap(tune.findViewById(R.id.tune_close));
		assertFalse(menu.popupWindow.window.isShowing());
		assertFalse(AppState.popupShowing);
		// a screen that stops under the popup releases it, so the button opens it again
		tap(menu.findViewById(R.id.bottom_tune));
		// Stopping the activity must empty AppState.popups and clear popupShowing; after restart
		// and resume the next tap shows the window again.
		controller.pause().stop();
		assertFalse(AppState.popupShowing);
		assertTrue(AppState.popups.isEmpty());
		controller.restart().resume();
		tap(menu.findViewById(R.id.bottom_tune));
		assertTrue(menu.popupWindow.window.isShowing());
	}

	@Test
	public void socketErrorsToastAtMostOncePerThreeSeconds() throws Exception
	{
		// The clock is moved past three seconds first so no earlier toast holds back the first
		// one. Trace: code 54 shows a toast, a second 54 about 300 ms later shows none, and a
		// third after another 3.1 seconds shows the second toast.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		BroadCastServer.handler.sendEmptyMessage(54);
		await(() -> ShadowToast.shownToastCount() == 1);
		BroadCastServer.handler.sendEmptyMessage(54);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		BroadCastServer.handler.sendEmptyMessage(54);
		await(() -> ShadowToast.shownToastCount() == 2);
	}

	@Test
	public void closedRoomClosesPopupsAndScreens() throws Exception
	{
		tap(menu.findViewById(R.id.bottom_tune));
		LanguageActivity other = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		// Set before code 32 is sent; the test then expects the LanguageActivity to finish, every
		// popup to be released and the main menu to stay open.
		AppState.currentActivityId = 12;
		BroadCastServer.handler.sendEmptyMessage(32);
		await(() -> other.isFinishing());
		assertTrue(AppState.popups.isEmpty());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void selectedCountReloadsTheOrderedSongs() throws Exception
	{
		AppState.songListEnabled = true;
		AppState.standbyMedias = null;
		// With the song list enabled and standbyMedias cleared, code 41 must load the three
		// ordered songs again.
		BroadCastServer.handler.sendEmptyMessage(41);
		await(() -> AppState.standbyMedias != null && AppState.standbyMedias.size() == 3);
	}

	@Test
	public void exitDialogClosesEverythingOnOk()
	{
		// The menu key opens the exit dialog, and its second button only dismisses it; the back
		// key opens it again, and the first button finishes the menu and stops BroadCastServer,
		// which the last assertion reads as the next stopped service.
		menu.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.dialog_button2));
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.dialog_button1));
		assertTrue(menu.isFinishing());
		assertEquals(BroadCastServer.class.getName(), shadowOf(menu).getNextStoppedService().getComponent().getClassName());
	}
}
