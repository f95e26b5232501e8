/*
 * Shows a full-screen popup that presents either room discount or gift details (modes 0 and 1) or
 * the selected drink's details (modes 2 and 3) in five rows, each with a title, a content text and
 * a button. The constructor inflates the layout, shows the window, binds views in initViews, fills
 * them in refreshView (which calls prepareData first), shifts the info block for 800- or
 * 1024-pixel screens and registers a receiver. Other code can then redraw the open popup by
 * broadcast. release unregisters the receiver, dismisses the window and clears
 * AppState.popupShowing; closeAndNotify also posts message 61 in mode 3.
 */
package com.pelmezo.androidktv.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.model.PresentInfo;
import com.pelmezo.androidktv.order.AppLog;
import com.pelmezo.androidktv.services.BroadCastServer;
import com.pelmezo.androidktv.services.ServerDataReader;

import java.util.ArrayList;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

//酒水优惠弹出框

public class Drinks_Privilege extends BasePopup 
{	
	Context context;
	/**
	 * Package-visible because the broadcast receiver reads it through owner.mode to pick what to
	 * redraw.
	 */
	int mode = 0;//操作模式:0-折扣信息 1-赠送信息 2、3-酒水信息
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private AbsoluteLayout infoLayout;
	private View rootView;
	private ImageButton closeButton;
	private ImageView backgroundImage;
	private ImageButton viewButton;
	MyBroadcastReceiver receiver;
	ImageButton enterButton;
	private TextView[] titles=new TextView[5];
	/**
	 * Package-visible so the receiver can rewrite the row texts directly without a full
	 * refreshView.
	 */
	TextView[] contents=new TextView[5];
	ImageButton[] buttons=new ImageButton[5];
	private TableRow[] rows=new TableRow[5];
	/**
	 * Indexed like buttons; refreshView only stores a pair for the buttons it shows, so entries
	 * for hidden buttons keep their earlier value or 0.
	 */
	int[] normalIcons=new int[5];//normal state
	int[] pressedIcons=new int[5];//pressed state
	boolean visible=true;
	/**
	 * The anchor argument is not used; the popup is shown on the screen's window at offset
	 * (150, 30).
	 */
	public Drinks_Privilege(Context context,View anchor,int operation) 
	{
		this.context=context;
		mode = operation;
		//为弹出框设定自定义的布局 
		// 通过 layoutInflater 动态生成一个布局    
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.drinks_privilege,
				null, false);
		//生成弹出框
			popupWindow = new PopupWindow(rootView,
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.viewbackground));
			// 显示弹出框
			popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 150, 30);
		
		// initViews must run before refreshView, because refreshView writes into the arrays that
		// initViews fills.
		initViews(rootView);
		refreshView();
		
		//根据分辨率调整控件位置
		if(AppState.screenWidth == 800)
		{
			// Moves the info block relative to its layout position; for example a block at (100,
			// 50) on an 800-wide screen ends at (225, 60). Other widths keep the layout's
			// position.
			infoLayout = (AbsoluteLayout) rootView.findViewById(R.id.drinks_privilege_info);
			AbsoluteLayout.LayoutParams tmpParams = (AbsoluteLayout.LayoutParams)infoLayout.getLayoutParams();
			AbsoluteLayout.LayoutParams infoParams =
	                new AbsoluteLayout.LayoutParams(
	                		tmpParams.width,
	                		tmpParams.height,
	                		tmpParams.x + 125,
	                        tmpParams.y + 10);
			infoLayout.setLayoutParams(infoParams);
		}
		else if(AppState.screenWidth == 1024)
		{
			infoLayout = (AbsoluteLayout) rootView.findViewById(R.id.drinks_privilege_info);
			AbsoluteLayout.LayoutParams tmpParams = (AbsoluteLayout.LayoutParams)infoLayout.getLayoutParams();
			AbsoluteLayout.LayoutParams infoParams =
	                new AbsoluteLayout.LayoutParams(
	                		tmpParams.width,
	                		tmpParams.height,
	                		tmpParams.x + 150,
	                        tmpParams.y + 30);
			infoLayout.setLayoutParams(infoParams);
		}
		//注册广播接收器
		IntentFilter filter =new IntentFilter("com.pelmezo.androidktv.popupwindow.Drinks_Privilege_Popupwindow");
		receiver =new MyBroadcastReceiver(this);
		// Registered after the first refreshView, so broadcasts can only update an already filled
		// popup; release must be called to unregister it.
		context.registerReceiver(receiver, filter);
	}
    	
    @Override
    public void release()
    {
    	// Nulling the field makes a second release skip unregisterReceiver, which would throw
    	// IllegalArgumentException for a receiver that is no longer registered.
    	if(receiver != null)
		{
			context.unregisterReceiver(receiver);
			receiver = null;
		}
    	this.popupWindow.dismiss();
    	AppState.popupShowing=false;
		super.release();
    }
	
	public void initViews(final View rootView)
	{
		titles[0] = (TextView)rootView.findViewById(R.id.drinks_privilege_title_1);
		titles[1] = (TextView)rootView.findViewById(R.id.drinks_privilege_title_2);
		titles[2] = (TextView)rootView.findViewById(R.id.drinks_privilege_title_3);
		titles[3] = (TextView)rootView.findViewById(R.id.drinks_privilege_title_4);
		titles[4] = (TextView)rootView.findViewById(R.id.drinks_privilege_title_5);
		contents[0] = (TextView)rootView.findViewById(R.id.drinks_privilege_content_1);
		contents[1] = (TextView)rootView.findViewById(R.id.drinks_privilege_content_2);
		contents[2] = (TextView)rootView.findViewById(R.id.drinks_privilege_content_3);
		contents[3] = (TextView)rootView.findViewById(R.id.drinks_privilege_content_4);
		contents[4] = (TextView)rootView.findViewById(R.id.drinks_privilege_content_5);
		buttons[0] = (ImageButton)rootView.findViewById(R.id.drinks_privilege_button_1);
		buttons[1] = (ImageButton)rootView.findViewById(R.id.drinks_privilege_button_2);
		buttons[2] = (ImageButton)rootView.findViewById(R.id.drinks_privilege_button_3);
		buttons[3] = (ImageButton)rootView.findViewById(R.id.drinks_privilege_button_4);
		buttons[4] = (ImageButton)rootView.findViewById(R.id.drinks_privilege_button_5);
		rows[0] = (TableRow)rootView.findViewById(R.id.drinks_privilege_row_1);
		rows[1] = (TableRow)rootView.findViewById(R.id.drinks_privilege_row_2);
		rows[2] = (TableRow)rootView.findViewById(R.id.drinks_privilege_row_3);
		rows[3] = (TableRow)rootView.findViewById(R.id.drinks_privilege_row_4);
		rows[4] = (TableRow)rootView.findViewById(R.id.drinks_privilege_row_5);
		viewButton = (ImageButton)rootView.findViewById(R.id.drinks_privilege_view);
		backgroundImage = (ImageView)rootView.findViewById(R.id.drinks_privilege_backgrount);
		closeButton = (ImageButton)rootView.findViewById(R.id.drinks_privilege_close);
		enterButton = (ImageButton)rootView.findViewById(R.id.drinks_privilege_enter);
		
		// Each view gets its own listener instance, each bound to this popup.
		for(int index=0;index<buttons.length;index++)
        {
			buttons[index].setOnTouchListener(new ButtonTouchListener(this));
        }
		closeButton.setOnTouchListener(new ButtonTouchListener(this));
		enterButton.setOnTouchListener(new ButtonTouchListener(this));
		viewButton.setOnTouchListener(new ButtonTouchListener(this));
		backgroundImage.setOnTouchListener(new ButtonTouchListener(this));
	}
	
	public void refreshView()
	{
		// A mode outside 0 to 3 leaves every row as the layout defines it.
		switch(mode)
		{
		case 0://折扣信息
		case 1://赠送信息
			// Runs the server query first, so the texts below reflect a fresh presentInfoList.
			prepareData();
			//初始化界面
			rows[4].setVisibility(View.GONE);
			buttons[0].setVisibility(View.VISIBLE);
			normalIcons[0] = R.drawable.drinks_privilege_otherroom;
			pressedIcons[0] = R.drawable.drinks_privilege_otherroom_down;
			buttons[0].setBackgroundResource(normalIcons[0]);
			// INVISIBLE rather than GONE keeps the button's space, so the row columns stay
			// aligned.
			buttons[1].setVisibility(View.INVISIBLE);
			titles[0].setText("房台号:");
			titles[1].setText("房台总计:");
			if(mode == 1){
				titles[2].setText("赠送人:");
				titles[3].setText("可赠余额:");
				buttons[2].setVisibility(View.INVISIBLE);
				buttons[3].setVisibility(View.INVISIBLE);
			}else{
				titles[2].setText("房台折扣:");
				titles[3].setText("酒水折扣:");					
				buttons[2].setVisibility(View.VISIBLE);
				normalIcons[2] = R.drawable.drinks_privilege_editdiscount;
				pressedIcons[2] = R.drawable.drinks_privilege_editdiscount_down;
				buttons[2].setBackgroundResource(normalIcons[2]);				
				buttons[3].setVisibility(View.VISIBLE);
				normalIcons[3] = R.drawable.drinks_privilege_editdiscount;
				pressedIcons[3] = R.drawable.drinks_privilege_editdiscount_down;
				buttons[3].setBackgroundResource(normalIcons[3]);
			}
			String text = "";
			// Only the first entry of the list is shown.
			if(AppState.presentInfoList.size() > 0)
			{
				PresentInfo info = AppState.presentInfoList.get(0);
				if(info != null)
				{ 
					contents[0].setText(info.getRoomNo());
					// Totals above 99999.99 show an overflow message instead; for example 123456.7
					// shows the message and 88.5 shows "88.50 (元)".
					if(info.getRoomTotal() > 99999.99){
						text = "数据溢出";
					}else{
						text = String.format("%.2f (元)", info.getRoomTotal());
					}
					contents[1].setText(text);
					if(mode == 1)
					{
						contents[2].setText(info.getPresenter());
						text = String.format("%.2f (元)", info.getPresentBalance());
						contents[3].setText(text);
					}
					else
					{
						// Discounts are whole numbers printed with a percent sign; for example 85
						// becomes " 85 % ".
						text = String.format(" %d %s ", info.getRoomDiscount(),"%");
						contents[2].setText(text);
						text = String.format(" %d %s", info.getDrinksDiscount(),"%");
						contents[3].setText(text);
					}
				}
			}
			else 
			{
				// With no data the first four rows are blanked, so no stale values from an earlier
				// query remain.
				contents[0].setText("");
				contents[1].setText("");
				contents[2].setText("");
				contents[3].setText("");
			}
			break;
		case 2://酒水信息
		case 3:
		{
			prepareData();
			// Requires AppState.tempDrinks to hold at least one item; prepareData has already
			// raised a count of 0 to 1.
			RecipeInfo selectItem =AppState.tempDrinks.get(0);	//当前选中的酒水
			//初始化界面
			titles[0].setText("品名：");					
			contents[0].setText(selectItem.getName());
			buttons[0].setVisibility(View.INVISIBLE);
			titles[1].setText("单价：");
			if(selectItem.getPrice() > 99999.99)			
				contents[1].setText("数据溢出");
			else
				contents[1].setText(String.format("%.2f (元)", selectItem.getPrice()));
			buttons[1].setVisibility(View.INVISIBLE);
			titles[2].setText("数量：");			
			contents[2].setText(String.format("%d (%s)", selectItem.getCount(),selectItem.getUnit()));
			buttons[2].setVisibility(View.VISIBLE);
			normalIcons[2] = R.drawable.drinks_privilege_editnum;
			pressedIcons[2] = R.drawable.drinks_privilege_editnum_down;
			buttons[2].setBackgroundResource(normalIcons[2]);
			titles[3].setText("口味：");
			// Remarks longer than six characters are cut; for example "ABCDEFGH" shows as
			// "ABCDEF..". An empty remark shows the default text.
			if(selectItem.getRemark().length() > 0)
			{
				if(selectItem.getRemark().length() > 6)			
					contents[3].setText(selectItem.getRemark().substring(0, 6)+"..");
				else
					contents[3].setText(selectItem.getRemark());
			}					
			else
			{
				contents[3].setText("默认");
			}
			//套餐(23)时不显示口味选择按钮
			if(selectItem.getRecipeType() == 23)//套餐
			{
				buttons[3].setVisibility(View.GONE);
			}
			else
			{
				buttons[3].setVisibility(View.VISIBLE);
				normalIcons[3] = R.drawable.drinks_privilege_tasteselect;
				pressedIcons[3] = R.drawable.drinks_privilege_tasteselect_down;
				buttons[3].setBackgroundResource(normalIcons[3]);
			}
			//显示配送或套餐设置
			if(selectItem.getRecipeType() == 22 || selectItem.getRecipeType() == 23)//配送或套餐
			{	
				// A count of 0 has already become 1 in prepareData, so only a negative count hides
				// the fifth row here.
				if(selectItem.getCount() <= 0)
				{
					rows[4].setVisibility(View.GONE);
				}
				else
				{
					rows[4].setVisibility(View.VISIBLE);
					if(selectItem.getRecipeType() == 22)//配送
						titles[4].setText("配送：");
					else if(selectItem.getRecipeType() == 23)//套餐
						titles[4].setText("套餐：");
					buttons[4].setVisibility(View.VISIBLE);
					normalIcons[4] = R.drawable.drinks_privilege_lookandselect;
					pressedIcons[4] = R.drawable.drinks_privilege_lookandselect_down;
					buttons[4].setBackgroundResource(normalIcons[4]);
				}
			}
			else
			{
				rows[4].setVisibility(View.GONE);
			}
		}
			break;
		}
	}
	
	public void prepareData()
	{
		switch(mode)
		{
		case 0://折扣信息
		case 1://赠送信息
		{
			// The sign sent to the server is 1 only when signFlag is exactly 1, and 0 for any
			// other value.
			int sign = 0;
			if(AppState.signFlag == 1)
				sign = 1;
			String roomIpAddress = "";
			// roomIpMode 1 identifies the room by its own IP; any other value uses the set-top box
			// IP.
			if(AppState.roomIpMode==1)
			{
				roomIpAddress = AppState.roomIp;
			}
			else
			{
				roomIpAddress = AppState.stbIp;
			}

			
			String sqlInfoString = String.format("PresentOrDiscountInfo RoomIpAddress:%s StaffNo:%s Sign:%d",roomIpAddress,AppState.staffNo,sign);			
			if(AppState.presentInfoList != null)
			{
				AppState.presentInfoList = null;
			}
			// A new list is assigned instead of clearing the old one, so code holding the previous
			// reference keeps the previous data.
			AppState.presentInfoList = new ArrayList<PresentInfo>();
			// The fetch fills presentInfoList in place; the log line only runs when it reports at
			// least one record, since get(0) needs one.
			if(ServerDataReader.fetchTagPresentOrDiscountInfos(sqlInfoString,AppState.presentInfoList,new PresentInfo()) > 0)
			{
				AppLog.logger.d("AndroidKTV","当前房台最后折扣:"+AppState.presentInfoList.get(0).getRoomDiscount()+"当前酒水最后折扣: "+AppState.presentInfoList.get(0).getDrinksDiscount());
			}
		}
			break;
		case 2://酒水信息
		case 3:		
			//数量为0时默认为1
			if(AppState.tempDrinks.get(0).getCount() == 0)
			{
				AppState.tempDrinks.get(0).setCount(1);
			}
			break;
		}
	}	
	
	
	/**
	 * release runs first, so the popup is already closed when the mode 3 message is posted. Other
	 * modes notify nobody.
	 */
	public void closeAndNotify() 
	{
		release();			
		switch(mode){	
			case 3:
				BroadCastServer.handler.sendEmptyMessage(61);
				break;	
			}
	}

	/**
	 * Static, so it holds this popup only through owner; that reference lasts until release
	 * unregisters the receiver.
	 */
	public static class MyBroadcastReceiver extends BroadcastReceiver
	{
		/**
		 * Scratch buffer reused across broadcasts for the formatted total and discount texts.
		 */
		String text = "";
		final Drinks_Privilege owner;

		public MyBroadcastReceiver(final Drinks_Privilege popup)
		{
			super();
			owner = popup;
		}
		@Override
		public void onReceive(Context context,Intent intent)
		{
			Bundle bundle = intent.getExtras();
			// Requires an extras bundle; a missing DRINKS_PRIVILEGEINFO key reads as 0, which
			// matches no case.
			int code = bundle.getInt("DRINKS_PRIVILEGEINFO");			
			switch(code)
			{
			case 62:
				// Code 62 does a full redraw, including prepareData's new server query in modes 0
				// and 1.
				owner.refreshView();
				break;
			case 58://update displayed info
				// Code 58 redraws from current AppState without querying. In modes 2 and 3 only
				// the quantity and taste rows are updated.
				switch(owner.mode)
				{
				case 0://折扣信息
				case 1://赠送信息
					if(AppState.presentInfoList.size() > 0)
					{
						PresentInfo info = AppState.presentInfoList.get(0);
						if(info != null)
						{ 
							owner.contents[0].setText(info.getRoomNo());
							if(info.getRoomTotal() > 99999.99){
								text = "数据溢出";
							}else{
								text = String.format("%.2f (元)", info.getRoomTotal());
							}
							owner.contents[1].setText(text);
							if(owner.mode == 1)
							{
								owner.contents[2].setText(info.getPresenter());
								text = String.format("%.2f (元)", info.getPresentBalance());
								owner.contents[3].setText(text);
							}
							else
							{
								text = String.format(" %d %s ", info.getRoomDiscount(),"%");
								owner.contents[2].setText(text);
								text = String.format(" %d %s", info.getDrinksDiscount(),"%");
								owner.contents[3].setText(text);
							}
						}
					}
					else 
					{
						owner.contents[0].setText("");
						owner.contents[1].setText("");
						owner.contents[2].setText("");
						owner.contents[3].setText("");
					}
					break;
				case 2://酒水信息
				case 3:
				{
					RecipeInfo selectItem = AppState.tempDrinks.get(0);				
					owner.contents[2].setText(String.format("%d (%s)", selectItem.getCount(),selectItem.getUnit()));
					if(selectItem.getRemark().length() > 0)
					{
						if(selectItem.getRemark().length() > 6)
						{
							owner.contents[3].setText(selectItem.getRemark().substring(0, 6)+"..");//酒水口味
						}
						else
						{
							owner.contents[3].setText(selectItem.getRemark());//酒水口味
						}
					}					
					else
					{
						owner.contents[3].setText("默认");//酒水口味
					}
					break;
					}
				}
				break;
			}
		}    	
	}
}
