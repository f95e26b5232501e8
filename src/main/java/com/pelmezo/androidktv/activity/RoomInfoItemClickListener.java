package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RoomInfo;

/**
 * A room row takes that room for ordering (remoteOrder 1) and opens the recipe channels for it;
 * padding rows (no IP) do nothing.
 */
class RoomInfoItemClickListener implements AdapterView.OnItemClickListener
{
	final Drinks_RoomInfoActivity activity;
	/** Order or present, as this screen was opened for; the channel screen resets it on closing. */
	final int presentMode = AppState.presentMode;

	RoomInfoItemClickListener(Drinks_RoomInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		RoomInfo room = AppState.staffBookingRooms.get(position);
		// Padding rows have an empty IP.
		if (room.getIp().length() == 0)
			return;
		// Together with remoteRoomIp, this makes the next orders go to that room instead of this
		// pad.
		AppState.remoteOrder = 1;
		AppState.remoteRoomIp = room.getIp();
		// Restores the mode captured when this listener was made, as it may have been changed
		// since.
		AppState.presentMode = presentMode;
		Drinks_MenuStaffActivity.open(activity, new Intent(activity, Drinks_RecipeChannelInfoActivity.class), 30);
	}
}
