/*
 * Opens the recipes screen as screen 34 for a tapped type row, forwarding the channel this type
 * screen was opened for along with the type's id and name.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.TagRecipeType;

/**
 * A type row opens the recipes of that type (screen 34); padding rows do nothing.
 */
class RecipeTypeItemClickListener implements AdapterView.OnItemClickListener
{
	final Drinks_RecipeTypeInfoActivity activity;

	RecipeTypeItemClickListener(Drinks_RecipeTypeInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TagRecipeType type = AppState.recipeTypes.get(position);
		if (type.getId() == -1)
			return;
		Intent intent = new Intent(activity, Drinks_RecipeInfoActivity.class);
		// The channel extras come from the type screen's own fields, so the recipe screen gets
		// both the channel and the type.
		intent.putExtra("dwRecipeChannelID", activity.recipeChannelId);
		intent.putExtra("szRecipeChannelName", activity.recipeChannelName);
		intent.putExtra("dwRecipeTypesID", type.getId());
		intent.putExtra("szRecipeTypesName", type.getName());
		// Through open, a repeated tap while screen 34 is opening does nothing.
		Drinks_MenuStaffActivity.open(activity, intent, 34);
	}
}
