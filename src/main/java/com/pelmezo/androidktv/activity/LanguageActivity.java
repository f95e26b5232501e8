/*
 * Shows up to 21 languages as text labels on a fixed grid of layout slots, and marks itself in
 * AppState as screen 12. The languages come from a server query that runs only when serverType is
 * 1 or 3. onCreate sets up the window and content, loads the list into AppState.languageList,
 * looks up all views, and then binds list entries to slots. itemIndexes links each slot to a list
 * position. A broadcast receiver keyed on the screen id lives from onCreate to onDestroy, and a
 * delayed task is posted 150 ms after creation.
 */
package com.pelmezo.androidktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.ListParser;

import java.util.ArrayList;
import android.content.Context;

public class LanguageActivity extends TopActivity
{
	/**
	 * Label of slot 0; each themeTextN shows the name placed in slot N, and slots are not filled
	 * in list order (see bindThemeTexts).
	 */
	private TextView        themeText0;
	private TextView        themeText1;
	private TextView        themeText2;
	private TextView        themeText3;
	private TextView        themeText4;
	private TextView        themeText5;
	private TextView        themeText6;
	private TextView        themeText7;
	private TextView        themeText8;
	private TextView        themeText9;
	/**
	 * One layout per grid slot, looked up from R.id.theme_0 to R.id.theme_20 in initViews; the
	 * array position is the same slot number used by itemIndexes and by the themeTextN names.
	 */
	LinearLayout[]          themeItems = new LinearLayout[21];
	private TextView        themeText10;
	private TextView        themeText11;
	private TextView        themeText12;
	private TextView        themeText13;
	private TextView        themeText14;
	private TextView        themeText15;
	private TextView        themeText16;
	private TextView        themeText17;
	private TextView        themeText18;
	private TextView        themeText19;
	private TextView        themeText20;
	private ImageButton     backButton;
	private LinearLayout    themeLayout;
	private RelativeLayout  bottomLayout;
	private TextView        navigationText;
	String                  themeName;
	/**
	 * Package-private state that this class only initializes; nothing in this file reads or
	 * changes it later.
	 */
	boolean                 started        = false;
	int                     touchedIndex   = 0;
	int                     loadStep       = 0;
	/**
	 * Entry count returned by the server query; it bounds which slots bindThemeTexts fills, and
	 * stays 0 when no query runs.
	 */
	private int             languageCount  = 0;
	/**
	 * Rebuilt by bindThemeTexts: itemIndexes[slot] is the languageList position shown in that
	 * slot, or -1 when the slot is empty.
	 */
	int[]                   itemIndexes;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so posted tasks run there.
	 */
	Handler                 handler        = new Handler();
	/**
	 * Posted from onCreate with a 150 ms delay, so it runs after the views have been looked up and
	 * bound.
	 */
	Runnable                delayedStartTask      = new LanguageRevealRunnable(this);
	int                     selectedTheme;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	LanguageBroadcastReceiver broadcastReceiver;
	/**
	 * Screen id, view mode and list request of this view; the theme screen sets its own.
	 */
	int                     screenId       = 12;
	int                     screenViewMode = 12;
	String                  listCommand    = "Lookup_MediaLanguageID LanguageID:0\r\n\r\n";

	/**
	 * Grows the given layout from nothing to full size around its own centre over 500 ms, with a
	 * LanguageAnimationListener bound to this activity attached to the set.
	 */
	final void animateScaleIn(LinearLayout layout)
	{
		AnimationSet scaleSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleSet.addAnimation(scale);
		scaleSet.setDuration(500L);
		scaleSet.setAnimationListener(new LanguageAnimationListener(this));
		layout.startAnimation(scaleSet);
	}

