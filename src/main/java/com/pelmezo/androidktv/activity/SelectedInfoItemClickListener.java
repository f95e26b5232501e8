package com.pelmezo.androidktv.activity;

import android.view.View;
import android.widget.AdapterView;

/** SKELETON */
class SelectedInfoItemClickListener implements AdapterView.OnItemClickListener
{
	SelectedInfoItemClickListener(Drinks_SelectedInfoActivity activity)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
