package com.pelmezo.androidktv.activity;

import android.view.View;
import android.widget.AdapterView;

/** SKELETON */
class RecipeTypeItemClickListener implements AdapterView.OnItemClickListener
{
	RecipeTypeItemClickListener(Drinks_RecipeTypeInfoActivity activity)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
