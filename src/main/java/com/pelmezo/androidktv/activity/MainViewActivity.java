/*
 * Builds the home screen from seven touch-enabled icons placed with absolute coordinates, and
 * marks itself in AppState as screen 10. onCreate inflates R.layout.mainview, raises every icon by
 * AppState.iconYOffset, and keeps each result as that icon's base x and y. It then places the
 * inflated tree in the R.id.mainview container. bounceIcon moves one icon up and down one step at
 * a time, with a separate direction for each icon. moveOtherIcons pushes the unpicked icons aside,
 * and restoreIconPositions puts them back on their bases. A receiver keyed on the screen id lives
 * from onCreate to onDestroy.
 */
package com.pelmezo.androidktv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.OrderHelper;
import android.content.Context;
import android.content.Intent;

public class MainViewActivity extends TopActivity
{
	ImageView                       myLibIcon;
	ImageView                       rankIcon;
	ImageView                       singerIcon;
	ImageView                       movieIcon;
	ImageView                       themeIcon;
	ImageView                       newSongIcon;
	ImageView                       songNameIcon;
	private LinearLayout            containerLayout;
	/**
	 * Base position of the singer icon, set in onCreate after the offset is applied and read by
	 * restoreIconPositions; the other X and Y fields do the same for their icons.
	 */
	int                             singerY;
	int                             movieY;
	private int                     songNameX;
	private int                     newSongX;
	private int                     themeX;
	private int                     myLibX;
	private int                     rankX;
	private int                     singerX;
	private int                     movieX;
	/**
	 * Per-icon vertical step for bounceIcon: +1 moves down and -1 moves up. All start at +1, and
	 * only bounceIcon flips them.
	 */
	private int                     songNameDelta   = 1;
	private int                     newSongDelta    = 1;
	private int                     themeDelta      = 1;
	private int                     myLibDelta      = 1;
	private int                     rankDelta       = 1;
	private int                     singerDelta     = 1;
	private int                     movieDelta      = 1;
	/**
	 * Working copy of the step for the icon bounceIcon is moving; it keeps its last value between
	 * calls.
	 */
	private int                     currentDelta    = 1;
	int                             yOffset         = 0;
	int                             songNameY;
	int                             newSongY;
	int                             themeY;
	int                             myLibY;
	int                             rankY;
	/**
	 * Ready flags, all set back to true by restartAnimations.
	 */
	boolean                         newSongReady    = true;
	boolean                         songNameReady   = true;
	boolean                         movieReady      = true;
	boolean                         singerReady     = true;
	boolean                         myLibReady      = true;
	boolean                         themeReady      = true;
	boolean                         rankReady       = true;
	int                             pendingCount    = 0;
	int                             tickCount       = 0;
	/**
	 * Used here to post refreshRunnable, and to post and cancel resetAnimationTask.
	 */
	Handler                         handler         = new Handler();
	Runnable                        refreshRunnable = new MainViewRefreshRunnable(
			this);
	Runnable                        spreadIconsTask     = new MainViewSpreadRunnable(
			this);
	Runnable                        resetAnimationTask   = new MainViewTickRunnable(
			this);
	private LinearLayout            mainView;
	ImageView                       pickedIcon;
	MainViewBroadcastReceiver broadcastReceiver;

	/**
	 * Moves each icon except excludeItem by a fixed offset, such as themeIcon 20 left and 50 down,
	 * or myLibIcon 50 right and 50 up. Offsets add to the current positions, so two calls without
	 * restoreIconPositions in between move the icons twice as far.
	 */
	final void moveOtherIcons(ImageView excludeItem)
	{
		if (excludeItem != singerIcon)
		{
			shiftIcon(singerIcon, 0, -50);
		}
		if (excludeItem != songNameIcon)
		{
			shiftIcon(songNameIcon, 0, -50);
		}
		if (excludeItem != themeIcon)
		{
			shiftIcon(themeIcon, -20, 50);
		}
		if (excludeItem != movieIcon)
		{
			shiftIcon(movieIcon, -50, -50);
		}
		if (excludeItem != rankIcon)
		{
			shiftIcon(rankIcon, 0, -40);
		}
		if (excludeItem != myLibIcon)
		{
			shiftIcon(myLibIcon, 50, -50);
		}
		if (excludeItem != newSongIcon)
		{
			shiftIcon(newSongIcon, 20, 50);
		}
	}

