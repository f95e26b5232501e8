/*
 * Rank menu screen (screen 18): labels seven buttons from one of two title sets, chosen by the
 * server type, and on release opens the rank popup with the tapped button's index, or closes on
 * back. It registers its receiver on the address built from its screen id and drops it on destroy.
 */
package com.pelmezo.androidktv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.popupwindow.PW_TopLib;

/**
 * One button per rank list PW_TopLib knows; each opens that list in the popup.
 */
public class RankActivity extends TopActivity implements View.OnTouchListener
{
	// server type 3 reads indexes 0, 5 and 6 as today, 闽南语 and 韩语 (see PW_TopLib.loadItems)
	static final String[] TITLES = { "总排行", "粤语排行", "英语排行", "日语排行", "新歌排行", "周排行", "月排行" };
	/**
	 * Same order as BUTTONS: index i labels button i and is the index PW_TopLib gets for it.
	 */
	static final String[] TITLES_3 = { "日排行", "粤语排行", "英语排行", "日语排行", "新歌排行", "闽南语排行", "韩语排行" };
	static final int[] BUTTONS = { R.id.rank_0, R.id.rank_1, R.id.rank_2, R.id.rank_3, R.id.rank_4, R.id.rank_5, R.id.rank_6 };
	BottomActivity.MyBroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rankview);
		super.onCreate(savedInstanceState);
		AppState.currentActivityId = 18;
		// Labels and listeners are set by index, so TITLES, TITLES_3 and BUTTONS must keep the
		// same length.
		for (int i = 0; i < BUTTONS.length; i++)
		{
			Button button = (Button) findViewById(BUTTONS[i]);
			button.setText(AppState.serverType == 3 ? TITLES_3[i] : TITLES[i]);
			button.setOnTouchListener(this);
		}
		findViewById(R.id.rank_back).setOnTouchListener(this);
		broadcastReceiver = new BottomActivity.MyBroadcastReceiver(this);
		// The filter address ends with the screen id, here 18.
		registerReceiver(broadcastReceiver, new IntentFilter("com.pelmezo.androidktv.activity." + AppState.currentActivityId));
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// false lets the button show itself pressed
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		if (v.getId() == R.id.rank_back)
		{
			finish();
			overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
		}
		// one rank popup at a time, as with the other popups
		else if (!AppState.popupShowing)
		{
			AppState.popupShowing = true;
			// The view is matched against BUTTONS, so a tap on rank_4 opens PW_TopLib with index
			// 4.
			for (int i = 0; i < BUTTONS.length; i++)
				if (v.getId() == BUTTONS[i])
					new PW_TopLib(this, v, i);
		}
		return false;
	}

	@Override
	protected void onResume()
	{
		// Sets the screen id again when this screen comes back to the front.
		AppState.currentActivityId = 18;
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
