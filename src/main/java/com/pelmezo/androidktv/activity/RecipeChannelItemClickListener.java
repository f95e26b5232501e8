package com.pelmezo.androidktv.activity;

import android.view.View;
import android.widget.AdapterView;

/** SKELETON */
class RecipeChannelItemClickListener implements AdapterView.OnItemClickListener
{
	RecipeChannelItemClickListener(Drinks_RecipeChannelInfoActivity activity)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
