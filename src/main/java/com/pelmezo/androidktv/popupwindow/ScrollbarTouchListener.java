package com.pelmezo.androidktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class ScrollbarTouchListener implements View.OnTouchListener
{
	ScrollbarTouchListener(PW_TopLib popup)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
