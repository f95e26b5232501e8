package com.pelmezo.androidktv.activity;

import android.view.MotionEvent;
import android.view.View;

/** SKELETON */
class RecipeTypeButtonTouchListener implements View.OnTouchListener
{
	RecipeTypeButtonTouchListener(Drinks_RecipeTypeInfoActivity activity)
	{
	}

	public boolean onTouch(View v, MotionEvent event) { return false; }
}
