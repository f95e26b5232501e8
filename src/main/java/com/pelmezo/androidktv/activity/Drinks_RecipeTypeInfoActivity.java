/*
 * Lists the recipe types of the channel named in the launching intent. readExtras takes the
 * channel id and name. loadRecipeTypes sends a Lookup_RecipeTypes query and replaces
 * AppState.recipeTypes with the result, padded to six entries. initViews attaches the list with
 * item-click, touch and scroll handling. Navigation shows the channel name. A receiver on this
 * screen's id action is registered in onCreate and unregistered in onDestroy, and a child result
 * of -2 is forwarded upward before the screen finishes.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.TagRecipeType;
import com.pelmezo.androidktv.services.ServerDataReader;

import java.util.ArrayList;
import android.content.Context;

public class Drinks_RecipeTypeInfoActivity extends TopActivity {
	ListView recipeList;
	private TextView naviText;
	private DrinksNameAdapter adapter;
	int offsetY = 0;
	int lastIndex = 0;
	int heightPadding = 0;
	int[] bounds = new int[2];
	int scrollPosition = 0;
	int selectedIndex = 0;
	int pageIndex = 0;
	// -------初始化变量-----
	private Bundle extras = new Bundle();
	private RelativeLayout bottomLayout;
	private int currentId = 0;
	int recipeChannelId;// 从上个界面传过来选择的channel ID
	String recipeChannelName;// 从上个界面传递过来选择的channel 的name

	private ImageButton backButton;

	ImageButton menuButton;
	Drinks_RecipeTypeInfoBroadcastReceiver broadcastReceiver;
	final Handler handler = new Handler();

	/**
	 * The touch and scroll listeners share this one refresh task for the list's view id.
	 */
	Runnable refreshTask = new ListRefreshTask(this, R.id.drinks_recipeinfo_list);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screen id comes from AppState rather than the intent. It keys the navigation entry
		// and the broadcast action.
		currentId = AppState.launchActivityId;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_recipeinfo);// 加载主界面
		super.onCreate(savedInstanceState);
		// readExtras must come first, since the query needs recipeChannelId and setActionLabel
		// needs recipeChannelName.
		readExtras();
		loadRecipeTypes();
		initViews();
		setActionLabel(currentId);
		OrderHelper.showCategoryPath(currentId, naviText);
		// 注册监听器
		IntentFilter filter = new IntentFilter("com.pelmezo.androidktv.activity"
				+ "." + currentId);
		broadcastReceiver = new Drinks_RecipeTypeInfoBroadcastReceiver(this);
		// The action is com.pelmezo.androidktv.activity plus this screen's id.
		registerReceiver(broadcastReceiver, filter);
		if (AppState.screenHeight == 800) {
			heightPadding = 127;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes -2 up with an intent naming Drinks_RecipeChannelInfoActivity, which in turn
		// finishes its own screen.
		if (resultCode == -2) {
			Intent it = new Intent();
			it.setClass(Drinks_RecipeTypeInfoActivity.this,
					Drinks_RecipeChannelInfoActivity.class);
			Drinks_RecipeTypeInfoActivity.this.setResult(-2, it);
			finish();
		}
	}

	private void initViews() {
		if (AppState.adjustLayout) {
			bottomLayout = (RelativeLayout) findViewById
					(R.id.drinks_recipeinfo_bottom);
			LinearLayout toptext = (LinearLayout) findViewById
					(R.id.toptext);

			LayoutParams toptextParams = (LayoutParams) toptext
					.getLayoutParams();
			LayoutParams bottomlayoutParams = (LayoutParams) bottomLayout
					.getLayoutParams();
			// Only 800-pixel-high screens get the tighter margins; other heights keep the params
			// as read.
			if (AppState.screenHeight == 800) {
				toptextParams.height = 20;
				toptextParams.topMargin = -5;
				bottomlayoutParams.topMargin = 0;
				bottomlayoutParams.bottomMargin = -8;
			}

			toptext.setLayoutParams(toptextParams);
			bottomLayout.setLayoutParams(bottomlayoutParams);

		}
		// -------------------------------加载控件-----
		naviText = (TextView) findViewById
				(R.id.drinks_recipeinfo_navi);
		// ----返回---
		backButton = (ImageButton) findViewById
				(R.id.drinks_recipeinfo_back);
		backButton.setOnTouchListener(new DrinksTopButtonListener(this));
		// -------菜单------
		menuButton = (ImageButton) findViewById
				(R.id.drinks_recipeinfo_selectandmenu);
		menuButton.setOnTouchListener(new DrinksTopButtonListener(this));
		// 远程点单时隐藏菜单按钮
		if (AppState.remoteOrder == 1) {
			// INVISIBLE keeps the hidden button's space in the top bar.
			menuButton.setVisibility(View.INVISIBLE);
		} else {
			menuButton.setVisibility(View.VISIBLE);
		}

		// -------------------------------加载列表-----
		recipeList = (ListView) findViewById
				(R.id.drinks_recipeinfo_list);
		// Older SDKs have no edge-glow overscroll, so they skip this.
		if (AppState.sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {

			OrderHelper
					.setOverscrollDrawables(this, recipeList, "mEdgeGlowBottom");
			OrderHelper.setOverscrollDrawables(this, recipeList, "mEdgeGlowTop");
		}
		// 加载适配器
		adapter = new DrinksNameAdapter(
				Drinks_RecipeTypeInfoActivity.this);
		recipeList.setSelector(R.drawable.toplist_selector);
		recipeList.setAdapter(adapter); // 设置列表自定义的适配器
		recipeList.setOnItemClickListener(new RecipeTypeItemClickListener(this));
		recipeList.setOnTouchListener(new DrinksListListener(handler, refreshTask));
		recipeList.setOnScrollListener(new DrinksListListener(handler, refreshTask));
	}
	public void loadRecipeTypes() {
		// The room IP is the remote room's IP only in remote ordering. Sign is 1 only when
		// signFlag is 1, and IsGetPresent is 4 in present mode, otherwise 0.
		String param = String.format(
				"Lookup_RecipeTypes MachineIpAddress:%s RoomIpAddress:%s RecipeChannelID:%d StafflNo:%s Sign:%d IsGetPresent:%d",
				AppState.stbIp,
				AppState.remoteOrder == 1 ? AppState.remoteRoomIp : AppState.stbIp,
				recipeChannelId, AppState.staffNo, AppState.signFlag == 1 ? 1 : 0,
				AppState.presentMode == 1 ? 4 : 0);
		if (AppState.recipeTypes != null) {
			AppState.recipeTypes = null;
		}

		// Each load starts from a new empty list, so types from an earlier channel never remain.
		AppState.recipeTypes = new ArrayList<TagRecipeType>();
		// 填充种类
		int recipeTypes = ServerDataReader.fetchTagRecipeTypes(param,
				AppState.recipeTypes, new TagRecipeType());
		// Pads to six rows with id -1 placeholders. For example, 0 types from the server give six
		// placeholders at indexes 0 through 5.
		if (recipeTypes < 6) {
			for (int i = 0; i < (6 - recipeTypes); i++) {
				TagRecipeType type = new TagRecipeType();
				type.setId(-1);
				AppState.recipeTypes.add(recipeTypes + i, type);
			}
		}
	}

	/**
	 * The navigation label is the channel name from the intent, pushed under this screen's id.
	 */
	public void setActionLabel(int channelId) {
		OrderHelper.pushNavigation(channelId, recipeChannelName, "");
	}
	public void readExtras() {
		// getExtras returns null when the intent has no extras, so the launcher must supply them.
		// A missing channel id reads as 0.
		extras = getIntent().getExtras();
		recipeChannelId = extras.getInt("dwRecipeChannelID");
		recipeChannelName = extras.getString("szRecipeChannelName");
		Log.d("AndroidKTV", "点击:" + recipeChannelId + "  " + recipeChannelName);
	}

	@Override
	protected void onDestroy() {
		// Writes this screen's id back to AppState.launchActivityId and marks the page closed
		// before the receiver is removed.
		AppState.launchActivityId = currentId;
		AppState.pageOpen = false;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		// Runs on each return, so the path text follows this screen's id again.
		AppState.currentActivityId = currentId;
		OrderHelper.showCategoryPath(AppState.currentActivityId, naviText);

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	public static class Drinks_RecipeTypeInfoBroadcastReceiver extends
			BottomActivity.MyBroadcastReceiver
	{
		final Drinks_RecipeTypeInfoActivity activity;

		public Drinks_RecipeTypeInfoBroadcastReceiver(
				Drinks_RecipeTypeInfoActivity activity)
		{
			super(activity);
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The base receiver handles each broadcast before this subclass reads its extras.
			super.onReceive(context, intent);
			Bundle bundle = intent.getExtras();
			int actionTo = bundle.getInt("DRINKS_RECIEPTYPEINFO");
		}
	}
}
