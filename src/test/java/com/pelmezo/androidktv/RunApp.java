/*
 * Drives the app by hand under Robolectric. run starts StandIn, creates BroadCastServer, sets up
 * StartActivity and shows the screen it starts, then a screen named by the open property if one is
 * given. show lets the main looper and other threads run for a while, prints the visible texts
 * with printTexts and draws the decor view into a PNG under target named after the activity.
 */
package com.pelmezo.androidktv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmezo.androidktv.activity.StartActivity;
import com.pelmezo.androidktv.services.BroadCastServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app on Robolectric against the stand-ins: the start, then the main menu (or, with
 * -Dopen=ActivityName, that screen too); prints each screen's texts and saves it as a PNG under
 * target/. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp
{
	@Test
	public void run() throws Exception
	{
		StandIn.start();
		// Created first so that BroadCastServer.handler and its UDP listener are running before
		// any screen sends codes.
		Robolectric.buildService(BroadCastServer.class).create();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The intent that StartActivity started, read from its shadow, decides which screen comes
		// next.
		Activity screen = show(shadowOf(start).getNextStartedActivity());
		String open = System.getProperty("open", "");
		if (!open.isEmpty())
			show(new Intent(screen, Class.forName("com.pelmezo.androidktv.activity." + open)));
	}

	private Activity show(Intent intent) throws Exception
	{
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Twenty rounds of 50 ms real sleep plus 50 ms of main-looper time, about one second in
		// all, give replies handled on other threads time to arrive and the work they post time to
		// run.
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Measured and laid out at 1024 by 600 so the tree has a size matching the bitmap it is
		// drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1024, 600);
		Bitmap bitmap = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
		new File("target").mkdirs();
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
		return activity;
	}

	private void printTexts(View view)
	{
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView with text prints that text; otherwise a leaf view with an id prints its
		// resource entry name in brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getId() > 0 && !(view instanceof ViewGroup))
			System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
