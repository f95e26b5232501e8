/*
 * Opens the library screen: after TopActivity's own creation it shows R.layout.mylibview full
 * screen without a title bar, and adds nothing to onStart.
 */
package com.pelmezo.androidktv.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MyLibActivity extends TopActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title request comes after super.onCreate here,
		// unlike the other screens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mylibview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
