package com.pelmezo.androidktv.activity;

import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.BroadCastServer;

/**
 * Reloads the ordered songs from the server, then tells the current screen (code 42).
 */
class RefreshTask implements Runnable
{
	final BottomActivity activity;

	RefreshTask(BottomActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Reloaded before code 42 goes out, so the receivers read the new data.
		OrderHelper.refreshStandbyMedia();
		BroadCastServer.handler.sendEmptyMessage(42);
	}
}
