/*
 * Shared base screen that puts a bar of playback buttons (cut, resing, original/accompany, pause,
 * mute, transpose, selected list) into each subclass screen and keeps the bar in step with
 * AppState. onCreate inflates the bar, binds and wires the buttons, adds the bar to the subclass's
 * bottombar container and registers the screen in AppState.activities; onDestroy removes it again.
 * onResume and the nested broadcast receiver both call refreshButtons, which reads
 * AppState.playerState and the accompany-card flag to pick each button's drawable and enabled
 * state. The receiver also updates the selected-song count, schedules song-list refreshes on a
 * one-slot pool, limits socket-error toasts and, on one room-state message, closes popups and
 * stacked screens.
 */
package com.pelmezo.androidktv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.MyActivity;
import com.pelmezo.androidktv.popupwindow.PlaybackPopup;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 底部功能按钮界面类
 **/
public class BottomActivity extends MyActivity
{
	/**
	 * Points at this activity itself and is set in onCreate; the receiver shows its toasts with
	 * it, and onPause and onResume pass it to MobclickAgent.
	 */
	protected Context context;
	
	// 视图对象
	private LinearLayout bottomLayout; // 底部功能区视图
	private LinearLayout bottomBar;//底部功能区菜单
	private ImageButton cutButton; // 切歌
	private ImageButton resingButton; // 重唱
	private ImageButton yuanchangButton; // 原唱
	private ImageButton stopButton; // 暂停
	private ImageButton muteButton; // 静音
	private ImageButton tuneButton; // 转调
	private ImageButton selectedButton; // 已点
	/**
	 * Shows the selected-song count capped at 99; both refreshButtons and the receiver's message
	 * 41 write it.
	 */
	TextView selectedNumText;
	
