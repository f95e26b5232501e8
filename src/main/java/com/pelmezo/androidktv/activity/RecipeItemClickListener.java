package com.pelmezo.androidktv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.DrinkInfo;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.popupwindow.Drinks_Privilege;
import com.pelmezo.androidktv.popupwindow.OptionsPopup;

/**
 * A recipe row stages that recipe, with its delivery or set-menu items, and opens the drink popup
 * (mode 2) to set it up and add it; padding rows do nothing.
 */
class RecipeItemClickListener implements AdapterView.OnItemClickListener
{
	final Drinks_RecipeInfoActivity activity;

	RecipeItemClickListener(Drinks_RecipeInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DrinkInfo info = AppState.recipes.get(position);
		if (info.getId() == -1)
			return;
		// Fills tempDrinks. Its first entry, the recipe itself, must exist for the next line.
		OrderHelper.prepareTempChoosedList(info);
		// Call status 1 marks a present, 0 an order.
		AppState.tempDrinks.get(0).setCallStatus(AppState.presentMode == 1 ? 1 : 0);
		// delivery (22) and set menu (23) come with the items the server lists for them
		if (info.getType() == 22 || info.getType() == 23)
		{
			// The add-on items are loaded and listed before the popup opens, so it can show them.
			OptionsPopup.loadAddonItems(false);
			OrderHelper.buildAddonList();
		}
		new Drinks_Privilege(activity, view, 2);
	}
}
