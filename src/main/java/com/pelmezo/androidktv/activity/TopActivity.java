package com.pelmezo.androidktv.activity;

import android.os.Bundle;

/**
 * Base of the screens. A screen that set no layout of its own before onCreate gets the main
 * layout, a content area (R.id.mainview) above the bottom bar (R.id.bottombar).
 */
public class TopActivity extends BottomActivity
{
	boolean isMainPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// peekDecorView is null while no content is set, so a layout a subclass set first is kept.
		if (getWindow().peekDecorView() == null)
			setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
	}
}
