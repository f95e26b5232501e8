package com.pelmezo.androidktv.activity;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class RecipeChannelButtonTouchListener implements View.OnTouchListener
{
	RecipeChannelButtonTouchListener(Drinks_RecipeChannelInfoActivity activity)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
