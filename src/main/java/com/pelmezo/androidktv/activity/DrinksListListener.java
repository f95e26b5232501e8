package com.pelmezo.androidktv.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * The drinks screens' list touch and scroll listener: once the finger is lifted or a fling has
 * stopped, the screen's refresh task redraws the rows.
 */
class DrinksListListener implements View.OnTouchListener, AbsListView.OnScrollListener
{
	final Handler handler;
	final Runnable refreshTask;

	DrinksListListener(Handler handler, Runnable refreshTask)
	{
		this.handler = handler;
		this.refreshTask = refreshTask;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// False leaves the touch to the list, so it still scrolls and takes clicks.
		if (event.getAction() == MotionEvent.ACTION_UP)
			handler.post(refreshTask);
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Redraws once, after a scroll settles, rather than on every onScroll call.
		if (scrollState == SCROLL_STATE_IDLE)
			handler.post(refreshTask);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
