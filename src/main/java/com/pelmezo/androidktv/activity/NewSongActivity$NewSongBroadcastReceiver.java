package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Code 40 (the set-top box's list changed) redraws the play states; 42 (the ordered songs were
 * reloaded) reloads the ordered list when it shows.
 */
public class NewSongActivity$NewSongBroadcastReceiver extends BottomActivity$MyBroadcastReceiver
{
	final NewSongActivity activity;

	public NewSongActivity$NewSongBroadcastReceiver(NewSongActivity activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		switch (intent.getExtras().getInt("NEWSONGINFO"))
		{
		case 42:
			if (activity.showSelected)
				activity.loadSelected();
			activity.adapter.notifyDataSetChanged();
			break;
		case 40:
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
