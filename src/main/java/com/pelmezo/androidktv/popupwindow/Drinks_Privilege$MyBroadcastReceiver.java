package com.pelmezo.androidktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.model.PresentInfo;

/**
 * Receives broadcasts for the drink popup and updates the owner's fields in place without
 * refetching data.
 */
public class Drinks_Privilege$MyBroadcastReceiver extends BroadcastReceiver
{
	String text = "";
	final Drinks_Privilege owner;
	
	public Drinks_Privilege$MyBroadcastReceiver(final Drinks_Privilege obj)
	{
		super();
		owner = obj;
	}
	@Override
	public void onReceive(Context context,Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// Code 62 rebuilds the whole view with a fresh fetch; 58 only rewrites the content texts
		// from data already in AppState.
		int index = bundle.getInt("DRINKS_PRIVILEGEINFO");			
		switch(index)
		{
		case 62:
			owner.refreshView();
			break;
		case 58://update displayed info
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
			// For drink modes only quantity and taste can change, so only rows 3 and 4 are
			// rewritten.
			case 2://酒水信息
			case 3:
			{
				RecipeInfo selectItem = AppState.tempDrinks.get(0);				
				owner.contents[2].setText(String.format("%d (%s)", selectItem.getCount(),selectItem.getUnit()));
				if(selectItem.getRemark().length() > 0)
				{
					// Same six-character cut and default label as refreshView(), so both paths
					// show taste the same way.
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
