package com.pelmezo.androidktv.activity;

import android.view.View;
import android.widget.AdapterView;

/** SKELETON */
class RoomInfoItemClickListener implements AdapterView.OnItemClickListener
{
	RoomInfoItemClickListener(Drinks_RoomInfoActivity activity)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
