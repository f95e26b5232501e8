package com.pelmezo.androidktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.popupwindow.Drinks_Privilege;

/**
 * The staff's drinks menu (screen 13): order or present into the recipe channels, the room's
 * discount info, the staff's booking rooms and the selected drinks.
 */
public class Drinks_MenuStaffActivity extends TopActivity implements View.OnClickListener
{
	BottomActivity.MyBroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.drinks_menustaff);
		super.onCreate(savedInstanceState);
		int[] buttons = { R.id.drinks_menu_order, R.id.drinks_menu_present, R.id.drinks_menu_discount,
				R.id.drinks_menu_rooms, R.id.drinks_menu_selected };
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		broadcastReceiver = new BottomActivity.MyBroadcastReceiver(this);
		// The action ends in 13, this screen's id; the receiver is removed in onDestroy.
		registerReceiver(broadcastReceiver, new IntentFilter("com.pelmezo.androidktv.activity.13"));
		// Asked only while no staff number is set. Cancel leaves it empty, so the next time the
		// menu is created it asks again.
		if (AppState.staffNo.length() == 0)
			askStaffNo();
	}

	/** The staff number goes with the booked rooms, the recipe lookups and the orders. */
	private void askStaffNo()
	{
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("员工号").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						AppState.staffNo = input.getText().toString().trim();
					}
				})
				.setNegativeButton("取消", null).show();
	}

	@Override
	protected void onResume()
	{
		// Set again on return, as the screens opened from here change it.
		AppState.currentActivityId = 13;
		// the drinks paths start from this menu
		AppState.navigations = null;
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		// Every button starts from ordering for this pad, not presenting and not for another room.
		AppState.presentMode = 0;
		AppState.remoteOrder = 0;
		switch (v.getId())
		{
		case R.id.drinks_menu_order:
			open(this, new Intent(this, Drinks_RecipeChannelInfoActivity.class), 30);
			break;
		case R.id.drinks_menu_present:
			// Present and discount open the privilege popup in modes 1 and 0 rather than a screen.
			new Drinks_Privilege(this, v, 1);
			break;
		case R.id.drinks_menu_discount:
			new Drinks_Privilege(this, v, 0);
			break;
		case R.id.drinks_menu_rooms:
			open(this, new Intent(this, Drinks_RoomInfoActivity.class), 36);
			break;
		case R.id.drinks_menu_selected:
			open(this, new Intent(this, Drinks_SelectedInfoActivity.class), 35);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// -2 closes the whole drinks chain, this menu with it
		if (resultCode == -2)
		{
			setResult(-2);
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Opens a drinks screen as screen id (its navigation key and broadcast address); a second tap
	 * while that screen is on its way does nothing.
	 */
	public static void open(Activity from, Intent intent, int id)
	{
		// Only a repeat of the same id is dropped; a tap on another screen still opens it and
		// takes over launchActivityId.
		if (AppState.pageOpen && AppState.launchActivityId == id)
			return;
		AppState.pageOpen = true;
		AppState.launchActivityId = id;
		// Every screen uses request code 0; onActivityResult tells results apart only by result
		// code.
		from.startActivityForResult(intent, 0);
	}
}
