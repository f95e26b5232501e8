package com.pelmezo.androidktv.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmezo.androidktv.activity.Drinks_MenuStaffActivity;
import com.pelmezo.androidktv.activity.Drinks_RecipeChannelInfoActivity;
import com.pelmezo.androidktv.activity.Drinks_RoomInfoActivity;
import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.BroadCastServer;

/**
 * The drink popup's buttons: a row button shows its pressed icon while held and acts on release.
 * Modes 0 and 1: the other-room button opens the staff's booking rooms, enter in mode 1 opens the
 * recipe channels for presents. Modes 2 and 3: quantity, taste and the delivery or set-menu items
 * of the staged line; enter adds it to the cart (2, or sends it to the other room when ordering
 * for one) or puts it back in place of the edited line (3). Close cancels. Mode 0's discount
 * buttons only show their press: there is no server command to change a discount.
 */
class ButtonTouchListener implements View.OnTouchListener
{
	final Drinks_Privilege popup;

	ButtonTouchListener(Drinks_Privilege popup)
	{
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A view that is not in popup.buttons keeps row -1. It gets no icon swap but still acts on
		// release.
		int row = -1;
		for (int i = 0; i < popup.buttons.length; i++)
			if (popup.buttons[i] == v)
				row = i;
		if (event.getAction() == MotionEvent.ACTION_DOWN && row >= 0)
			v.setBackgroundResource(popup.pressedIcons[row]);
		// Every event is consumed so nothing else handles the press, and the action runs once, on
		// ACTION_UP.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		if (row >= 0)
			v.setBackgroundResource(popup.normalIcons[row]);
		// popup.context must be an Activity, or this cast throws before any button acts.
		Activity activity = (Activity) popup.context;
		switch (v.getId())
		{
		case R.id.drinks_privilege_button_1:
			if (popup.mode == 0 || popup.mode == 1)
			{
				// The popup is released before the next screen opens; presentMode carries mode 0
				// or 1 to that screen.
				popup.release();
				AppState.presentMode = popup.mode;
				Drinks_MenuStaffActivity.open(activity, new Intent(activity, Drinks_RoomInfoActivity.class), 36);
			}
			break;
		case R.id.drinks_privilege_button_3:
			if (popup.mode >= 2)
				askCount(activity);
			break;
		case R.id.drinks_privilege_button_4:
			if (popup.mode >= 2)
				new OptionsPopup(activity, v, 0);
			break;
		case R.id.drinks_privilege_button_5:
			// an edited line shows the items it holds
			if (popup.mode == 3)
				OptionsPopup.loadAddonItems(true);
			// In any mode other than 3, the list shows whatever AppState.addonItems already holds.
			new OptionsPopup(activity, v, 2);
			break;
		case R.id.drinks_privilege_enter:
			enter(activity);
			break;
		case R.id.drinks_privilege_close:
			popup.release();
			break;
		}
		return true;
	}

	private void enter(Activity activity)
	{
		// Mode 0 falls to default, which only closes, since it has nothing to add.
		switch (popup.mode)
		{
		case 1:
			popup.release();
			AppState.presentMode = 1;
			Drinks_MenuStaffActivity.open(activity, new Intent(activity, Drinks_RecipeChannelInfoActivity.class), 30);
			break;
		case 2:
			// When not ordering for another room, the staged line joins the cart. Otherwise a
			// result of 0 from the send keeps the popup open and shows AppState.orderMessage.
			if (AppState.remoteOrder != 1)
				OrderHelper.applyTempDrinks(0);
			else if (OrderHelper.commitOtherRoomPresent() == 0)
			{
				Toast.makeText(activity, AppState.orderMessage, Toast.LENGTH_LONG).show();
				break;
			}
			popup.closeAndNotify();
			break;
		case 3:
			// Passing 1 puts the staged line in place of the edited one instead of adding a new
			// line.
			OrderHelper.applyTempDrinks(1);
			popup.closeAndNotify();
			break;
		default:
			popup.release();
			break;
		}
	}

	/** Asks the quantity of the staged line; code 58 shows it in the popup. */
	private void askCount(Activity activity)
	{
		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A staged line must sit at index 0 of tempDrinks before the dialog opens.
		input.setText(String.valueOf(AppState.tempDrinks.get(0).getCount()));
		new AlertDialog.Builder(activity).setTitle("数量").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// a number input: digits only, up to five of them taken
						String text = input.getText().toString().trim();
						int count = text.length() > 0 && text.length() < 6 ? Integer.parseInt(text) : 0;
						// An empty field, a zero, or six or more digits keep the old count, and
						// the dialog still closes.
						if (count <= 0)
							return;
						// The first line's count and the set's quantity take the same value, so
						// the two stay equal.
						AppState.tempDrinks.get(0).setCount(count);
						AppState.tempDrinks.setQuantity(count);
						BroadCastServer.handler.sendEmptyMessage(58);
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
