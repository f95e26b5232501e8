package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Adds nothing of its own yet and passes every broadcast to the shared bottom-bar receiver.
 */
public class LanguageActivity$LanguageBroadcastReceiver extends BottomActivity$MyBroadcastReceiver
{
	final LanguageActivity activity;

	public LanguageActivity$LanguageBroadcastReceiver(LanguageActivity activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
	}
}
