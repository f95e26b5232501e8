/*
 * Covers the start screen and the main menu. The tests check finding the server and starting the
 * broadcast service, the ordered-song count after registering, the bouncing icons, the shift of
 * the others when one is picked, and which screen each icon opens. AppState is static and shared,
 * so setUp resets the server type, login state, popup flag and activity list first. Icon positions
 * are read from their AbsoluteLayout parameters and compared with resting values held on the menu.
 */
package com.pelmezo.androidktv.activity;

import static com.pelmezo.androidktv.services.ServicesTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.services.BroadCastServer;
import com.pelmezo.androidktv.storage.ConfigurationDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	@Before
	public void setUp()
	{
		StandIn.start();
		AppState.serverType = 1;
		AppState.loginState = 0;
		AppState.popupShowing = false;
		AppState.activities.clear();
	}

	static void touch(View v, int action)
	{
		// Sends one event of the given kind, so a test can hold an icon down or release it on its
		// own.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static int y(View v)
	{
		// Returns the icon's current top edge in the AbsoluteLayout. Bouncing moves it away from
		// the menu's resting value.
		return ((AbsoluteLayout.LayoutParams) v.getLayoutParams()).y;
	}

	@Test
	public void startFindsTheServerAndOpensTheMenu()
	{
		AppState.serverHost = "";
		AppState.serverName = "";
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("127.0.0.1", AppState.serverHost);
		assertEquals("KTV-Server", new ConfigurationDao(start).getConfiguration().getMac());
		assertEquals(BroadCastServer.class.getName(), shadowOf(start).getNextStartedService().getComponent().getClassName());
		assertEquals(MainViewActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void menuRegistersWithTheSetTopBox() throws Exception
	{
		// The service must exist for the menu's registration to get its answer and for the count
		// to become 3.
		Robolectric.buildService(BroadCastServer.class).create();
		MainViewActivity menu = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		TextView count = (TextView) menu.findViewById(R.id.bottom_selectednum);
		await(() -> count.getText().toString().equals("3"));
	}

	@Test
	public void iconsBounceAndAPressStopsOne()
	{
		MainViewActivity menu = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		// Running the main looper for 500 + 70 × 70 = 5400 ms is enough for the rank icon to be
		// seen off its resting y.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 + 70 * 70));
		assertNotEquals(menu.rankY, y(menu.rankIcon));
		touch(menu.rankIcon, MotionEvent.ACTION_DOWN);
		// After ACTION_DOWN the held icon stays where it was for the next 70 × 10 = 700 ms, while
		// the movie icon keeps moving.
		int held = y(menu.rankIcon);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70 * 10));
		assertEquals(held, y(menu.rankIcon));
		assertNotEquals(menu.movieY, y(menu.movieIcon));
	}

	@Test
	public void pickingAnIconShiftsTheOthersUntilTheMenuShowsAgain()
	{
		ActivityController<MainViewActivity> controller = Robolectric.buildActivity(MainViewActivity.class).setup();
		MainViewActivity menu = controller.get();
		int myLibX = ((AbsoluteLayout.LayoutParams) menu.myLibIcon.getLayoutParams()).x;
		touch(menu.themeIcon, MotionEvent.ACTION_DOWN);
		touch(menu.themeIcon, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// 200 ms after the theme icon is picked, the my-library icon sits 8 × 50 = 400 px further
		// right, and the picked icon is back at rest.
		assertEquals(myLibX + 8 * 50, ((AbsoluteLayout.LayoutParams) menu.myLibIcon.getLayoutParams()).x);
		assertEquals(menu.themeY, y(menu.themeIcon));
		assertEquals(ThemeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming the menu moves the icons back to where they started.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(myLibX, ((AbsoluteLayout.LayoutParams) menu.myLibIcon.getLayoutParams()).x);
		assertEquals(menu.singerY, y(menu.singerIcon));
	}

	@Test
	public void iconsOpenTheirScreens()
	{
		MainViewActivity menu = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		int[] icons = { R.id.mainview_songname, R.id.mainview_theme, R.id.mainview_rank, R.id.mainview_newsong, R.id.mainview_movie };
		Class<?>[] screens = { NewSongActivity.class, ThemeActivity.class, RankActivity.class, NewSongActivity.class, NewSongActivity.class };
		for (int i = 0; i < icons.length; i++)
		{
			// ACTION_UP alone opens the screen. Each check pulls the started intent off the queue,
			// so the next check sees only its own.
			touch(menu.findViewById(icons[i]), MotionEvent.ACTION_UP);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// The song name, new song and movie icons each set their own flag in AppState.
		assertTrue(AppState.fromSongNameButton && AppState.fromNewSongButton && AppState.fromMovieButton);
		// With server type 3, the movie icon opens the language screen instead of a song list.
		AppState.serverType = 3;
		touch(menu.movieIcon, MotionEvent.ACTION_UP);
		assertEquals(LanguageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// my library: the login popup first, the list once logged in
		touch(menu.myLibIcon, MotionEvent.ACTION_UP);
		assertTrue(AppState.popupShowing);
		assertNull(shadowOf(menu).getNextStartedActivity());
		// Once logged in, the same icon opens the song list and sets fromMyLibButton.
		AppState.loginState = 1;
		touch(menu.myLibIcon, MotionEvent.ACTION_UP);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(NewSongActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(AppState.fromMyLibButton);
	}
}