	/**
	 * Replaces the icon's params with a copy whose x and y are shifted and whose width and height
	 * are kept; the cast requires the icon's parent to be an AbsoluteLayout.
	 */
	private void shiftIcon(ImageView icon, int xDelta, int yDelta)
	{
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) icon
				.getLayoutParams();
		AbsoluteLayout.LayoutParams newParams = new AbsoluteLayout.LayoutParams(
				params.width, params.height, params.x + xDelta, params.y
						+ yDelta);
		icon.setLayoutParams(newParams);
	}

	/**
	 * Loads the icon's stored step, adds it to its y, and flips it at the edges of a band that
	 * starts at y and is range high. With y 100 and range 10, a downward icon turns up on reaching
	 * 110, and an upward one turns down at 99. It therefore swings between 99 and 110. An icon
	 * that is none of the seven uses whatever step is left in currentDelta, and nothing is saved
	 * back.
	 */
	final void bounceIcon(ImageView icon, int y, int range, int height)
	{
		if (icon == singerIcon)
		{
			currentDelta = singerDelta;
		}
		else if (icon == songNameIcon)
		{
			currentDelta = songNameDelta;
		}
		else if (icon == newSongIcon)
		{
			currentDelta = newSongDelta;
		}
		else if (icon == themeIcon)
		{
			currentDelta = themeDelta;
		}
		else if (icon == rankIcon)
		{
			currentDelta = rankDelta;
		}
		else if (icon == movieIcon)
		{
			currentDelta = movieDelta;
		}
		else if (icon == myLibIcon)
		{
			currentDelta = myLibDelta;
		}
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) icon
				.getLayoutParams();
		AbsoluteLayout.LayoutParams newParams = new AbsoluteLayout.LayoutParams(
				params.width, params.height, params.x, params.y + currentDelta);
		icon.setLayoutParams(newParams);
		// Every step cancels any pending resetAnimationTask, so the task posted by
		// restartAnimations runs only if no step happens during its 500 ms delay.
		handler.removeCallbacks(resetAnimationTask);
		if (newParams.y >= y + range || newParams.y < y)
		{
			if (newParams.y >= y + range)
			{
				currentDelta = -1;
			}
			else
			{
				currentDelta = 1;
			}
		}
		// The step, flipped or not, is written back to that icon's own field, so the next call
		// continues in the new direction.
		if (icon == singerIcon)
		{
			singerDelta = currentDelta;
		}
		else if (icon == songNameIcon)
		{
			songNameDelta = currentDelta;
		}
		else if (icon == themeIcon)
		{
			themeDelta = currentDelta;
		}
		else if (icon == movieIcon)
		{
			movieDelta = currentDelta;
		}
		else if (icon == rankIcon)
		{
			rankDelta = currentDelta;
		}
		else if (icon == myLibIcon)
		{
			myLibDelta = currentDelta;
		}
		else if (icon == newSongIcon)
		{
			newSongDelta = currentDelta;
		}
	}

	/**
	 * Icons are looked up inside the inflated mainView rather than the activity content, because
	 * mainView is not attached yet. The method always returns true.
	 */
	private boolean initIcons()
	{
		myLibIcon = (ImageView) mainView.findViewById(R.id.mainview_mylib);
		rankIcon = (ImageView) mainView.findViewById(R.id.mainview_rank);
		singerIcon = (ImageView) mainView.findViewById(R.id.mainview_singer);
		movieIcon = (ImageView) mainView.findViewById(R.id.mainview_movie);
		themeIcon = (ImageView) mainView.findViewById(R.id.mainview_theme);
		songNameIcon = (ImageView) mainView.findViewById(R.id.mainview_songname);
		newSongIcon = (ImageView) mainView.findViewById(R.id.mainview_newsong);
		if (AppState.serverType == 3)
		{
			movieIcon.setBackgroundResource(R.drawable.languagetype);
		}
		else
		{
			movieIcon.setBackgroundResource(R.drawable.movie);
		}
		return true;
	}

	/**
	 * Gives each icon its own MainViewTouchListener bound to this activity; it must run after
	 * initIcons, or the fields are still null.
	 */
	private boolean setIconListeners()
	{
		myLibIcon.setOnTouchListener(new MainViewTouchListener(this));
		rankIcon.setOnTouchListener(new MainViewTouchListener(this));
		singerIcon.setOnTouchListener(new MainViewTouchListener(this));
		songNameIcon.setOnTouchListener(new MainViewTouchListener(this));
		themeIcon.setOnTouchListener(new MainViewTouchListener(this));
		newSongIcon.setOnTouchListener(new MainViewTouchListener(this));
		movieIcon.setOnTouchListener(new MainViewTouchListener(this));
		return true;
	}

	/**
	 * Returns the seven icons to the base positions saved in onCreate.
	 */
	final void restoreIconPositions()
	{
		// Width and height are kept from the current params; only x and y go back to the saved
		// bases.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) songNameIcon
				.getLayoutParams();
		AbsoluteLayout.LayoutParams newParams = new AbsoluteLayout.LayoutParams(
				params.width, params.height, songNameX, songNameY);
		songNameIcon.setLayoutParams(newParams);
		params = (AbsoluteLayout.LayoutParams) myLibIcon.getLayoutParams();
		newParams = new AbsoluteLayout.LayoutParams(params.width, params.height,
				myLibX, myLibY);
		myLibIcon.setLayoutParams(newParams);
		params = (AbsoluteLayout.LayoutParams) rankIcon.getLayoutParams();
		newParams = new AbsoluteLayout.LayoutParams(params.width, params.height,
				rankX, rankY);
		rankIcon.setLayoutParams(newParams);
		params = (AbsoluteLayout.LayoutParams) movieIcon.getLayoutParams();
		newParams = new AbsoluteLayout.LayoutParams(params.width, params.height,
				movieX, movieY);
		movieIcon.setLayoutParams(newParams);
		params = (AbsoluteLayout.LayoutParams) themeIcon.getLayoutParams();
		newParams = new AbsoluteLayout.LayoutParams(params.width, params.height,
				themeX, themeY);
		themeIcon.setLayoutParams(newParams);
		params = (AbsoluteLayout.LayoutParams) newSongIcon.getLayoutParams();
		newParams = new AbsoluteLayout.LayoutParams(params.width, params.height,
				newSongX, newSongY);
		newSongIcon.setLayoutParams(newParams);
		params = (AbsoluteLayout.LayoutParams) singerIcon.getLayoutParams();
		newParams = new AbsoluteLayout.LayoutParams(params.width, params.height,
				singerX, singerY);
		singerIcon.setLayoutParams(newParams);
	}

	/**
	 * Marks all seven icons ready again and schedules resetAnimationTask to run after 500 ms.
	 */
	public void restartAnimations()
	{
		singerReady = true;
		myLibReady = true;
		themeReady = true;
		songNameReady = true;
		movieReady = true;
		newSongReady = true;
		rankReady = true;
		handler.postDelayed(resetAnimationTask, 500L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before the superclass onCreate, so the id is in place while TopActivity's setup
		// runs.
		AppState.currentActivityId = 10;
		// In serverType 3 the movie icon shows the language artwork and list mode is forced to 1.
		if (AppState.serverType == 3)
		{
			AppState.listMode = 1;
		}
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so its views are reached through mainView until the tree is
		// added to the container further down.
		mainView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.mainview, null);
		isMainPage = true;
		initIcons();
		setIconListeners();
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) songNameIcon
				.getLayoutParams();
		// Each icon is raised by AppState.iconYOffset and the result saved as its base position.
		params.y -= AppState.iconYOffset;
		// For example, with iconYOffset 30, an icon declared at y 200 is stored and drawn with
		// base y 170.
		songNameY = params.y;
		songNameX = params.x;
		songNameIcon.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) newSongIcon.getLayoutParams();
		params.y -= AppState.iconYOffset;
		newSongY = params.y;
		newSongX = params.x;
		newSongIcon.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) themeIcon.getLayoutParams();
		params.y -= AppState.iconYOffset;
		themeY = params.y;
		themeX = params.x;
		themeIcon.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) myLibIcon.getLayoutParams();
		params.y -= AppState.iconYOffset;
		myLibY = params.y;
		myLibX = params.x;
		myLibIcon.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) rankIcon.getLayoutParams();
		params.y -= AppState.iconYOffset;
		rankY = params.y;
		rankX = params.x;
		rankIcon.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) movieIcon.getLayoutParams();
		params.y -= AppState.iconYOffset;
		movieY = params.y;
		movieX = params.x;
		movieIcon.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) singerIcon.getLayoutParams();
		params.y -= AppState.iconYOffset;
		singerY = params.y;
		singerX = params.x;
		singerIcon.setLayoutParams(params);
		// This lookup searches the activity's own content, which must contain R.id.mainview; old
		// children are removed before the inflated tree is added at full width.
		containerLayout = (LinearLayout) findViewById(R.id.mainview);
		containerLayout.removeAllViews();
		containerLayout.addView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The action com.pelmezo.androidktv.activity.10 ties the receiver to this screen.
		IntentFilter filter = new IntentFilter(
				"com.pelmezo.androidktv.activity."
						+ AppState.currentActivityId);
		broadcastReceiver = new MainViewBroadcastReceiver(this);
		registerReceiver(broadcastReceiver, filter);
		OrderHelper.sendControlCommand(1, 0);
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		restartAnimations();
		// Icons shifted apart by a pick go back to their places.
		handler.post(refreshRunnable);
		// The id is set again because screens opened from here, such as the language screen, write
		// their own.
		AppState.currentActivityId = 10;
		NewSongActivity.reset();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Receiver for this screen's action; it only passes broadcasts on to
	 * BottomActivity.MyBroadcastReceiver.
	 */
	public static class MainViewBroadcastReceiver extends BottomActivity.MyBroadcastReceiver
	{
		final MainViewActivity activity;

		public MainViewBroadcastReceiver(MainViewActivity activity)
		{
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			super.onReceive(context, intent);
		}
	}
}
