package com.pelmezo.androidktv.activity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest
{
	@Test
	public void mainMenuComesUp()
	{
		MainViewActivity a = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.mainview_singer));
		assertNotNull(a.findViewById(R.id.bottom_cut));
	}
}