	/**
	 * onStop dismisses this popup's window only when the popup and its window are both set and the
	 * window is showing.
	 */
	PlaybackPopup popupWindow = null;	// 转调窗口
	public ExecutorService executor = Executors.newSingleThreadExecutor(); //点歌列表线程池
	/**
	 * Allows at most one worker thread and one queued task, and an idle worker ends after 3
	 * seconds. The receiver submits refreshTask only when no worker is active, and it swallows any
	 * exception from submit, including a rejection when the queue is full.
	 */
	public ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, 
			new ArrayBlockingQueue<Runnable>(1));   //点歌列表刷新线程池
	/**
	 * Uptime in milliseconds of the last socket-error toast. It starts at 0, so the first error
	 * shows a toast as soon as uptime passes 3 seconds.
	 */
	long lastToastTime = 0;
	/**
	 * Created once per activity, and the same instance is handed to every refresh submission.
	 */
	Runnable refreshTask = new RefreshTask(this); // 点歌列表刷新任务
	
	// 绑定布局中的控件ID和控制对象
	private boolean bindViews()
	{
		// 左
		cutButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_cut);
		// Each lookup searches the inflated bottomLayout, not the activity's content view, so it
		// works before the bar is attached; bottomLayout must already be inflated when this runs.
		resingButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_resing);
		yuanchangButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_yuanchang);
		// 中
		stopButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_stop);
		// 右
		muteButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_mute);
		tuneButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_tune);
		selectedButton = (ImageButton) bottomLayout.findViewById(R.id.bottom_selected);
		selectedNumText = (TextView) bottomLayout.findViewById(R.id.bottom_selectednum);
		return true;
	}
	

	// 刷新按钮状态
	// 根据系统状态设置按钮状态
	void refreshButtons()
	{
		
		// A null list leaves the count text unchanged; for example, 150 selected songs are shown
		// as 99.
		if (AppState.selectedSongs != null) {
			selectedNumText.setText((AppState.selectedSongs.length > 99 ? 99 : AppState.selectedSongs.length) + "");	// 更新已点数
		}
		
		// 根据系统状态设置
		if (AppState.playerState.getPlayState() == 2) //暂停（播放）
		{
			// Play state 2 shows the play icon and greys out mute and the original/accompany
			// toggle; this branch disables both, whatever the mute flag or sing mode.
			stopButton.setBackgroundResource(R.drawable.bottom_play);
			//静音
			if (AppState.playerState.isMuted() == true)
			{
				muteButton.setBackgroundResource(R.drawable.muteon_disable); //静音灰色不能选中
				// The sing mode picks the toggle's drawable. Mode 0 shows the accompany image and
				// mode 3 the original image. Mode 1 shows the guide image only with the accompany
				// card; without the card, modes 1 and 3 share the original image. Any other mode
				// keeps the previous drawable.
				if (AppState.accompanyCard == 1) //伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.banchang_disable);
					else if (AppState.playerState.getSingMode() == 1) //导唱
						yuanchangButton.setBackgroundResource(R.drawable.daochang_disable);
					else if (AppState.playerState.getSingMode() == 3) //伴唱
						yuanchangButton.setBackgroundResource(R.drawable.yuanchang_disable);
				}
				else //不带伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.banchang_disable);
					else if (AppState.playerState.getSingMode() == 1 || AppState.playerState.getSingMode() == 3)
						yuanchangButton.setBackgroundResource(R.drawable.yuanchang_disable);
				}
			}
			else	// 非静音状态
			{
				muteButton.setBackgroundResource(R.drawable.mute_disable); //静音灰色不能选中
				if (AppState.accompanyCard == 1) //伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.banchang_disable);
					else if (AppState.playerState.getSingMode() == 1) //导唱
						yuanchangButton.setBackgroundResource(R.drawable.daochang_disable);
					else if (AppState.playerState.getSingMode() == 3) //伴唱
						yuanchangButton.setBackgroundResource(R.drawable.yuanchang_disable);
				}
				else //不带伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.banchang_disable);
					else if (AppState.playerState.getSingMode() == 1 || AppState.playerState.getSingMode() == 3)
						yuanchangButton.setBackgroundResource(R.drawable.yuanchang_disable);
				}
			}
			
			//切换为切歌（灰色，不能选中）		
			yuanchangButton.setEnabled(false);
			muteButton.setEnabled(false);
		}
		else if (AppState.playerState.getPlayState() == 1) //播放（暂停）
		{
			// Play state 1 shows the stop icon and re-enables mute; a play state other than 1 or 2
			// leaves every button as it was.
			stopButton.setBackgroundResource(R.drawable.bottom_stop);
			if (AppState.playerState.isMuted() == true) //静音
			{
				muteButton.setBackgroundResource(R.drawable.muteon);
				if (AppState.accompanyCard == 1) //伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.banchang_disable);
					else if (AppState.playerState.getSingMode() == 1) //导唱
						yuanchangButton.setBackgroundResource(R.drawable.daochang_disable);
					else if (AppState.playerState.getSingMode() == 3) //伴唱
						yuanchangButton.setBackgroundResource(R.drawable.yuanchang_disable);
				}
				else //不带伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.banchang_disable);
					else if (AppState.playerState.getSingMode() == 1 || AppState.playerState.getSingMode() == 3)
						yuanchangButton.setBackgroundResource(R.drawable.yuanchang_disable);
				}
				
				//切换为切歌（灰色，不能选中）		
				yuanchangButton.setEnabled(false);
			}
			else//非静音
			{
				// Only unmuted playback uses the normal drawables and enables the toggle; during
				// muted playback the toggle stays greyed and disabled.
				muteButton.setBackgroundResource(R.drawable.mute);
				if (AppState.accompanyCard == 1) //伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.bottom_banchang);
					else if (AppState.playerState.getSingMode() == 1) //导唱
						yuanchangButton.setBackgroundResource(R.drawable.daochang);
					else if (AppState.playerState.getSingMode() == 3) //伴唱
						yuanchangButton.setBackgroundResource(R.drawable.bottom_yuanchang);
				}
				else //不带伴唱卡
				{
					if (AppState.playerState.getSingMode() == 0) //原唱
						yuanchangButton.setBackgroundResource(R.drawable.bottom_banchang);
					else if (AppState.playerState.getSingMode() == 1 || AppState.playerState.getSingMode() == 3)
						yuanchangButton.setBackgroundResource(R.drawable.bottom_yuanchang);
				}
				
				//切换为切歌（支持选中）
				yuanchangButton.setEnabled(true);
			}
			
			muteButton.setEnabled(true);
		}
	}

	// 设置按钮响应函数
	private boolean setButtonListeners()
	{
		// 设置触摸响应
		cutButton.setOnTouchListener(new ButtonTouchListener(this));
		// Each button gets its own ButtonTouchListener instance, which holds this activity.
		resingButton.setOnTouchListener(new ButtonTouchListener(this));
		yuanchangButton.setOnTouchListener(new ButtonTouchListener(this));
		stopButton.setOnTouchListener(new ButtonTouchListener(this));
		muteButton.setOnTouchListener(new ButtonTouchListener(this));
		tuneButton.setOnTouchListener(new ButtonTouchListener(this));
		selectedButton.setOnTouchListener(new ButtonTouchListener(this));
		return true;
	}
	
	// 退出对话框
	protected void showExitDialog()
	{
		// The custom layout replaces the builder's title and body once it is set as the window
		// content; each button's listener is given the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(BottomActivity.this);
		
		LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog, null);
		builder.setTitle("提示");
		TextView title = (TextView) dialogLayout.findViewById(R.id.dialog_title);
		TextView text = (TextView) dialogLayout.findViewById(R.id.dialog_text);
		Button button1 = (Button) dialogLayout.findViewById(R.id.dialog_button1);
		Button button2 = (Button) dialogLayout.findViewById(R.id.dialog_button2);
		button1.setText("确定");
		button2.setText("取消");
		title.setText("提示");
		text.setText("要退出程序吗?");
		AlertDialog aldialog = builder.create();
		aldialog.setCanceledOnTouchOutside(true);
		aldialog.setCancelable(true);
		button1.setOnTouchListener(new DialogButtonListener(this, aldialog));
		button2.setOnTouchListener(new DialogButtonListener(this, aldialog));
		// The content is set after show() so that the inflated layout replaces the content
		// AlertDialog installs when shown; dimAmount 0.1 dims the screen behind only slightly.
		aldialog.show();
		
		Window window = aldialog.getWindow(); 
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = (float) 0.1;
		window.setAttributes(lp);
		
		window.setContentView(dialogLayout);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 底部导航栏总布局
		bottomLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.bottom, null);
		// 保存上下文环境
		context = this;
		// 绑定视图控制对象
		bindViews();
		// 设置按钮响应函数
		setButtonListeners();	
		// 当前界面不是14时才加入底部栏
		if (AppState.currentActivityId != 14)
		{
			//底部栏菜单
			bottomBar = (LinearLayout) findViewById(R.id.bottombar);
			// findViewById finds the container only if the subclass set a content view holding
			// R.id.bottombar before calling super.onCreate. The container is cleared first so the
			// bar appears once. Screen 14 gets no bar, but its buttons are still bound and wired.
			bottomBar.removeAllViews();
			bottomBar.addView(bottomLayout, //底部栏菜单加按钮的显示
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// This registration pairs with the removal in onDestroy, and the room-state handler
		// finishes screens from this list.
		AppState.activities.add(this);
		
		AppState.manualScreenSwitch = false; //手动切换屏幕标志
	}
	@Override
	protected void onDestroy()
	{
		//从全局列表中删除		
		if (AppState.activities.contains(this)) 
			AppState.activities.remove(this);	
		
		super.onDestroy();
	}
	//按下back或menu键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and menu are handled here; any other key gets the default handling.
		switch (keyCode)
		{
			// On screen 10, Back asks before exiting; on any other screen it closes the current
			// screen.
			case KeyEvent.KEYCODE_BACK:// 返回键
				if (AppState.currentActivityId == 10)
				{
					//提示是否退出
					showExitDialog();
				}
				else
					finish(); // 关闭Activity

				break;
			// Menu opens the exit prompt on every screen.
			case KeyEvent.KEYCODE_MENU:// 触发功能菜单
				//提示是否退出
				showExitDialog();

				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes Back and Menu so their default handling does not also run.
		return true;
	}
	
	@Override
	protected void onPause()
	{
		MobclickAgent.onPause(context);
		super.onPause();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	@Override
	protected void onResume()
	{
		// refreshButtons runs on every resume, so player state that changed while the screen was
		// hidden is redrawn.
		MobclickAgent.onResume(context);
		
		//重绘按钮状态
		refreshButtons();
		
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		if (popupWindow != null) {
			if (popupWindow.window != null) {
				if (popupWindow.window.isShowing() == true) //popupwindow存在
					popupWindow.window.dismiss();
			}
		}
		super.onStop();
	}

	/**
	 * Holds a final reference to the activity whose buttons, count text and pool it drives.
	 */
	public static class MyBroadcastReceiver extends BroadcastReceiver
	{
		final BottomActivity activity;

		protected MyBroadcastReceiver(BottomActivity activity){
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 根据Intent过滤不同的消息类别
			Bundle extras = intent.getExtras();	

			//VIDEOINFO处理
			int videoinfo = extras.getInt("VIDEOINFO");	
			// Each extra is read on its own, so one intent can carry VIDEOINFO, TCPSOCKETERROR and
			// ROOMSTATEINFO together; Bundle.getInt returns 0 for a missing key, and 0 matches no
			// case.
			switch (videoinfo) {
				case 7:
				case 9:		
				case 11:		
						// Video info 7, 9 and 11 flag a video state change and redraw the buttons.
						AppState.videoStateChanged = true;
						//重绘按钮状态
						activity.refreshButtons(); // 刷新按钮状态
					break;	


				// Message 41 rewrites the count, showing 0 when the list is null, then asks for a
				// list refresh if the song list is enabled.
				case 41:
					if (AppState.selectedSongs != null)
						activity.selectedNumText.setText((AppState.selectedSongs.length > 99 ? 99 : AppState.selectedSongs.length) + "");
					else
						activity.selectedNumText.setText("0");

					if (AppState.songListEnabled) //点歌列表功能开启
					{
						try {
							//通知TCP/IP获取数据
							if (activity.threadPool.getActiveCount() < 1) {
								// The active-count check skips submission while a refresh is
								// running; a task already queued can still make submit throw, and
								// the catch ignores that.
								activity.threadPool.submit(activity.refreshTask); //刷新
							}
						} catch (Exception e) {

						}

					}

					break;
				default:
					break;
			}

			//TCPSOCKETERROR处理
			int sockError = extras.getInt("TCPSOCKETERROR");
			switch (sockError)
			{
			case 54:
				//若距离上一次弹出超过3秒，再提示
				long now = SystemClock.uptimeMillis();
				// Toasts are at least 3 seconds apart: with errors at 1000, 2500 and 4100 ms, only
				// 1000 and 4100 show a toast, since 4100 - 1000 = 3100 > 3000.
				if ((now - activity.lastToastTime) > 3000) {
					Toast.makeText(activity.context, "数据获取失败 !", Toast.LENGTH_LONG).show();
					activity.lastToastTime = now;
				}
				break;
			}
			//ROOMSTATEINFO处理
			int roomstateinfo = extras.getInt("ROOMSTATEINFO");	
			switch (roomstateinfo) {
				// Room state 32 first dismisses the shared popup and every registered popup, going
				// backwards and re-checking the bound in case the list shrinks during close().
				case 32:

					//删除所有popup
					synchronized (AppState.sharedPopup) {
						AppState.sharedPopup.dismiss();
					}
					synchronized (AppState.popups) {
						for (int i=AppState.popups.size()-1; i>=0; i--)
						{
							if (i < AppState.popups.size()) {
								if (AppState.popups.get(i) != null)
									AppState.popups.get(i).close();	//关闭popup
								}
						}
					}
					// This break leaves the whole switch, so on screen 10 popups are still closed
					// but no screens are finished.
					synchronized (AppState.activities) {
						// 当前界面为10时不关闭其他界面
						if (AppState.currentActivityId == 10)
							break;
						// The loop stops at index 1, so the first registered activity stays open. The
						// null animation is set after each finish.
						for (int i=AppState.activities.size()-1; i>=1; i--)
						{
							if (i < AppState.activities.size()) {
								if (AppState.activities.get(i) != null)
								{
									AppState.activities.get(i).finish(); //关闭界面
									AppState.activities.get(i).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation); //禁用动画
								}

							}
						}
					}		

					break;	
			default:
				break;
			}
		}
	}
}
