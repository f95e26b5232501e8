package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.data.AppState;

/**
 * Base of the app's popups: each one is listed in AppState.popups while it is open, so that a
 * closed room can close them all.
 */
public class BasePopup
{
	public BasePopup()
	{
		// Listing happens in the constructor, so a popup is listed from creation until release();
		// the list itself is the lock.
		synchronized (AppState.popups)
		{
			AppState.popups.add(this);
		}
	}

	public void close()
	{
		release();
	}

	/**
	 * close() ends here too; a second call finds nothing to remove.
	 */
	public void release()
	{
		synchronized (AppState.popups)
		{
			AppState.popups.remove(this);
		}
	}
}
