/*
 * Finds the list by id in the activity on each run and notifies its adapter, so the rows redraw
 * from whatever data that adapter now reads.
 */
package com.pelmezo.androidktv.activity;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Redraws the rows of a screen's list.
 */
class ListRefreshTask implements Runnable
{
	final Activity activity;
	final int listId;

	ListRefreshTask(Activity activity, int listId)
	{
		this.activity = activity;
		this.listId = listId;
	}

	@Override
	public void run()
	{
		ListView list = (ListView) activity.findViewById(listId);
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
	}
}
