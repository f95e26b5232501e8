package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK the screens report to; no registry serves it. It records
 * nothing and sends nothing.
 */
public class MobclickAgent
{
	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}
}