	private void initViews()
	{
		// The top text, grid and bottom bar are adjusted only when AppState.adjustLayout is set. A
		// screenWidth of 800 gets a 20-high top bar and tighter margins; any other width gets its
		// existing params set back unchanged.
		if (AppState.adjustLayout)
		{
			bottomLayout = (RelativeLayout) findViewById(R.id.themeview_bot);
			themeLayout = (LinearLayout) findViewById(R.id.themeview);
			LinearLayout topText = (LinearLayout) findViewById(R.id.toptext);
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topText.getLayoutParams();
			RelativeLayout.LayoutParams themeParams = (RelativeLayout.LayoutParams) themeLayout.getLayoutParams();
			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
			if (AppState.screenWidth == 800)
			{
				topParams.height = 20;
				topParams.topMargin = -5;
				bottomParams.topMargin = 0;
				bottomParams.bottomMargin = -8;
				themeParams.bottomMargin = 25;
			}
			// Setting the params again is what makes the edited margins take effect; changing the
			// returned objects alone does not request a new layout.
			topText.setLayoutParams(topParams);
			bottomLayout.setLayoutParams(bottomParams);
			themeLayout.setLayoutParams(themeParams);
		}
		backButton = (ImageButton) findViewById(R.id.themeview_back);
		navigationText = (TextView) findViewById(R.id.themeview_navi);

		// Initialize theme items
		themeItems[0] = (LinearLayout) findViewById(R.id.theme_0);
		themeItems[1] = (LinearLayout) findViewById(R.id.theme_1);
		themeItems[2] = (LinearLayout) findViewById(R.id.theme_2);
		themeItems[3] = (LinearLayout) findViewById(R.id.theme_3);
		themeItems[4] = (LinearLayout) findViewById(R.id.theme_4);
		themeItems[5] = (LinearLayout) findViewById(R.id.theme_5);
		themeItems[6] = (LinearLayout) findViewById(R.id.theme_6);
		themeItems[7] = (LinearLayout) findViewById(R.id.theme_7);
		themeItems[8] = (LinearLayout) findViewById(R.id.theme_8);
		themeItems[9] = (LinearLayout) findViewById(R.id.theme_9);
		themeItems[10] = (LinearLayout) findViewById(R.id.theme_10);
		themeItems[11] = (LinearLayout) findViewById(R.id.theme_11);
		themeItems[12] = (LinearLayout) findViewById(R.id.theme_12);
		themeItems[13] = (LinearLayout) findViewById(R.id.theme_13);
		themeItems[14] = (LinearLayout) findViewById(R.id.theme_14);
		themeItems[15] = (LinearLayout) findViewById(R.id.theme_15);
		themeItems[16] = (LinearLayout) findViewById(R.id.theme_16);
		themeItems[17] = (LinearLayout) findViewById(R.id.theme_17);
		themeItems[18] = (LinearLayout) findViewById(R.id.theme_18);
		themeItems[19] = (LinearLayout) findViewById(R.id.theme_19);
		themeItems[20] = (LinearLayout) findViewById(R.id.theme_20);

		// Initialize text views for theme items
		themeText0 = (TextView) findViewById(R.id.theme_text0);
		themeText1 = (TextView) findViewById(R.id.theme_text1);
		themeText2 = (TextView) findViewById(R.id.theme_text2);
		themeText3 = (TextView) findViewById(R.id.theme_text3);
		themeText4 = (TextView) findViewById(R.id.theme_text4);
		themeText5 = (TextView) findViewById(R.id.theme_text5);
		themeText6 = (TextView) findViewById(R.id.theme_text6);
		themeText7 = (TextView) findViewById(R.id.theme_text7);
		themeText8 = (TextView) findViewById(R.id.theme_text8);
		themeText9 = (TextView) findViewById(R.id.theme_text9);
		themeText10 = (TextView) findViewById(R.id.theme_text10);
		themeText11 = (TextView) findViewById(R.id.theme_text11);
		themeText12 = (TextView) findViewById(R.id.theme_text12);
		themeText13 = (TextView) findViewById(R.id.theme_text13);
		themeText14 = (TextView) findViewById(R.id.theme_text14);
		themeText15 = (TextView) findViewById(R.id.theme_text15);
		themeText16 = (TextView) findViewById(R.id.theme_text16);
		themeText17 = (TextView) findViewById(R.id.theme_text17);
		themeText18 = (TextView) findViewById(R.id.theme_text18);
		themeText19 = (TextView) findViewById(R.id.theme_text19);
		themeText20 = (TextView) findViewById(R.id.theme_text20);

		// Set touch listeners
		backButton.setOnTouchListener(new LanguageThemeTouchListener(this));

		// Each of the 21 slots gets its own listener; every theme_N id must exist in
		// R.layout.themeview, or this loop throws on a null entry.
		for (int i = 0; i < themeItems.length; i++)
		{
			themeItems[i].setOnTouchListener(new LanguageThemeTouchListener(this));
		}

		OrderHelper.buildFilterText("");
		// The navigation line shows AppState.navigationText as it stands when the screen is built.
		navigationText.setText(AppState.navigationText);
	}

