/*
 * Caches the views of one selected-drink row so DrinkInfoAdapter looks them up once per inflated
 * row and stores them as the row's tag. DrinkButtonTouchListener changes the button backgrounds
 * through the same holder.
 */
package com.pelmezo.androidktv.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class DrinkInfoHolder {
    public TextView quantityView;
    public TextView nameView;
    public TextView priceView;	
    public TextView unitView;
    public TextView amountView;//小计	
    public TextView waiterView;
    public Button tasteButton;
    public ImageButton editButton;
    public ImageButton deleteButton;
    final DrinkInfoAdapter adapter;
    
    public DrinkInfoHolder(DrinkInfoAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
