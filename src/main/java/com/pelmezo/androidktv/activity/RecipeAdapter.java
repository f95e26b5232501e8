/*
 * Adapter for the recipe list that reads the shared recipe list on every call, so a reload of that
 * list shows once notifyDataSetChanged runs; each row shows the name, the price to two decimals
 * and the unit.
 */
package com.pelmezo.androidktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.DrinkInfo;

/**
 * The recipe rows: name, price and unit. Padding rows (id -1) stay blank.
 */
class RecipeAdapter extends BaseAdapter
{
	final Drinks_RecipeInfoActivity activity;

	RecipeAdapter(Drinks_RecipeInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return AppState.recipes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return AppState.recipes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.drinks_recipeinfo_item, parent, false);
		// A price of 12.5 shows as "12.50"; a padding row with id -1 gets an empty price, while
		// its name and unit are shown as the item holds them.
		DrinkInfo info = AppState.recipes.get(position);
		((TextView) convertView.findViewById(R.id.drinks_recipeinfo_item_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.drinks_recipeinfo_item_price))
				.setText(info.getId() == -1 ? "" : String.format("%.2f", info.getPrice()));
		((TextView) convertView.findViewById(R.id.drinks_recipeinfo_item_unit)).setText(info.getUnit());
		return convertView;
	}
}
