package com.pelmezo.androidktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class DismissTouchListener implements View.OnTouchListener
{
	DismissTouchListener(PW_TopLib popup)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
