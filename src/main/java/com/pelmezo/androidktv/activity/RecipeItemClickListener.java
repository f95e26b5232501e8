package com.pelmezo.androidktv.activity;

import android.view.View;
import android.widget.AdapterView;

/** SKELETON */
class RecipeItemClickListener implements AdapterView.OnItemClickListener
{
	RecipeItemClickListener(Drinks_RecipeInfoActivity activity)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
