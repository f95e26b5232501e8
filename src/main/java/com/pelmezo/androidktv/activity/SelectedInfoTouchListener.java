package com.pelmezo.androidktv.activity;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class SelectedInfoTouchListener implements View.OnTouchListener
{
	SelectedInfoTouchListener(Drinks_SelectedInfoActivity activity)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
