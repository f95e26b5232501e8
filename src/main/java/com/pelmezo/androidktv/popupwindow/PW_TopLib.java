/*
 * Shows a full-screen popup listing one of seven themed song lists, chosen by index, with a
 * draggable scrollbar thumb. The constructor shows the window and fills AppState.mediaList through
 * loadItems. It then picks the scrollbar track size from the screen width and calls initViews.
 * initViews binds the close controls, the list adapter, the scroll and click listeners, and a
 * receiver through which broadcast code 41 makes the adapter redraw. The adapter and listeners
 * receive this popup and use its package-visible fields. release unregisters the receiver,
 * dismisses the window and clears AppState.popupShowing.
 */
package com.pelmezo.androidktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.ListViewWithoutEdgeGlow;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.services.ListParser;
import com.pelmezo.androidktv.services.MediaListLoader;

import java.util.ArrayList;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

//主题库弹出层
public class PW_TopLib extends BasePopup 
{
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View rootView;
	private ImageButton closeButton;
	private ImageButton backgroundButton;
	private ImageButton backImageButton;
	ListViewWithoutEdgeGlow list;
	ImageButton scrollbar;
	AbsoluteLayout.LayoutParams scrollbarParams;
	AbsoluteLayout.LayoutParams itemParams;
	TopLibAdapter adapter;
	Context context;
	int currentIndex;
	int pageIndex = 0;
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * height is the track length that placeButtonScaled scales against; 350 by 315 applies to
	 * widths other than 800 and 1280.
	 */
	int width = 350;
	int height = 315;
	private MyBroadcastReceiver receiver;
	boolean thumbHeld=false;
	
	public PW_TopLib(Context context,View anchor,int index)
	{
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.popupwindow_toplib,
				null, false);
		popupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.showAtLocation(anchor, Gravity.LEFT, 0, 0);
		// Loads before initViews so the adapter created there starts with the filled list.
		loadItems(index);
		
