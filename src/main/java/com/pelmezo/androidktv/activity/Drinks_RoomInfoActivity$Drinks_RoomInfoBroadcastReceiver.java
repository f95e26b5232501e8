package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Adds nothing to the base receiver; the room list reacts only to the shared handling.
 */
public class Drinks_RoomInfoActivity$Drinks_RoomInfoBroadcastReceiver extends BottomActivity$MyBroadcastReceiver
{
	
	final Drinks_RoomInfoActivity roomActivity;

	public Drinks_RoomInfoActivity$Drinks_RoomInfoBroadcastReceiver(Drinks_RoomInfoActivity params)
	{
		super(params);
		this.roomActivity = params;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
