/*
 * Reveals the LanguageActivity theme tiles in waves, one wave per run. Each run increments
 * activity.loadStep, makes that step's tiles visible and starts animateScaleIn on each of them. It
 * then posts activity.delayedStartTask again while loadStep is at most 6. Steps 1 to 6 show 8, 4,
 * 3, 1, 2 and 3 tiles, which covers indexes 0 to 20 exactly once.
 */
package com.pelmezo.androidktv.activity;

import android.view.View;

class LanguageRevealRunnable implements Runnable
{
	final LanguageActivity activity;

	LanguageRevealRunnable(final LanguageActivity activity)
	{
		this.activity=activity;
	}
	public void run() {
		activity.loadStep++;
		// The branches test the steps in the order 6, 5, 4, 2, 1, 3, but each value matches
		// exactly one branch, so the order does not change which tiles appear.
		if(activity.loadStep == 6)
		{
			activity.themeItems[16].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[16]);
			activity.themeItems[0].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[0]);
			activity.themeItems[20].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[20]);
		}
		else if(activity.loadStep == 5)
		{
			activity.themeItems[1].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[1]);
			activity.themeItems[15].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[15]);
		}
		else if(activity.loadStep == 4)
		{
			activity.themeItems[3].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[3]);
		}
		else if(activity.loadStep == 2)
		{
			activity.themeItems[4].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[4]);
			activity.themeItems[9].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[9]);
			activity.themeItems[8].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[8]);
			activity.themeItems[18].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[18]);
		}
		else if(activity.loadStep == 1)
		{
			activity.themeItems[7].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[7]);
			activity.themeItems[10].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[10]);
			activity.themeItems[6].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[6]);
			activity.themeItems[11].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[11]);
			activity.themeItems[5].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[5]);
			activity.themeItems[12].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[12]);
			activity.themeItems[13].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[13]);
			activity.themeItems[17].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[17]);
		}
		else if(activity.loadStep == 3)
		{
			activity.themeItems[19].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[19]);
			activity.themeItems[2].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[2]);
			activity.themeItems[14].setVisibility(View.VISIBLE);
			activity.animateScaleIn(activity.themeItems[14]);
		}
		
		// Trace: the run that reaches step 6 still posts, and the next run moves loadStep to 7,
		// shows nothing and stops posting. The chain therefore ends one run after the last wave.
		if (activity.loadStep <= 6)
			activity.handler.post(activity.delayedStartTask);
	}
}
