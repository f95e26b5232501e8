package com.pelmezo.androidktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

/**
 * The close button and the background around the panel close the rank popup on release.
 */
class DismissTouchListener implements View.OnTouchListener
{
	final PW_TopLib popup;

	DismissTouchListener(PW_TopLib popup)
	{
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// Only the release closes the popup; the down event is consumed too, so the touch goes on
		// to reach ACTION_UP here.
		if (event.getAction() == MotionEvent.ACTION_UP)
			popup.close();
		return true;
	}
}
