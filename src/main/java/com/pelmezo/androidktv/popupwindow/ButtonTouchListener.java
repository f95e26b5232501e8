package com.pelmezo.androidktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class ButtonTouchListener implements View.OnTouchListener
{
	ButtonTouchListener(Drinks_Privilege popup)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
