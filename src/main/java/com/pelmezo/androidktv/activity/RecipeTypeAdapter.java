package com.pelmezo.androidktv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** SKELETON */
class RecipeTypeAdapter extends BaseAdapter
{
	RecipeTypeAdapter(Drinks_RecipeTypeInfoActivity activity)
	{
	}

	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