	/**
	 * Fills slots in a fixed scattered order: entry 0 goes to slot 6, 1 to 11, 2 to 10, 3 to 4,
	 * and so on until entry 20 goes to slot 16. Each step runs only when languageCount exceeds
	 * that entry's index. With 3 languages, slots 6, 11 and 10 get names and the other 18 keep -1
	 * and their layout text. Entries past index 20 are never shown.
	 */
	private void bindThemeTexts()
	{
		// Every slot starts empty, so a rebuild never keeps indexes from an earlier binding.
		itemIndexes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		if (languageCount > 0)
		{
			itemIndexes[6] = 0;
			themeText6.setText(
					AppState.languageList.get(itemIndexes[6]).getName());
		}

		if (languageCount > 1)
		{
			itemIndexes[11] = 1;
			themeText11.setText(
					AppState.languageList.get(itemIndexes[11]).getName());
		}

		if (languageCount > 2)
		{
			itemIndexes[10] = 2;
			themeText10.setText(
					AppState.languageList.get(itemIndexes[10]).getName());
		}

		if (languageCount > 3)
		{
			itemIndexes[4] = 3;
			themeText4.setText(
					AppState.languageList.get(itemIndexes[4]).getName());
		}

		if (languageCount > 4)
		{
			itemIndexes[12] = 4;
			themeText12.setText(
					AppState.languageList.get(itemIndexes[12]).getName());
		}

		if (languageCount > 5)
		{
			itemIndexes[17] = 5;
			themeText17.setText(
					AppState.languageList.get(itemIndexes[17]).getName());
		}

		if (languageCount > 6)
		{
			itemIndexes[8] = 6;
			themeText8.setText(
					AppState.languageList.get(itemIndexes[8]).getName());
		}

		if (languageCount > 7)
		{
			itemIndexes[13] = 7;
			themeText13.setText(
					AppState.languageList.get(itemIndexes[13]).getName());
		}

		if (languageCount > 8)
		{
			itemIndexes[18] = 8;
			themeText18.setText(
					AppState.languageList.get(itemIndexes[18]).getName());
		}

		if (languageCount > 9)
		{
			itemIndexes[9] = 9;
			themeText9.setText(
					AppState.languageList.get(itemIndexes[9]).getName());
		}

		if (languageCount > 10)
		{
			itemIndexes[1] = 10;
			themeText1.setText(
					AppState.languageList.get(itemIndexes[1]).getName());
		}

		if (languageCount > 11)
		{
			itemIndexes[5] = 11;
			themeText5.setText(
					AppState.languageList.get(itemIndexes[5]).getName());
		}

		if (languageCount > 12)
		{
			itemIndexes[14] = 12;
			themeText14.setText(
					AppState.languageList.get(itemIndexes[14]).getName());
		}

		if (languageCount > 13)
		{
			itemIndexes[19] = 13;
			themeText19.setText(
					AppState.languageList.get(itemIndexes[19]).getName());
		}

		if (languageCount > 14)
		{
			itemIndexes[3] = 14;
			themeText3.setText(
					AppState.languageList.get(itemIndexes[3]).getName());
		}

		if (languageCount > 15)
		{
			itemIndexes[0] = 15;
			themeText0.setText(
					AppState.languageList.get(itemIndexes[0]).getName());
		}

		if (languageCount > 16)
		{
			itemIndexes[15] = 16;
			themeText15.setText(
					AppState.languageList.get(itemIndexes[15]).getName());
		}

		if (languageCount > 17)
		{
			itemIndexes[20] = 17;
			themeText20.setText(
					AppState.languageList.get(itemIndexes[20]).getName());
		}

		if (languageCount > 18)
		{
			itemIndexes[2] = 18;
			themeText2.setText(
					AppState.languageList.get(itemIndexes[2]).getName());
		}

		if (languageCount > 19)
		{
			itemIndexes[7] = 19;
			themeText7.setText(
					AppState.languageList.get(itemIndexes[7]).getName());
		}

		// Slot 16 is the last one filled; across all the steps each of the 21 slots is used
		// exactly once.
		if (languageCount > 20)
		{
			itemIndexes[16] = 20;
			themeText16.setText(
					AppState.languageList.get(itemIndexes[16]).getName());
		}
	}

