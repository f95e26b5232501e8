package com.pelmezo.androidktv.order;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public class AppLog
{
	/**
	 * One shared instance; callers use AppLog.logger rather than making their own.
	 */
	public static final AppLog logger = new AppLog();

	public void d(String tag, String message)
	{
		Log.d(tag, message);
	}
}
