package com.pelmezo.androidktv.activity;

/** SKELETON */
public class NewSongActivity extends TopActivity
{
	static final String EXTRA_SELECTED = "selected";

	static void reset()
	{
	}
}
