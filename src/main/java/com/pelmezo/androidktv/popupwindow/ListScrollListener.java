package com.pelmezo.androidktv.popupwindow;

import android.widget.AbsListView;

/** SKELETON */
class ListScrollListener implements AbsListView.OnScrollListener
{
	ListScrollListener(PW_TopLib popup)
	{
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
