package com.pelmezo.androidktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Refreshes the theme list when the shared media list changes.
 */
public class PW_TopLib$MyBroadcastReceiver extends BroadcastReceiver
{
	final PW_TopLib topLib;
	
	public PW_TopLib$MyBroadcastReceiver(final PW_TopLib obj)
	{
		super();
		topLib = obj;
	}
	
	@Override
	public void onReceive(Context context,Intent intent)
	{
		Bundle bundle = intent.getExtras();
		int index = bundle.getInt("TOPLIBINFO");			
		switch(index)
		{
		// Code 41 redraws the list from AppState.mediaList; other codes are ignored.
		case 41:
			topLib.adapter.notifyDataSetChanged();
			break;
		}
	}    	
}
