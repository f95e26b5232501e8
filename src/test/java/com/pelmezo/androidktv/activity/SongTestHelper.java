package com.pelmezo.androidktv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Touches and list rows for the song screens' tests. */
public final class SongTestHelper
{
	/**
	 * Sends a down then an up at (0, 0), then runs the main looper so that work the click posts to
	 * it has finished before the method returns.
	 */
	public static void touch(View v)
	{
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out, seven rows high, so its rows exist. */
	public static ListView layout(ListView list)
	{
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 400);
		return list;
	}

	public static void click(ListView list, int position)
	{
		// getChildAt counts from the first visible row, so the adapter position is shifted by it.
		// A position that is not on screen after layout gives a null child.
		layout(list).performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The text of a row's view. */
	public static String rowText(ListView list, int position, int id)
	{
		// Uses the same shift as click, so the position must be on screen after layout.
		return ((TextView) layout(list).getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}
}