	/**
	 * Replaces the shared list with a fresh one; languageCount stays 0 unless the serverType is 1
	 * or 3.
	 */
	private void loadLanguages()
	{
		if (AppState.languageList != null)
		{
			AppState.languageList = null;
		}

		// A new list is made on every creation, so the names bound later come only from this
		// screen's query.
		AppState.languageList = new ArrayList();

		// With any other serverType the new list stays empty, so bindThemeTexts fills no slot.
		switch (AppState.serverType)
		{
		case 1:
		case 3:
			// Query the language list
			languageCount = ListParser.queryList(
					listCommand,
					AppState.languageList);
			break;
		}
	}

	/**
	 * Scales the item from normal size to scaleX by scaleY around its centre over 500 ms, and
	 * fillAfter holds the end size. Each call starts again from 1.0, so calling with 1.0F, 1.0F
	 * after 1.2F snaps the item back to normal size.
	 */
	public void animateScale(LinearLayout item, float scaleX,
			float scaleY)
	{
		AnimationSet scaleSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1.0F, scaleX, 1.0F,
				scaleY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleSet.setDuration(500L);
		scaleSet.setFillAfter(true);
		scaleSet.setFillBefore(false);
		scaleSet.addAnimation(scale);
		item.startAnimation(scaleSet);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// A child screen finishing with RESULT_OK also closes this one.
		switch (resultCode)
		{
		// Any other result code leaves this screen open.
		case Activity.RESULT_OK:
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// FEATURE_NO_TITLE must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.themeview);
		// The superclass onCreate runs only after the content view exists, so TopActivity's setup
		// runs with this layout already in place.
		super.onCreate(savedInstanceState);
		// These values mark which screen is in front; onResume writes them again.
		AppState.currentActivityId = screenId;
		AppState.viewMode = screenViewMode;
		// Order matters: loadLanguages sets languageCount and the list, initViews finds the text
		// views, and bindThemeTexts needs both.
		loadLanguages();
		initViews();
		bindThemeTexts();
		// The action is the package prefix plus the screen id, here
		// com.pelmezo.androidktv.activity.12, so only broadcasts aimed at this screen reach the
		// receiver.
		IntentFilter filter = new IntentFilter(
				"com.pelmezo.androidktv.activity."
						+ AppState.currentActivityId);
		broadcastReceiver = new LanguageBroadcastReceiver(this);
		registerReceiver(broadcastReceiver, filter);
		handler.postDelayed(delayedStartTask, 150L);
	}

	@Override
	protected void onDestroy()
	{
		// Removes the receiver added in onCreate before the superclass tears the activity down.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// A song list opened from here set its own id and mode.
		AppState.currentActivityId = screenId;
		AppState.viewMode = screenViewMode;
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		// Adds nothing to the superclass start.
		super.onStart();
	}

	/**
	 * Receiver registered for this screen's action; it keeps the activity reference and leaves all
	 * handling to BottomActivity.MyBroadcastReceiver.
	 */
	public static class LanguageBroadcastReceiver extends BottomActivity.MyBroadcastReceiver
	{
		final LanguageActivity activity;

		public LanguageBroadcastReceiver(LanguageActivity activity)
		{
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			super.onReceive(context, intent);
		}
	}
}
