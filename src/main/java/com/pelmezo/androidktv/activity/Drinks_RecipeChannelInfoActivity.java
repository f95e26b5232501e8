/*
 * Shows the list of drink recipe channels. onCreate takes this screen's id from
 * AppState.launchActivityId, fetches the channels from the server into the shared
 * AppState.recipeChannels list (padded to at least six entries), then builds the list and buttons
 * and pushes a navigation label. A broadcast receiver listens on an action built from the screen
 * id. It is registered in onCreate and unregistered in onDestroy, which also writes the id back to
 * AppState.launchActivityId and clears the present, remote-order and order-mode flags. A child
 * result of -2 closes this screen as well.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.pelmezo.androidktv.model.TagRecipeChannel;
import com.pelmezo.androidktv.services.ServerDataReader;

import java.util.ArrayList;
import android.content.Context;

public class Drinks_RecipeChannelInfoActivity extends TopActivity {
	ListView recipeList;
	private TextView naviText;
	private DrinksNameAdapter adapter;
	int offsetY = 0;
	int heightPadding = 0;
	int lastIndex = 0;
	int[] bounds = new int[2];
	int scrollPosition = 0;
	int selectedIndex = 0;
	int pageIndex = 0;
	// -------初始化变量-----
	private RelativeLayout bottomLayout;
	private int channelId = 0;
	private ImageButton backButton;

	ImageButton menuButton;

	Drinks_RecipeChannelInfoBroadcastReceiver broadcastReceiver;
	final Handler handler = new Handler();

	/**
	 * One refresh task, tied to the list's view id, is shared by the touch and scroll listeners,
	 * so both post the same work to handler.
	 */
	Runnable refreshTask = new ListRefreshTask(this, R.id.drinks_recipeinfo_list);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Read first because the navigation label, the category path and the receiver's action all
		// depend on this id.
		channelId = AppState.launchActivityId;
		// requestWindowFeature has to run before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_recipeinfo);// 加载主界面
		super.onCreate(savedInstanceState);
		// Data is fetched before the views are built, and initViews must run before
		// showCategoryPath because it assigns naviText.
		loadRecipeChannels();
		initViews();
		setActionLabel(channelId);
		OrderHelper.showCategoryPath(channelId, naviText);
		// 注册监听器
		IntentFilter filter = new IntentFilter("com.pelmezo.androidktv.activity"
				+ "." + channelId);
		broadcastReceiver = new Drinks_RecipeChannelInfoBroadcastReceiver(this);
		// The action ends in this screen's id (id 30 gives com.pelmezo.androidktv.activity.30), so
		// broadcasts for other screens are not delivered here.
		registerReceiver(broadcastReceiver, filter);
		// Only 800-pixel-high screens get this padding; on every other height it stays 0.
		if (AppState.screenHeight == 800) {
			heightPadding = 127;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the screen open. For -2, every branch finishes; only
		// channel 30 passes -2 up to its caller, with an intent naming Drinks_MenuStaffActivity.
		if (resultCode == -2) {
			if (channelId == 30) {
				Intent it = new Intent();
				it.setClass(Drinks_RecipeChannelInfoActivity.this,
						Drinks_MenuStaffActivity.class);
				Drinks_RecipeChannelInfoActivity.this.setResult(-2, it);
				finish();

			} else if (channelId == 15) {
				finish();
			} else {
				finish();
			}
		}
	}

	// -----加菜谱频道数据-----
	public void loadRecipeChannels() {
		// Builds the text command sent to the server. In remote ordering the room address is the
		// remote room's IP, otherwise the set-top box IP. Sign is 1 only when signFlag is 1, and
		// IsGetPresent is 4 in present mode, otherwise 0.
		String param = String.format(
				"Lookup_RecipeChannels MachineIpAddress:%s RoomIpAddress:%s StaffNo:%s Sign:%d IsGetPresent:%d",
				AppState.stbIp,
				AppState.remoteOrder == 1 ? AppState.remoteRoomIp : AppState.stbIp, AppState.staffNo,
				AppState.signFlag == 1 ? 1 : 0,
				AppState.presentMode == 1 ? 4 : 0);
		if (AppState.recipeChannels != null) {
			AppState.recipeChannels = null;
		}
		// Each call drops the previous channel list and assigns a fresh one, so the fetch below
		// fills an empty list.
		AppState.recipeChannels = new ArrayList<TagRecipeChannel>();
		// 填充频道
		int channels = ServerDataReader.fetchTagRecipeChannels(param,
				AppState.recipeChannels, new TagRecipeChannel());
		// The list is padded to six rows with placeholders whose id is -1. For example, 4 channels
		// from the server give two placeholders at indexes 4 and 5; 6 or more add none.
		if (channels < 6) {
			for (int i = 0; i < (6 - channels); i++) {
				TagRecipeChannel rc = new TagRecipeChannel();
				rc.setId(-1);
				AppState.recipeChannels.add(channels + i, rc);
			}
		}
	}

	private void initViews() {
		// On 800-pixel-high screens the top text and bottom bar margins are tightened. On other
		// heights the params are set back unchanged.
		if (AppState.adjustLayout) {
			bottomLayout = (RelativeLayout) findViewById
					(R.id.drinks_recipeinfo_bottom);
			LinearLayout toptext = (LinearLayout) findViewById
					(R.id.toptext);
			LayoutParams toptextParams = (LayoutParams) toptext
					.getLayoutParams();
			LayoutParams bottomlayoutParams = (LayoutParams) bottomLayout
					.getLayoutParams();
			if (AppState.screenHeight == 800) {
				toptextParams.height = 20;
				toptextParams.topMargin = -5;
				bottomlayoutParams.topMargin = 0;
				bottomlayoutParams.bottomMargin = -8;
			}
			toptext.setLayoutParams(toptextParams);
			bottomLayout.setLayoutParams(bottomlayoutParams);
		}
		//-----------------------------------加载控件--------
		naviText = (TextView) findViewById
				(R.id.drinks_recipeinfo_navi);
		// ----返回---
		backButton = (ImageButton) findViewById
				(R.id.drinks_recipeinfo_back);
		// The back and menu buttons share one listener class, each with its own instance.
		backButton.setOnTouchListener(new DrinksTopButtonListener(this));
		// -------菜单------
		menuButton = (ImageButton) findViewById
				(R.id.drinks_recipeinfo_selectandmenu);
		menuButton.setOnTouchListener(new DrinksTopButtonListener(this));
		// 远程点单时隐藏菜单按钮
		if (AppState.remoteOrder == 1) {
			// INVISIBLE keeps the button's space in the layout, so the other top-bar controls do
			// not shift.
			menuButton.setVisibility(View.INVISIBLE);
		} else {
			menuButton.setVisibility(View.VISIBLE);
		}
		//----------------------------------------加载列表--------------------------
		recipeList = (ListView) findViewById
				(R.id.drinks_recipeinfo_list);
		// Edge-glow overscroll exists from Gingerbread on, so older SDKs skip this.
		if (AppState.sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {

			OrderHelper.setOverscrollDrawables(this, recipeList, "mEdgeGlowBottom");
			OrderHelper.setOverscrollDrawables(this, recipeList, "mEdgeGlowTop");
		}
		// 加载适配器
		adapter = new DrinksNameAdapter(
				Drinks_RecipeChannelInfoActivity.this);
		recipeList.setSelector(R.drawable.toplist_selector);
		recipeList.setAdapter(adapter); // 设置列表自定义的适配器
		recipeList.setOnItemClickListener(new RecipeChannelItemClickListener(this));
		recipeList.setOnTouchListener(new DrinksListListener(handler, refreshTask));
		recipeList.setOnScrollListener(new DrinksListListener(handler, refreshTask));
	}
	/**
	 * The label is "赠送" in present mode and "点单" otherwise, pushed under this screen's id.
	 */
	public void setActionLabel(int channelId) {
		if (AppState.presentMode == 1) {
			OrderHelper.pushNavigation(channelId, "赠送", "");
		} else {
			OrderHelper.pushNavigation(channelId, "点单", "");
		}
	}

	@Override
	protected void onDestroy() {
		// Closing this screen resets present, remote and order modes to 0, so the next query built
		// by loadRecipeChannels uses the set-top box IP and IsGetPresent 0.
		AppState.launchActivityId = channelId;
		AppState.pageOpen = false;
		unregisterReceiver(broadcastReceiver);
		AppState.presentMode = 0;
		AppState.remoteOrder = 0;
		AppState.orderModeFlag = 0;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the path text follows this screen's id again
		// after a child screen changed it.
		AppState.currentActivityId = channelId;
		OrderHelper.showCategoryPath(AppState.currentActivityId, naviText);
		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * Receiver for this screen's action; each broadcast is handed to the BottomActivity base
	 * receiver first.
	 */
	public static class Drinks_RecipeChannelInfoBroadcastReceiver extends
			BottomActivity.MyBroadcastReceiver
	{
		final Drinks_RecipeChannelInfoActivity activity;

		public Drinks_RecipeChannelInfoBroadcastReceiver(
				Drinks_RecipeChannelInfoActivity activity)
		{
			super(activity);
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent)
		{
			super.onReceive(context, intent);
			Bundle bundle = intent.getExtras();
			int actionTo = bundle.getInt("DRINKS_RECIEPCHANNELINFO");
		}
	}
}
