/*
 * Opens rank lists from RankActivity as PW_TopLib popups and checks their rows, song ordering,
 * scrollbar and closing. setUp touches the rank button on the main screen and builds RankActivity
 * from the intent that touch started. Each test then opens a popup with one of the rank buttons.
 */
package com.pelmezo.androidktv.popupwindow;

import static com.pelmezo.androidktv.activity.SongTestHelper.*;
import static com.pelmezo.androidktv.services.ServicesTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.activity.MainViewActivity;
import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.activity.RankActivity;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.KtvStandIn;

@RunWith(RobolectricTestRunner.class)
public class RankTopLibTest
{
	KtvStandIn standIn;
	RankActivity rank;

	@Before
	public void setUp()
	{
		standIn = StandIn.start();
		AppState.serverType = 1;
		AppState.popupShowing = false;
		AppState.popups.clear();
		MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		touch(main.findViewById(R.id.mainview_rank));
		// Robolectric records the started intent without launching it, so RankActivity is built
		// from that intent here.
		rank = Robolectric.buildActivity(RankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	PW_TopLib open(int button)
	{
		touch(rank.findViewById(button));
		assertTrue(AppState.popupShowing);
		// Popups are added to AppState.popups in order, so the last entry is the one just opened.
		return (PW_TopLib) AppState.popups.get(AppState.popups.size() - 1);
	}

	static int y(PW_TopLib popup)
	{
		// The thumb's position is the y of its AbsoluteLayout params.
		return ((AbsoluteLayout.LayoutParams) popup.scrollbar.getLayoutParams()).y;
	}

	@Test
	public void aRankListShowsAndOrdersASong() throws Exception
	{
		PW_TopLib popup = open(R.id.rank_4);
		// the five new songs and one blank row
		assertEquals(6, popup.list.getCount());
		assertEquals("小幸运", rowText(popup.list, 2, R.id.songlist_item_name));
		assertEquals("", rowText(popup.list, 5, R.id.songlist_item_name));
		// Clicking the blank row adds nothing. Clicking 小幸运 appends its id, 28, to the box's 1, 5,
		// 16.
		click(popup.list, 5);
		click(popup.list, 2);
		await(() -> standIn.playlist().equals(java.util.List.of(1, 5, 16, 28)));
		touch(popup.list.getRootView().findViewById(R.id.toplib_close));
		assertFalse(AppState.popupShowing);
		// Closing removes the popup from AppState.popups as well as clearing popupShowing.
		assertFalse(AppState.popups.contains(popup));
	}

	@Test
	public void demoRankListsShowTheDemoListAndKeepIt() throws Exception
	{
		// With serverType 2, rank_1 shows the seven songs in mediaList, ids 1 to 7, and leaves
		// that list as it was.
		AppState.serverType = 2;
		AppState.mediaList.clear();
		for (int i = 1; i <= 7; i++)
		{
			Media song = new Media();
			song.setMediaId(i);
			AppState.mediaList.add(song);
		}
		PW_TopLib popup = open(R.id.rank_1);
		assertEquals(7, popup.list.getCount());
		assertEquals(7, AppState.mediaList.size());
		click(popup.list, 2);
		// Row 2 holds id 3, so 3 is appended.
		await(() -> standIn.playlist().equals(java.util.List.of(1, 5, 16, 3)));
		popup.close();
		AppState.mediaList.clear();
	}

	@Test
	public void theScrollbarFollowsTheListAndDrags()
	{
		PW_TopLib popup = open(R.id.rank_0);
		assertEquals(30, popup.list.getCount());
		// top is the thumb's y while the list is at row 0.
		int top = y(popup);
		layout(popup.list).setSelection(15);
		layout(popup.list);
		// Row 15 of 30 is halfway, so the thumb moves down by height / 2.
		assertEquals(top + popup.height / 2, y(popup));
		// dragging the thumb to the top of its track takes the list back to its start
		popup.scrollbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		popup.scrollbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertEquals(top, y(popup));
		assertEquals(0, popup.currentIndex);
		// A move far below the track stops the thumb at top + height.
		popup.scrollbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		assertEquals(top + popup.height, y(popup));
		popup.scrollbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
		// Lifting the finger releases the thumb.
		assertFalse(popup.thumbHeld);
		// the background closes it too, and only one popup opens at a time
		assertSame(popup, open(R.id.rank_1));
		touch(popup.list.getRootView().findViewById(R.id.toplib_background));
		assertFalse(AppState.popupShowing);
	}
}
