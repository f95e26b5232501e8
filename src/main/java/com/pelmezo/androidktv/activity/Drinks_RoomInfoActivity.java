/*
 * Lists the rooms the current staff member has booked and keeps that list in the shared
 * AppState.staffBookingRooms. onCreate takes the panel id from AppState.launchActivityId, fetches
 * and pads the rooms, wires the views and list listeners, pushes a navigation entry and registers
 * a broadcast receiver keyed by that id. onDestroy hands the id back, clears AppState.pageOpen and
 * unregisters the receiver. onResume marks this panel as the current activity and redraws its
 * category path.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RoomInfo;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.ServerDataReader;
import android.content.Context;

public class Drinks_RoomInfoActivity extends TopActivity {

	ListView roomList;
	int scrollOffset = 0;
	int lastScrollY = 0;
	int heightPadding = 0;
	int[] listPadding = new int[2];
	int touchStartX = 0;
	int touchStartY =0;
	int touchStartTime = 0;
	private Bundle extras = new Bundle();
	Drinks_RoomInfoBroadcastReceiver broadcastReceiver;
	private ImageButton backButton;
	private DrinksNameAdapter adapter;
	private RelativeLayout bottomLayout ;
	private TextView naviText;
	private int currentId = 0;
	
	final Handler handler = new Handler();
	Runnable refreshTask = new ListRefreshTask(this, R.id.drinks_roominfo_list);
		
	private void initViews() {
		// The layout is adjusted only when AppState.adjustLayout is set. Only on 800-pixel-wide
		// screens is the top text shrunk to 20 high and the bottom bar pulled down by 8; on other
		// widths the same parameters are set back unchanged.
		if (AppState.adjustLayout) {
			bottomLayout = (RelativeLayout) findViewById(R.id.drinks_recipeinfo_bottom);
			LinearLayout toptext = (LinearLayout) findViewById(R.id.toptext);
			RelativeLayout.LayoutParams toptextParams = (RelativeLayout.LayoutParams) toptext
					.getLayoutParams();
			RelativeLayout.LayoutParams bottomlayoutParams = (RelativeLayout.LayoutParams) bottomLayout
					.getLayoutParams();

			if (AppState.screenWidth == 800) {
				toptextParams.height = 20;
				toptextParams.topMargin=-5;
				bottomlayoutParams.topMargin = 0;
				bottomlayoutParams.bottomMargin = -8;
			}

			toptext.setLayoutParams(toptextParams);
			bottomLayout.setLayoutParams(bottomlayoutParams);
		}
		
		naviText = (TextView) findViewById(R.id.drinks_roominfo_navi);
		backButton = (ImageButton) findViewById(R.id.drinks_roominfo_back);
		backButton.setOnTouchListener(new DrinksTopButtonListener(this));
		
		roomList = (ListView) findViewById(R.id.drinks_roominfo_list);
		// The overscroll glow is replaced only on API level 9 and later; the top and bottom glows
		// are passed to OrderHelper by name as strings.
		if (AppState.sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
			OrderHelper.setOverscrollDrawables(this, roomList, "mEdgeGlowBottom");
			OrderHelper.setOverscrollDrawables(this, roomList, "mEdgeGlowTop");
		}
		adapter = new DrinksNameAdapter(this);
		roomList.setSelector(R.drawable.toplist_selector);
		roomList.setAdapter(adapter);
		roomList.setOnItemClickListener(new RoomInfoItemClickListener(this));
		// The touch and scroll listeners are separate objects but share one handler and one
		// refresh task, so either of them can schedule the same list refresh.
		roomList.setOnTouchListener(new DrinksListListener(handler, refreshTask));
		roomList.setOnScrollListener(new DrinksListListener(handler, refreshTask));
	}
	
	public void showNavigation(int panelIdx) {
		OrderHelper.pushNavigation(panelIdx, "代订房台", "");
	}
	
	@Override
	protected void onResume() {
		// The current activity id is set before super.onResume, so the category path drawn into
		// naviText belongs to this panel.
		AppState.currentActivityId = currentId;
		OrderHelper.showCategoryPath(AppState.currentActivityId, naviText);
		super.onResume();
	}
	
	public void loadExtras() {
		Intent intent = getIntent();
		extras = intent.getExtras();
	}
	
	public void loadStaffBookingRooms() {
		// Sign is 1 only when staffSign is exactly 1; any other value, such as 2, sends Sign:0.
		String reqStr = String.format("StaffBookingRoomInfo StaffNo:%s Sign:%d", AppState.staffNo,(AppState.staffSign == 1 ? 1 : 0));

		if (AppState.staffBookingRooms != null) {
			AppState.staffBookingRooms = null;
		}
		// Each call replaces the shared list with a new one, so rows from an earlier load are
		// dropped. The fetch fills this list and returns how many rooms it added.
		AppState.staffBookingRooms = new ArrayList();
		RoomInfo room = new RoomInfo();
		int cnt = ServerDataReader.fetchTagStaffBookingRoomInfos(reqStr, AppState.staffBookingRooms, room);

		// Pad the list with empty rows so that at least six are shown
		if (cnt < 6) {
			// For example, cnt 4 adds two rooms with empty names at indices 4 and 5. With a cnt of
			// 6 or more nothing is added.
			for (int i = 0; i < (6 - cnt); i++) {
				room = new RoomInfo();
				room.setName("");
				AppState.staffBookingRooms.add(cnt + i, room);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of -2 from a child activity also closes this one; the request code and
		// every other result code are ignored.
		if (resultCode == -2) {
			finish();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// currentId must be read before the broadcast filter is built, since the action name ends
		// with it.
		currentId = AppState.launchActivityId;
		// The title bar is removed and the window made full screen; the feature
		// must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_roominfo);
		super.onCreate(savedInstanceState);
		loadExtras();
		loadStaffBookingRooms();
		initViews();
		showNavigation(currentId);
		// The action name ends with the panel id, so this receiver gets only broadcasts sent for
		// that id.
		IntentFilter filter = new IntentFilter("com.pelmezo.androidktv.activity." + currentId);
		broadcastReceiver = new Drinks_RoomInfoBroadcastReceiver(this);
		registerReceiver(this.broadcastReceiver, filter);
		// heightPadding is 127 only on 800-wide screens and stays 0 otherwise.
		if (AppState.screenWidth == 800) {
			this.heightPadding = 127;
		}
	}

	@Override
	protected void onDestroy() {
		// currentId is written back so the next panel opened starts from this index.
		AppState.launchActivityId = currentId;
		AppState.pageOpen = false;
		// The receiver registered in onCreate must be unregistered here, once per registration, or
		// the activity would stay referenced after it is destroyed.
		unregisterReceiver(this.broadcastReceiver);
		super.onDestroy();
	}

	public static class Drinks_RoomInfoBroadcastReceiver extends BottomActivity.MyBroadcastReceiver
	{

		final Drinks_RoomInfoActivity roomActivity;

		public Drinks_RoomInfoBroadcastReceiver(Drinks_RoomInfoActivity activity)
		{
			super(activity);
			this.roomActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
		}
	}
}
