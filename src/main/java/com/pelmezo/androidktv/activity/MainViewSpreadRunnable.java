/*
 * On each run, calls moveOtherIcons for pickedIcon and posts spreadIconsTask again 10 ms later
 * until pendingCount reaches 8. Starting from 0, that is eight calls.
 */
package com.pelmezo.androidktv.activity;

class MainViewSpreadRunnable implements Runnable
{
	final MainViewActivity activity;

	MainViewSpreadRunnable(final MainViewActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run()
	{
		activity.moveOtherIcons(activity.pickedIcon);
		activity.pendingCount++;
		if (activity.pendingCount < 8)
			activity.handler.postDelayed(activity.spreadIconsTask, 10);
	}
}
