package com.pelmezo.androidktv.popupwindow;

import com.pelmezo.androidktv.activity.SongAdapter;
import com.pelmezo.androidktv.data.AppState;

/**
 * The rank list's rows: the songs PW_TopLib loaded into AppState.mediaList.
 */
class TopLibAdapter extends SongAdapter
{
	TopLibAdapter(PW_TopLib popup)
	{
		// The rows come from AppState.mediaList as passed; the popup only supplies the context.
		super(popup.context, AppState.mediaList);
	}
}
