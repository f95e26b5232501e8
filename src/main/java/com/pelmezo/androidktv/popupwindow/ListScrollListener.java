package com.pelmezo.androidktv.popupwindow;

import android.widget.AbsListView;

/**
 * Moves the scrollbar thumb with the list, except while the thumb is being dragged.
 */
class ListScrollListener implements AbsListView.OnScrollListener
{
	final PW_TopLib popup;

	ListScrollListener(PW_TopLib popup)
	{
		this.popup = popup;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// While the thumb is held, ScrollbarTouchListener places it; moving it here as well would
		// fight the drag.
		if (!popup.thumbHeld)
			popup.placeButtonScaled(popup.scrollbar, firstVisibleItem, totalItemCount);
	}
}
