/*
 * Sets LanguageActivity.started when an animation ends at reveal step 6 or later;
 * LanguageThemeTouchListener ignores touches until then.
 */
package com.pelmezo.androidktv.activity;

import android.view.animation.Animation;

class LanguageAnimationListener implements Animation.AnimationListener
{
	final LanguageActivity activity;

	LanguageAnimationListener(final LanguageActivity activity)
	{
		this.activity=activity;
	}
	public void onAnimationEnd(Animation animation) 
	{    
		if(activity.loadStep>=6)
		{
			activity.started=true;
		}
	}
	public void onAnimationRepeat(Animation animation)
	{
	}
	public void onAnimationStart(Animation animation)
	{    
	} 
}
