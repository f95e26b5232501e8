package com.pelmezo.androidktv.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.PresentItem;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.model.TagTaste;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.BroadCastServer;
import com.pelmezo.androidktv.services.ServerDataReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick from. Mode 0: the taste of the staged line (code 58 shows it in the drink popup);
 * mode 1: the taste of the cart line AppState.currentDrink (code 59 redraws the cart); mode 2: the
 * delivery or set-menu items of the staged line, each row taking its item in or out.
 */
public class OptionsPopup extends BasePopup implements AdapterView.OnItemClickListener, View.OnTouchListener
{
	final int mode;
	final PopupWindow window;
	final List<String> names = new ArrayList<String>();
	final ArrayAdapter<String> adapter;

	public OptionsPopup(Context context, View anchor, int mode)
	{
		this.mode = mode;
		// The layout is inflated against a throwaway FrameLayout so the root keeps its layout
		// params. Without a parent, getLayoutParams() below would be null.
		View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_options, new FrameLayout(context), false);
		if (mode == 2)
			showAddons();
		else
		{
			// Mode 1 needs AppState.currentDrink to be set; mode 0 needs a staged line at
			// tempDrinks index 0.
			RecipeInfo line = mode == 1 ? AppState.currentDrink : AppState.tempDrinks.get(0);
			List<TagTaste> tastes = new ArrayList<TagTaste>();
			ServerDataReader.fetchTagTastes(String.format("Lookup_Tastes RecipeID:%d", line.getRecipeId()), tastes,
					new TagTaste());
			// Row 0 is the default taste and becomes an empty remark in onItemClick.
			names.add("默认");
			for (TagTaste taste : tastes)
				names.add(taste.getName());
		}
		adapter = new ArrayAdapter<String>(context, R.layout.drinks_name_item, names);
		ListView list = (ListView) rootView.findViewById(R.id.options_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		rootView.findViewById(R.id.options_close).setOnTouchListener(this);
		window = new PopupWindow(rootView, rootView.getLayoutParams().width, LayoutParams.WRAP_CONTENT, true);
		// on the screen's window, as the drink popup is: the anchor may sit in another popup
		window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Fetches the delivery or set-menu items of the staged line into AppState.addonItems. With
	 * heldOnly, an item the line does not hold is left out: its count is negated, as buildAddonList
	 * takes counts above 0.
	 */
	public static void loadAddonItems(boolean heldOnly)
	{
		List<PresentItem> items = new ArrayList<PresentItem>();
		ServerDataReader.fetchTagTaoCanOrPeiSongDetails(String.format("Lookup_TaoCanOrPeiSongDetails RecipeID:%d",
				AppState.tempDrinks.get(0).getRecipeId()), items, new PresentItem());
		// The list is cleared only after the fetch and is rebuilt from scratch on each call.
		AppState.addonItems.clear();
		for (PresentItem item : items)
		{
			// Without heldOnly every item counts as held. Index 0 is the staged line itself, so
			// the search starts at 1.
			boolean held = !heldOnly;
			for (int i = 1; i < AppState.tempDrinks.getItems().size(); i++)
				held |= AppState.tempDrinks.get(i).getRecipeId() == item.getRecipeId();
			RecipeInfo addon = new RecipeInfo();
			addon.setRecipeId(item.getRecipeId());
			addon.setProductCode(item.getProductCode());
			addon.setAddProductCode(item.getAddProductCode());
			addon.setPrice(item.getPrice());
			// The size is kept in the magnitude: an item of 2 that is not held becomes -2, and a
			// tap flips it back to 2.
			addon.setCount(held ? item.getCount() : -item.getCount());
			addon.setName(item.getName());
			addon.setUnit(item.getUnit());
			addon.setTag(item.getTag());
			AppState.addonItems.add(addon);
		}
	}

	/** The item rows, √ on those taken in. */
	private void showAddons()
	{
		names.clear();
		for (RecipeInfo addon : AppState.addonItems)
			names.add(String.format("%s %s ×%d%s", addon.getCount() > 0 ? "√" : "  ", addon.getName(),
					Math.abs(addon.getCount()), addon.getUnit()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mode == 2)
		{
			// In mode 2 the list stays open for more taps; a taste pick below closes it.
			RecipeInfo addon = AppState.addonItems.get(position);
			// This flips the item between taken and not taken. buildAddonList then rebuilds from
			// counts above 0 before the rows are redrawn.
			addon.setCount(-addon.getCount());
			OrderHelper.buildAddonList();
			showAddons();
			adapter.notifyDataSetChanged();
			return;
		}
		// The default row clears the remark instead of storing its label.
		String taste = position == 0 ? "" : names.get(position);
		if (mode == 1)
		{
			AppState.currentDrink.setRemark(taste);
			BroadCastServer.handler.sendEmptyMessage(59);
		}
		else
		{
			AppState.tempDrinks.get(0).setRemark(taste);
			BroadCastServer.handler.sendEmptyMessage(58);
		}
		release();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			release();
		return true;
	}

	@Override
	public void release()
	{
		window.dismiss();
		super.release();
	}
}
