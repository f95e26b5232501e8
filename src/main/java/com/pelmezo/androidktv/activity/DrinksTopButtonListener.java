package com.pelmezo.androidktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.BroadCastServer;

/**
 * The top-bar buttons of the drinks screens, on release: back closes the screen, the menu button
 * opens the selected drinks, inquire asks for a pinyin search of the recipes (code 64 reloads them)
 * and the order button commits the cart (code 61 reloads it).
 */
class DrinksTopButtonListener implements View.OnTouchListener
{
	final Activity activity;

	DrinksTopButtonListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only the release acts; the false return lets the button show itself pressed.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		switch (v.getId())
		{
		case R.id.drinks_recipeinfo_back:
		case R.id.drinks_roominfo_back:
		case R.id.drinks_drinksinfo_back:
			activity.finish();
			break;
		case R.id.drinks_recipeinfo_selectandmenu:
			// Uses id 35, as the menu's selected button does, so a second tap while that screen
			// loads does nothing.
			Drinks_MenuStaffActivity.open(activity, new Intent(activity, Drinks_SelectedInfoActivity.class), 35);
			break;
		case R.id.drinks_recipeinfo_inquire:
			askPinyin();
			break;
		case R.id.drinks_drinksinfo_xiadan:
			// 1 means the cart was committed; any other result shows the reason left in
			// orderMessage.
			if (OrderHelper.commitOrder() == 1)
				BroadCastServer.handler.sendEmptyMessage(61);
			else
				Toast.makeText(activity, AppState.orderMessage, Toast.LENGTH_LONG).show();
			break;
		}
		// False even when handled, so the view's own touch handling still runs.
		return false;
	}

	private void askPinyin()
	{
		final EditText input = new EditText(activity);
		// Starts from the last search text so it can be edited.
		input.setText(AppState.pinyinSearch);
		new AlertDialog.Builder(activity).setTitle("拼音查询").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						AppState.pinyinSearch = input.getText().toString().trim();
						// The reload runs through the broadcast service's handler on code 64, not
						// here.
						BroadCastServer.handler.sendEmptyMessage(64);
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
