package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.order.OrderHelper;

/**
 * Reacts to the DRINKS_SELECTEDINFO extra, then always recomputes the order total and refreshes
 * the navigation text.
 */
public class Drinks_SelectedInfoActivity$Drinks_SelectedInfoBroadcastReceiver extends BottomActivity$MyBroadcastReceiver {
	final Drinks_SelectedInfoActivity selectedActivity;

	public Drinks_SelectedInfoActivity$Drinks_SelectedInfoBroadcastReceiver(Drinks_SelectedInfoActivity params) {
		super(params);
		this.selectedActivity = params;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// getExtras is used directly, so a broadcast with no extras would throw here.
		switch (intent.getExtras().getInt("DRINKS_SELECTEDINFO")) {
		// Code 59 only redraws the rows, while 61 reloads the list and resets the order button
		// first; other codes skip both.
		case 59:
			selectedActivity.adapter.notifyDataSetChanged();
			break;
		case 61:
			selectedActivity.loadSelectedDrinks();

			if (selectedActivity.drinkCount > 0)
				selectedActivity.orderButton.setVisibility(0);
			else {
				selectedActivity.orderButton.setVisibility(4);
			}

			selectedActivity.adapter.notifyDataSetChanged();
		}

		// The total is recomputed on every broadcast with the same filter and price limit as
		// showSelectedTotal.
		float total = 0.0F;
		int i = 0;
		RecipeInfo drink = new RecipeInfo();
		// Sum price * quantity of the drinks in categories 21 to 23
		for (i = 0; i < AppState.drinkOrder.getItems().size(); i++) {
			drink = AppState.drinkOrder.get(i);

			if (drink.getCallStatus() == 0 && (drink.getRecipeType() == 21 || drink.getRecipeType() == 22 || drink.getRecipeType() == 23)) {
				if (drink.getPrice() < 99999.9899999999906868) {
					total += AppState.drinkOrder.get(i).getPrice() * AppState.drinkOrder.get(i).getCount();
				}
			}
		}

		// updateNavigation replaces the entry pushed in onCreate; the path is then shown again so
		// the new total appears.
		if (total > 0.0F)
			OrderHelper.updateNavigation(selectedActivity.roomIndex, String.format("已选酒水（总计：%.2f）", new Object[] {
					Float.valueOf(total)
			}), "");
		else {
			OrderHelper.updateNavigation(selectedActivity.roomIndex, "已选酒水", "");
		}

		OrderHelper.showCategoryPath(selectedActivity.roomIndex, selectedActivity.naviText);
	}
}
