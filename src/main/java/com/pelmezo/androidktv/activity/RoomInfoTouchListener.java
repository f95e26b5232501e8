package com.pelmezo.androidktv.activity;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class RoomInfoTouchListener implements View.OnTouchListener
{
	RoomInfoTouchListener(Drinks_RoomInfoActivity activity)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
