package com.pelmezo.androidktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

/** SKELETON */
class ItemClickListener implements AdapterView.OnItemClickListener
{
	ItemClickListener(PW_TopLib popup)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
