package com.pelmezo.androidktv.activity;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class RecipeButtonTouchListener implements View.OnTouchListener
{
	RecipeButtonTouchListener(Drinks_RecipeInfoActivity activity)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
