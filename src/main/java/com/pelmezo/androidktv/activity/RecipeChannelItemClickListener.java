/*
 * Turns a tap on a channel row into opening the recipe types screen as screen 33, passing the
 * channel's id and name as extras.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.TagRecipeChannel;

/**
 * A channel row opens the recipe types of that channel (screen 33); padding rows do nothing.
 */
class RecipeChannelItemClickListener implements AdapterView.OnItemClickListener
{
	final Drinks_RecipeChannelInfoActivity activity;

	RecipeChannelItemClickListener(Drinks_RecipeChannelInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes the shared channel list, the same list the name adapter shows on
		// this screen.
		TagRecipeChannel channel = AppState.recipeChannels.get(position);
		if (channel.getId() == -1)
			return;
		Intent intent = new Intent(activity, Drinks_RecipeTypeInfoActivity.class);
		intent.putExtra("dwRecipeChannelID", channel.getId());
		intent.putExtra("szRecipeChannelName", channel.getName());
		// Through open, a second tap while screen 33 is on its way does nothing.
		Drinks_MenuStaffActivity.open(activity, intent, 33);
	}
}
