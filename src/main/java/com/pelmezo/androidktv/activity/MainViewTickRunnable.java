/*
 * Each run increments tickCount and calls bounceIcon for every main-view icon whose ready flag is
 * set and whose tick threshold has passed, while AppState.popupShowing is false. It then posts
 * resetAnimationTask again after 70 ms. MainViewTouchListener clears the flags and removes that
 * task on release.
 */
package com.pelmezo.androidktv.activity;

import com.pelmezo.androidktv.data.AppState;

class MainViewTickRunnable implements Runnable
{
	final MainViewActivity activity;

	MainViewTickRunnable(final MainViewActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run()
	{
   	    activity.tickCount++;
   	    // The thresholds stagger when each icon starts to bounce. The second and fourth arguments
   	    // give the bounce details.
   	    if (activity.tickCount >= 150 && activity.songNameReady && !AppState.popupShowing)
   	    {
   	    	// Once past its threshold, an icon gets a bounceIcon call on every tick until its flag
   	    	// is cleared or a popup shows.
   	    	activity.bounceIcon(activity.songNameIcon,activity.songNameY, 40, 100);
   	    }

   	    // Here > is used, not >=, so the theme icon starts at tick 301, while the song-name icon
   	    // starts at tick 150.
   	    if (activity.tickCount > 300 && activity.themeReady && !AppState.popupShowing)
   	    {
   	    	activity.bounceIcon(activity.themeIcon,activity.themeY, 19, 100);
   	    }
   	    if (activity.tickCount >= 290 && activity.myLibReady && !AppState.popupShowing)
   	    {
   	    	activity.bounceIcon(activity.myLibIcon,activity.myLibY, 50, 100);
   	    }
   	    if (activity.tickCount > 230 && activity.singerReady && !AppState.popupShowing)
   	    {
   	    	activity.bounceIcon(activity.singerIcon,activity.singerY, 20, 100);
   	    }
   	    if (activity.tickCount > 270 && activity.newSongReady && !AppState.popupShowing)
   	    {
   	    	activity.bounceIcon(activity.newSongIcon,activity.newSongY, 23, 100);
   	    }
   	    if (activity.tickCount > 30 && activity.rankReady && !AppState.popupShowing)
   	    {
   	    	activity.bounceIcon(activity.rankIcon,activity.rankY, 25, 100);
   	    }
   	    if (activity.tickCount > 60 && activity.movieReady && !AppState.popupShowing)
   	    {
   	    	activity.bounceIcon(activity.movieIcon,activity.movieY, 65, 100);
   	    }
   	    // The post has no stop condition here; only a removeCallbacks elsewhere ends the chain.
   	    activity.handler.postDelayed(activity.resetAnimationTask, 70);
 }
}
