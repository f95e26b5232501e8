/*
 * Calls MainViewActivity.restoreIconPositions when run, so that call can be posted as a Runnable.
 */
package com.pelmezo.androidktv.activity;

class MainViewRefreshRunnable implements Runnable
{
	final MainViewActivity activity;

	MainViewRefreshRunnable(final MainViewActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run()
	{
		activity.restoreIconPositions();
	}
}
