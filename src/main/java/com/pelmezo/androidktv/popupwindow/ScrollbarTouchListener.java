package com.pelmezo.androidktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Dragging the thumb within its track scrolls the list to the matching row.
 */
class ScrollbarTouchListener implements View.OnTouchListener
{
	final PW_TopLib popup;

	ScrollbarTouchListener(PW_TopLib popup)
	{
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		int top = popup.scrollbarParams.y;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// while the thumb is held, the list's scrolling does not move it
			popup.thumbHeld = true;
			// offsetY is the finger's distance from the thumb's top, so the thumb keeps its grip
			// point instead of jumping to the finger.
			popup.offsetY = (int) event.getRawY() - ((AbsoluteLayout.LayoutParams) v.getLayoutParams()).y;
			break;
		case MotionEvent.ACTION_MOVE:
			// y is clamped to the track, from top to top + height.
			int y = Math.max(top, Math.min(top + popup.height, (int) event.getRawY() - popup.offsetY));
			popup.placeButton(popup.scrollbar, y);
			// For example, with a height of 200, 50 rows and y 100 below top, this gives row 25.
			popup.currentIndex = (int) ((double) (y - top) / popup.height * popup.adapter.getCount());
			popup.list.setSelection(popup.currentIndex);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			popup.thumbHeld = false;
			break;
		}
		return true;
	}
}
