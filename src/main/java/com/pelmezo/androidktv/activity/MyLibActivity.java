package com.pelmezo.androidktv.activity;

import android.os.Bundle;

public class MyLibActivity extends TopActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Flag 1024 is FLAG_FULLSCREEN; the no-title request comes after super.onCreate here,
		// unlike the other screens.
		requestWindowFeature(1);
		setContentView(R.layout.mylibview);
		getWindow().setFlags(1024, 1024);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
