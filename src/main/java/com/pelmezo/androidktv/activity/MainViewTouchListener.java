/*
 * Routes touches on the main view's seven icons. A press clears the touched icon's ready flag, and
 * a release clears all seven flags and removes the pending resetAnimationTask. The release also
 * records the touched view as pickedIcon, starts the eight-step spread and opens the matching
 * screen with the null transition animation. Several icons open NewSongActivity and set a
 * different AppState flag before starting it. The movie icon chooses its target by
 * AppState.serverType, and the my-library icon shows a LoginPopup while loginState is 0.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.popupwindow.LoginPopup;

class MainViewTouchListener implements View.OnTouchListener {
	final MainViewActivity activity;
	
	MainViewTouchListener(final MainViewActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.mainview_singer:
				// Each flag gates this icon's bounce in the tick runnable.
				activity.singerReady = false;
				break;
			case R.id.mainview_songname:
				activity.songNameReady = false;
				break;
			case R.id.mainview_theme:
				activity.themeReady = false;
				break;
			case R.id.mainview_mylib:
				activity.myLibReady = false;
				break;
			case R.id.mainview_newsong:
				activity.newSongReady = false;
				break;
			case R.id.mainview_movie:
				activity.movieReady = false;
				break;
			case R.id.mainview_rank:
				activity.rankReady = false;
				break;

			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent();
			activity.singerReady = false;
			activity.myLibReady = false;
			activity.themeReady = false;
			activity.songNameReady = false;
			activity.movieReady = false;
			activity.newSongReady = false;
			activity.rankReady = false;
			// Removes any pending resetAnimationTask, the task the tick runnable posts every 70
			// ms, so no further bounce ticks run.
			activity.handler.removeCallbacks(activity.resetAnimationTask);
			// The picked icon stays; the others shift apart in eight steps.
			activity.pickedIcon = (ImageView) v;
			// The reset to 0 lets the spread runnable make its full eight calls.
			activity.pendingCount = 0;
			activity.handler.post(activity.spreadIconsTask);

			switch (v.getId()) {
			case R.id.mainview_singer:
					intent.setClass(activity, SingerActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
			case R.id.mainview_songname:
					AppState.fromSongNameButton=true;
					intent.setClass(activity, NewSongActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
			case R.id.mainview_theme:
					intent.setClass(activity, ThemeActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
			case R.id.mainview_movie:
				// Server types 1 and 2 open NewSongActivity with fromMovieButton set, and type 3
				// opens LanguageActivity. Any other value starts nothing, although the icons still
				// spread.
				switch(AppState.serverType)
				{
				case 1:
				case 2:
					AppState.fromMovieButton=true;
					intent.setClass(activity, NewSongActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);	
					break;
				case 3:
					intent.setClass(activity, LanguageActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;				
				}
				break;
			case R.id.mainview_rank:
					intent.setClass(activity, RankActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
			case R.id.mainview_newsong:
					AppState.fromNewSongButton=true;
					intent.setClass(activity, NewSongActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
			case R.id.mainview_mylib:
					// The popupShowing guard stops a second login popup while one is open; setting
					// it also stops the tick runnable's bounces.
					if(AppState.loginState==0)
					{
						if (!AppState.popupShowing) {
							AppState.popupShowing = true;
							new LoginPopup(activity, null,0);
						}						
					}
					else
					{	
						AppState.fromMyLibButton=true;
						intent.setClass(activity, NewSongActivity.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.nullanimation,
								R.anim.nullanimation);
					}

				break;	
			
			}
		}

		// All events are consumed, so the views' own click handling never runs.
		return true;
	}
}