		if(AppState.screenWidth == 800)
		{
			width = 310;
			height = 265;
		}
		else if(AppState.screenWidth == 1280)
		{
			width = 400;
			height = 365;
		}
		initViews(rootView);
	}
		
	@Override
	public void release()
	{
		//取消广播接收器的注册
		if(receiver != null)
		{
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		//关闭当前界面
		this.popupWindow.dismiss();
		AppState.popupShowing=false;
		super.release();
	}
	
	//加载主题歌曲列表数据
	public void loadItems(int index)
	{
		// Index selects the query: for example index 5 sends dayNum 7 on server type 1 but
		// languageType 6 on type 3. An index outside 0 to 6 sends all zeros.
		int languageType = 0;//点歌语言类型
		int isNewSong = 0;//是否新歌
		int dayNum = 0;
		switch(index){
		case 0:
			if(AppState.serverType == 3)
			{
				dayNum = 1;
			}
			break;
		case 1:
			languageType = 2;
			break;
		case 2:
			languageType = 3;
			break;
		case 3:
			languageType = 4;
			break;
		case 4:
			isNewSong = 1;
			break;
		case 5:
			if(AppState.serverType == 3)
			{
				languageType = 6;
			}
			else
				dayNum = 7;
			break;
		case 6:
			if(AppState.serverType == 3)
			{
				languageType = 5;
			}
			else
				dayNum = 30;
			break;
		}		
		// Requests at most 200 items for the set-top box IP; length and stroke filters are 0.
		String sqlInfoString = String.format("NEW3DSequence_Media DayNum:%d IsNewSong:%d Length:%d StrokeNum:%d Media_SS:NULL HeadStroke:NULL LanguageID:%d SongName:NULL Type_ID:%d Page_Count:%d STB_IP:%s\r\n\r\n",
				dayNum,isNewSong,0,0,languageType, 0, 200,AppState.stbIp);
		// Except the demo list (serverType 2), the shared list is cleared in place so other holders
		// of the same reference see the new contents.
		if(AppState.serverType == 2)
		{
			// the demo list is what the rank lists show in server type 2, so it is kept
		}
		else if(AppState.mediaList != null)
		{
			AppState.mediaList.clear();
		}
		else
		{
			AppState.mediaList = new ArrayList<MediaItem>();
		}
		int count = 0;
		switch(AppState.serverType)
		{
		case 1:
		case 3:		
			{//获取主题歌曲库列表数据	
				// Appends parsed items into the shared list, which was emptied above.
				ListParser.parse(sqlInfoString,AppState.mediaList,new MediaItem(),true);
				count = AppState.mediaList.size();
				for(int i=0;i<AppState.mediaList.size();i++)
				{
				}
			}
			break;
		case 2:
			{			
				// Server type 2 shows the demo list; other server types leave the list empty,
				// which is then padded below.
				count = AppState.mediaList.size();
			}
			break;
		}
		//不满足6个时补充空数据
		if(count < 6)
		{
			for(int i=0;i<(6-count);i++)
			{
				MediaItem item = new MediaItem();
				item.setItemType(-1);
				AppState.mediaList.add(count + i,item);
			}
		}
	}

	public void initViews(View rootView)
	{
		closeButton = (ImageButton)rootView.findViewById(R.id.toplib_close);
		backgroundButton = (ImageButton)rootView.findViewById(R.id.toplib_background);
		backImageButton = (ImageButton)rootView.findViewById(R.id.toplib_backimage);
		list = (ListViewWithoutEdgeGlow)rootView.findViewById(R.id.toplib_list);
		scrollbar = (ImageButton)rootView.findViewById(R.id.toplib_scrollbar);

		closeButton.setOnTouchListener(new DismissTouchListener(this));
		backgroundButton.setOnTouchListener(new DismissTouchListener(this));
		scrollbarParams = (AbsoluteLayout.LayoutParams)scrollbar.getLayoutParams();

		adapter = new TopLibAdapter(this);		
		list.setSelector(R.drawable.toplist_selector);
		list.setOnScrollListener(new ListScrollListener(this));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		scrollbar.setOnTouchListener(new ScrollbarTouchListener(this));
		
		IntentFilter filter =new IntentFilter("com.pelmezo.androidktv.activity.popwindow.TopLib");
		receiver =new MyBroadcastReceiver(this);
		context.registerReceiver(receiver, filter);
	}
	
	//滚动条按钮绝对定位
	public void placeButton(ImageButton button,int y)
	{
		// Keeps the thumb's size and x from the layout and changes only y.
		AbsoluteLayout.LayoutParams params =
	                new AbsoluteLayout.LayoutParams(scrollbarParams.width,scrollbarParams.height,scrollbarParams.x,y);
		button.setLayoutParams(params);
	}
	
	//滚动条按钮比例缩放
	public void placeButtonScaled(ImageButton button,int firstVisibleItem,int allCount)
	{
		// Maps the first visible row to a track offset; for example row 50 of 200 with height 315
		// gives 0.25 × 315 = 78, so y is the base plus 78. An allCount of 0 keeps the base
		// position and avoids dividing by zero.
		int y = scrollbarParams.y;
		if(allCount != 0)
		{
			double firstPercentage = (double)firstVisibleItem/allCount;
			int filterY = (int)(firstPercentage*height);
			y = scrollbarParams.y + filterY;
		}
		AbsoluteLayout.LayoutParams params =
				new AbsoluteLayout.LayoutParams(scrollbarParams.width,scrollbarParams.height,scrollbarParams.x,y);
		button.setLayoutParams(params);
	}

	public static class MyBroadcastReceiver extends BroadcastReceiver
	{
		final PW_TopLib topLib;

		public MyBroadcastReceiver(final PW_TopLib popup)
		{
			super();
			topLib = popup;
		}

		@Override
		public void onReceive(Context context,Intent intent)
		{
			Bundle bundle = intent.getExtras();
			// Only code 41 is acted on; other codes are ignored.
			int code = bundle.getInt("TOPLIBINFO");			
			switch(code)
			{
			case 41:
				topLib.adapter.notifyDataSetChanged();
				break;
			}
		}    	
	}
}
