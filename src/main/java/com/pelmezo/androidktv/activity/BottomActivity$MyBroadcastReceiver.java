package com.pelmezo.androidktv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.MyActivity;

/**
 * One intent may carry VIDEOINFO, TCPSOCKETERROR and ROOMSTATEINFO, and each is handled on its
 * own. A missing key reads as 0, which matches no case.
 */
public class BottomActivity$MyBroadcastReceiver extends BroadcastReceiver
{
	final BottomActivity activity;
	
	protected BottomActivity$MyBroadcastReceiver(BottomActivity activity){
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
		switch (videoinfo) {
			// Codes 7, 9 and 11 mark the video state changed and redraw the buttons.
			case 7:
			case 9:		
			case 11:		
					AppState.videoStateChanged = true;
					//重绘按钮状态
					activity.refreshButtons(); // 刷新按钮状态
				break;	
			
				
			case 41:
				if (AppState.selectedSongs != null)
					((BottomActivity)activity).selectedNumText.setText((AppState.selectedSongs.length > 99 ? 99 : AppState.selectedSongs.length) + "");
				else
	        		((BottomActivity)activity).selectedNumText.setText("0");
				
				if (AppState.songListEnabled) //点歌列表功能开启
				{
					try {
						//通知TCP/IP获取数据
						if (activity.threadPool.getActiveCount() < 1) {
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
			// At most one toast per 3000 ms. Errors at uptime 10000, 11000 and 13500 toast at
			// 10000 and 13500.
			if ((now - ((BottomActivity) activity).lastToastTime) > 3000) {
				Toast.makeText(((BottomActivity) activity).context, "数据获取失败 !", Toast.LENGTH_LONG).show();
				((BottomActivity) activity).lastToastTime = now;
			}
			break;
		}
		//ROOMSTATEINFO处理
		int roomstateinfo = extras.getInt("ROOMSTATEINFO");	
		switch (roomstateinfo) {
			case 32:
				
				//删除所有popup
				synchronized (AppState.sharedPopup) {
					AppState.sharedPopup.dismiss();
				}
				synchronized (AppState.popups) {
					// Walks from the end and rechecks the index against the current size, so
					// entries removed during the loop are skipped instead of read out of range.
					for (int i=AppState.popups.size()-1; i>=0; i--)
					{
						if (i < AppState.popups.size()) {
							if (AppState.popups.get(i) != null)
								((BasePopup) AppState.popups.get(i)).close();	//关闭popup
							}
					}
				}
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
								((MyActivity) AppState.activities.get(i)).finish(); //关闭界面
								((MyActivity) AppState.activities.get(i)).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation); //禁用动画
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
