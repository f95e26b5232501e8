/*
 * Opens the language and theme tile screens and taps a tile to reach its song list. It checks the
 * navigation text, AppState.viewMode and the number of songs loaded. Both screens reveal their
 * tiles over time, so open() first proves an early tap is ignored. It then advances the main
 * looper 3 s before tapping again.
 */
package com.pelmezo.androidktv.activity;

import static com.pelmezo.androidktv.activity.SongTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LanguageThemeTest
{
	@Before
	public void setUp()
	{
		StandIn.start();
		AppState.serverType = 1;
	}

	/** Taps the tile showing this name once the reveal is over; returns the song list it opens. */
	NewSongActivity open(LanguageActivity screen, String name)
	{
		// A tile's name is the text of its first child. The search has no bound, so a name that no
		// tile shows runs past the array and throws.
		int slot = 0;
		while (!name.equals(((TextView) ((android.view.ViewGroup) screen.themeItems[slot]).getChildAt(0)).getText().toString()))
			slot++;
		// before the reveal ends a tap does nothing
		touch(screen.themeItems[slot]);
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Advancing the clock 3 s lets the reveal finish, after which every tile must be visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (View tile : screen.themeItems)
			assertEquals(View.VISIBLE, tile.getVisibility());
		touch(screen.themeItems[slot]);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewSongActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NewSongActivity.class, intent).setup().get();
	}

	@Test
	public void aLanguageTileOpensItsSongs()
	{
		LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		assertEquals("点歌 > 语言", ((TextView) screen.findViewById(R.id.themeview_navi)).getText().toString());
		NewSongActivity songs = open(screen, "粤语");
		// A language tile sets viewMode 11 for the song list.
		assertEquals(11, AppState.viewMode);
		assertEquals("点歌 > 语言 > 粤语", ((TextView) songs.findViewById(R.id.songlist_navi)).getText().toString());
		assertEquals(5, ((ListView) songs.findViewById(R.id.songlist_list)).getCount());
	}

	@Test
	public void aThemeTileOpensItsSongs()
	{
		MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		touch(main.findViewById(R.id.mainview_theme));
		// The theme screen is built from the intent the main menu's theme icon starts, rather than
		// directly.
		ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(17, AppState.currentActivityId);
		assertEquals("点歌 > 主题", ((TextView) screen.findViewById(R.id.themeview_navi)).getText().toString());
		NewSongActivity songs = open(screen, "摇滚");
		// A theme tile sets viewMode 4, against 11 for a language tile.
		assertEquals(4, AppState.viewMode);
		assertEquals("点歌 > 主题 > 摇滚", ((TextView) songs.findViewById(R.id.songlist_navi)).getText().toString());
		assertEquals(3, ((ListView) songs.findViewById(R.id.songlist_list)).getCount());
	}
}
