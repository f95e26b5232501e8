/*
 * Lists the drinks of one recipe type within one channel. The channel and type ids and names come
 * from the launching intent's extras. loadRecipes sends a Lookup_Recipes query that includes the
 * current pinyin search text and refills the shared AppState.recipes list, padded to six rows. The
 * list is reloaded in onResume and when the receiver gets action code 64, each time followed by
 * notifyDataSetChanged and a navigation update that shows the pinyin filter when one is set. A
 * child result of -2 is passed up with the same code and the screen finishes.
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
import com.pelmezo.androidktv.model.DrinkInfo;
import com.pelmezo.androidktv.services.ServerDataReader;

import java.util.ArrayList;
import android.content.Context;

public class Drinks_RecipeInfoActivity extends TopActivity {
	private TextView[] titleViews = new TextView[3];
	ListView recipeList;
	TextView naviText;
	RecipeAdapter adapter;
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
	private int recipeChannelId;// 从上个界面传过来选择的channel ID
	private String recipeChannelName;// 从上个界面传递过来选择的channel 的name
	private int recipeTypeId;
	String recipeTypeName;
	private int currentId = 0;
	private ImageButton backButton;

	ImageButton inquireButton;
	ImageButton menuButton;
	Drinks_RecipeInfoBroadcastReceiver broadcastReceiver;
	final Handler handler = new Handler();

	/**
	 * One refresh task, tied to the list's view id, serves both the touch and scroll listeners
	 * through handler.
	 */
	Runnable refreshTask = new ListRefreshTask(this, R.id.drinks_recipeinfo_list);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// -------加载标题参数------
		currentId = AppState.launchActivityId;
		// Clearing the search on entry makes the first query unfiltered, whatever text an earlier
		// visit left in AppState.
		AppState.pinyinSearch = "";// 清空拼音值
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_recipeinfo);// 加载主界面
		super.onCreate(savedInstanceState);
		// Order matters: readExtras supplies the channel and type ids used by the query, and
		// recipeTypeName used by setActionLabel; initViews assigns naviText before
		// showCategoryPath uses it.
		readExtras();
		loadRecipes();
		initViews();
		setActionLabel(currentId);
		OrderHelper.showCategoryPath(currentId, naviText);
		// 注册监听器
		IntentFilter filter = new IntentFilter("com.pelmezo.androidktv.activity"
				+ "." + currentId);
		broadcastReceiver = new Drinks_RecipeInfoBroadcastReceiver(this);
		// Listens on com.pelmezo.androidktv.activity followed by this screen's id and is
		// unregistered in onDestroy.
		registerReceiver(broadcastReceiver, filter);
		if (AppState.screenHeight == 800) {
			heightPadding = 127;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the -2 result one level up, with an intent naming
		// Drinks_RecipeTypeInfoActivity, so a chain of screens can close in turn.
		if (resultCode == -2) {
			Intent it = new Intent();
			it.setClass(Drinks_RecipeInfoActivity.this,
					Drinks_RecipeTypeInfoActivity.class);
			Drinks_RecipeInfoActivity.this.setResult(-2, it);
			finish();
		}
	}
	private void initViews() {
		if (AppState.adjustLayout) {
			// 设置底部
			bottomLayout = (RelativeLayout) findViewById
					(R.id.drinks_recipeinfo_bottom);
			LinearLayout toptext = (LinearLayout) findViewById
					(R.id.toptext);
			LayoutParams toptextParams = (LayoutParams) toptext
					.getLayoutParams();
			LayoutParams bottomlayoutParams = (LayoutParams) bottomLayout
					.getLayoutParams();
			// 屏幕高为800时
			if (AppState.screenHeight == 800) {
				toptextParams.height = 20;
				toptextParams.topMargin = -5;
				bottomlayoutParams.topMargin = 0;
				bottomlayoutParams.bottomMargin = -8;
			}
			toptext.setLayoutParams(toptextParams);
			bottomLayout.setLayoutParams(bottomlayoutParams);
		}
		//--------------------------标题--
		titleViews[0] = (TextView) findViewById
				(R.id.drinks_recipeinfo_title_1);
		titleViews[1] = (TextView) findViewById
				(R.id.drinks_recipeinfo_title_2);
		titleViews[2] = (TextView) findViewById
				(R.id.drinks_recipeinfo_title_3);
		titleViews[0].setVisibility(View.VISIBLE);
		titleViews[1].setVisibility(View.VISIBLE);
		titleViews[2].setVisibility(View.VISIBLE);
		//--------------------------------加载控件------
		// ----查询---
		inquireButton = (ImageButton) findViewById
				(R.id.drinks_recipeinfo_inquire);
		inquireButton.setVisibility(View.VISIBLE);
		inquireButton.setOnTouchListener(new DrinksTopButtonListener(this));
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
			// INVISIBLE rather than GONE keeps the button's space during remote ordering.
			menuButton.setVisibility(View.INVISIBLE);
		} else {
			menuButton.setVisibility(View.VISIBLE);
		}
		// --------------------------------加载列表------
		recipeList = (ListView) findViewById
				(R.id.drinks_recipeinfo_list);
		// Edge-glow overscroll exists from Gingerbread on, so older SDKs skip this.
		if (AppState.sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {

			OrderHelper.setOverscrollDrawables(this, recipeList, "mEdgeGlowBottom");
			OrderHelper.setOverscrollDrawables(this, recipeList, "mEdgeGlowTop");
		}
		// 加载适配器
		adapter = new RecipeAdapter(
				Drinks_RecipeInfoActivity.this);
		recipeList.setSelector(R.drawable.toplist_selector);
		recipeList.setAdapter(adapter); // 设置列表自定义的适配器
		recipeList.setOnItemClickListener(new RecipeItemClickListener(this));
		recipeList.setOnTouchListener(new DrinksListListener(handler, refreshTask));
		recipeList.setOnScrollListener(new DrinksListListener(handler, refreshTask));
	}

	/**
	 * Unlike the channel screen, the label is the type name from the intent, pushed under the
	 * given screen id.
	 */
	public void setActionLabel(int typeId) {
		OrderHelper.pushNavigation(typeId, recipeTypeName, "");
	}
	
	public void readExtras() {
		// The launching intent must carry extras, because getExtras returns null when it has none.
		// A missing int key reads as 0.
		extras = getIntent().getExtras();
		recipeChannelId = extras.getInt("dwRecipeChannelID");
		recipeChannelName = extras.getString("szRecipeChannelName");
		recipeTypeId = extras.getInt("dwRecipeTypesID");
		recipeTypeName = extras.getString("szRecipeTypesName");
	}
	// -----初始化查询数据
	public void loadRecipes() {
		// The pinyin text goes into the Search field as is; an empty search leaves "Search:" with
		// nothing after it. The room IP, Sign and IsGetPresent follow the same rules as the
		// channel query.
		String param = String
				.format("Lookup_Recipes MachineIpAddress:%s RoomIpAddress:%s RecipeChannelID:%d RecipeType_ID:%d Search:%s StaffNo:%s Sign:%d IsGetPresent:%d",
						AppState.stbIp,
						AppState.remoteOrder == 1 ? AppState.remoteRoomIp : AppState.stbIp,
						recipeChannelId,
						recipeTypeId,
						AppState.pinyinSearch,
						AppState.staffNo,
						AppState.signFlag == 1 ? 1 : 0,
						AppState.presentMode == 1 ? 4 : 0);
		// The existing list is emptied in place instead of being replaced, so anything holding the
		// same list object sees the refill.
		if (AppState.recipes != null) {
			while (AppState.recipes.size() > 0) {
				AppState.recipes.remove(0);
			}
		} else {
			AppState.recipes = new ArrayList<DrinkInfo>();
		}
		// 填充菜谱
		int recipes = ServerDataReader.fetchTagRecipes(param,
				AppState.recipes, new DrinkInfo());
		// Pads to six rows with id -1 placeholders. For example, 2 recipes give four placeholders
		// at indexes 2 through 5.
		if (recipes < 6) {
			for (int i = 0; i < (6 - recipes); i++) {
				DrinkInfo di = new DrinkInfo();
				di.setId(-1);
				AppState.recipes.add(recipes + i, di);
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Unlike the channel screen, the present, remote and order-mode flags are left unchanged
		// here.
		AppState.launchActivityId = currentId;
		AppState.pageOpen = false;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		AppState.currentActivityId = currentId;
		// Reloading on every resume picks up a pinyin search entered on another screen. For
		// example, pinyinSearch "ab" shows "拼音:ab" in the navigation.
		loadRecipes();
		adapter.notifyDataSetChanged();
		if (!AppState.pinyinSearch.equals("")) {
			OrderHelper.updateNavigation(AppState.currentActivityId, recipeTypeName, "拼音:"
					+ AppState.pinyinSearch);
		} else {
			OrderHelper.updateNavigation(AppState.currentActivityId, recipeTypeName, "");
		}

		OrderHelper.showCategoryPath(AppState.currentActivityId, naviText);
		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * Receiver for this screen's action; the base receiver sees each broadcast first.
	 */
	public static class Drinks_RecipeInfoBroadcastReceiver extends
			BottomActivity.MyBroadcastReceiver
	{
		final Drinks_RecipeInfoActivity activity;

		public Drinks_RecipeInfoBroadcastReceiver(
				Drinks_RecipeInfoActivity activity)
		{
			super(activity);
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent)
		{
			super.onReceive(context, intent);
			Bundle bundle = intent.getExtras();
			int actionTo = bundle.getInt("DRINKS_RECIEPINFO");
			// Only action code 64 is handled. It repeats the reload and navigation refresh that
			// onResume does, without the screen leaving the foreground.
			switch (actionTo)
			{
				case 64:
					// -----重新加载数据-----
					activity.loadRecipes();
					activity.adapter.notifyDataSetChanged();
					// 更新导航--
					if (!AppState.pinyinSearch.equals(""))
					{
						OrderHelper.updateNavigation(AppState.currentActivityId,
								activity.recipeTypeName, "拼音:" + AppState.pinyinSearch);
					}
					else
					{
						OrderHelper.updateNavigation(AppState.currentActivityId,
								activity.recipeTypeName, "");
					}
					OrderHelper.showCategoryPath(AppState.currentActivityId, activity.naviText);
					break;
			}
		}
	}
}
