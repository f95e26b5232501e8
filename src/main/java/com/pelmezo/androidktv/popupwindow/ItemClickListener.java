package com.pelmezo.androidktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.order.OrderHelper;

/**
 * Tapping a song of the rank list orders it; a blank padding row does nothing.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * The popup is not kept; rows are read from AppState.mediaList.
	 */
	ItemClickListener(PW_TopLib popup)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Media item = (Media) AppState.mediaList.get(position);
		// A MediaItem of type -1 is a padding row and sends nothing. Every other entry, including
		// a plain Media, is ordered.
		if (!(item instanceof MediaItem) || ((MediaItem) item).getItemType() != -1)
			OrderHelper.sendSongInfo(item);
	}
}
