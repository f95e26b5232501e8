package com.pelmezo.androidktv.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RoomInfo;
import com.pelmezo.androidktv.model.TagRecipeChannel;
import com.pelmezo.androidktv.model.TagRecipeType;

import java.util.List;

/**
 * The drinks rows that show only a name: the recipe channels, the recipe types or the staff's
 * booking rooms, after the screen it serves. Padding rows have an empty name and stay blank.
 */
class DrinksNameAdapter extends BaseAdapter
{
	final Activity activity;

	DrinksNameAdapter(Activity activity)
	{
		this.activity = activity;
	}

	/** Read afresh each time, as the screens replace these lists when they load. */
	List<?> items()
	{
		// The screen's class picks the list; any other activity is served the booking rooms.
		if (activity instanceof Drinks_RecipeChannelInfoActivity)
			return AppState.recipeChannels;
		if (activity instanceof Drinks_RecipeTypeInfoActivity)
			return AppState.recipeTypes;
		return AppState.staffBookingRooms;
	}

	@Override
	public int getCount()
	{
		// Follows whichever list is current at each call, so a reload shows after
		// notifyDataSetChanged.
		return items().size();
	}

	@Override
	public Object getItem(int position)
	{
		return items().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are reused; a layout is inflated only when none is given.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.drinks_name_item, parent, false);
		Object item = getItem(position);
		String name;
		// Items must be channels, types or rooms; anything else fails the RoomInfo cast.
		if (item instanceof TagRecipeChannel)
			name = ((TagRecipeChannel) item).getName();
		else if (item instanceof TagRecipeType)
			name = ((TagRecipeType) item).getName();
		else
			name = ((RoomInfo) item).getName();
		((TextView) convertView).setText(name);
		return convertView;
	}
}
