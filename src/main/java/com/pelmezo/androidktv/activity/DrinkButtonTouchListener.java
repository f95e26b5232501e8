/*
 * Handles touches on the taste, edit and delete buttons of one row in the selected-drinks list. On
 * press it gives the touched button its "down" background, and on release it restores that
 * background and acts on the drink at this row's position in AppState.drinkOrder. Taste opens an
 * OptionsPopup, edit copies the item with OrderHelper.loadSelectedToTemp and opens a
 * Drinks_Privilege popup, and delete removes the cart item, reloads the activity's list and sends
 * message 59. AppState.currentDrink is set before each of these acts, and gnCurIndex before the
 * taste and edit popups are built.
 */
package com.pelmezo.androidktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.popupwindow.Drinks_Privilege;
import com.pelmezo.androidktv.popupwindow.OptionsPopup;
import com.pelmezo.androidktv.services.BroadCastServer;

class DrinkButtonTouchListener implements View.OnTouchListener {	
	private DrinkInfoHolder holder;
	/**
	 * Row index from DrinkInfoAdapter.getView, used directly as the index into
	 * AppState.drinkOrder.
	 */
	private int position = 0;
	final DrinkInfoAdapter adapter;	

	public DrinkButtonTouchListener(final DrinkInfoAdapter adapter,int position,DrinkInfoHolder holder){		
		this.adapter=adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) 
	        {    
	            case R.id.drinks_drinksinfo_kouwei:
	            	holder.tasteButton.setBackgroundResource(R.drawable.drinks_button_nullbg);
             		AppState.gnCurIndex= position;
             		AppState.currentDrink = AppState.drinkOrder.get(position);
             		if (AppState.currentDrink != null)
             		{	                		
             			new OptionsPopup(adapter.activity,holder.tasteButton,1);	
                    }
	            	break;
	            case R.id.drinks_button_edit:
	            	holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit);
              		AppState.gnCurIndex= position;
             		AppState.currentDrink = AppState.drinkOrder.get(position);
             		if (AppState.currentDrink != null)
             		{	
             			OrderHelper.loadSelectedToTemp(position);
             			new Drinks_Privilege(adapter.activity,holder.editButton,3);	
                     }
	            	break;
	            case R.id.drinks_button_delete:
	            	holder.deleteButton.setBackgroundResource(R.drawable.drinks_button_delete);
             		AppState.currentDrink = AppState.drinkOrder.get(position);
             		if (AppState.currentDrink != null)
             		{	                		
             			// The cart removal is given position+1, while drinkOrder.get above uses
             			// position, so the two indexings differ by one; keep that offset when
             			// changing either side.
             			OrderHelper.removeCartItem(position+1);
             			// The list is refreshed first so drinkCount is current when the
             			// orderButton's visibility is chosen.
             			adapter.activity.loadSelectedDrinks();
	                 	 	if(adapter.activity.drinkCount>0)
	                    	{
	                    		adapter.activity.orderButton.setVisibility(View.VISIBLE);
	                    	}
	                    	else
	                    	{
	                    		adapter.activity.orderButton.setVisibility(View.INVISIBLE);
	                    	}
	                     	BroadCastServer.handler.sendEmptyMessage(59);
             			// Cleared after deletion so currentDrink no longer points at the removed
             			// entry.
             			AppState.currentDrink = null;
                    }
	            	break;
			}
		} 
		else if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			switch (v.getId()) 
	        {    
	            case R.id.drinks_drinksinfo_kouwei:
	            	holder.tasteButton.setBackgroundResource(R.drawable.drinks_button_nullbg_down);
	            	break;
	            case R.id.drinks_button_edit:
	            	holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit_down);
	            	break;
	            case R.id.drinks_button_delete:
	            	holder.deleteButton.setBackgroundResource(R.drawable.drinks_button_delete_down);
	            	break;
			}
		}
		else
		{
			// Any other action, such as ACTION_MOVE or ACTION_CANCEL, restores the normal
			// background of all three buttons, so a press that slides off or is cancelled does not
			// stay drawn as pressed.
			holder.tasteButton.setBackgroundResource(R.drawable.drinks_button_nullbg);
			holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit);
			holder.deleteButton.setBackgroundResource(R.drawable.drinks_button_delete);
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs after this listener.
		return false;
	}
}
