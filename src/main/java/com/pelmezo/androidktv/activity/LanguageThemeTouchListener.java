/*
 * Turns touches on the language screen's 21 theme tiles and its back view into navigation, but
 * only once activity.started is true. A press on a tile that has a mapped entry shrinks it to 0.8
 * scale. Release restores 1.0 scale, copies the tile's type id and name from AppState.languageList
 * into the activity, sets AppState.fromLanguageView, and starts NewSongActivity for a result with
 * "typeID" and "typeName" extras. Release on the back view finishes the activity with the null
 * animation. Before started is set, every touch is consumed and ignored.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.androidktv.data.AppState;

class LanguageThemeTouchListener implements View.OnTouchListener{
	final LanguageActivity activity;
	
	LanguageThemeTouchListener(final LanguageActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The listener returns true even here, so touches during the reveal are swallowed rather
		// than passed on.
		if(activity.started==true)
		{
			int typeIndex = -1;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(activity, NewSongActivity.class);
			// With CLEAR_TOP, an existing NewSongActivity in the task is brought forward and the
			// activities above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// Maps view id theme_N to tile index N. The back view leaves typeIndex at -1, so
				// the launch block below is skipped after finish.
				switch (v.getId()) {
				case  R.id.themeview_back:
					activity.finish();
		    		activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
					break;
				case R.id.theme_0:
					typeIndex = 0;
					break;
				case R.id.theme_1:
					typeIndex = 1;
					break;
				case R.id.theme_2:
					typeIndex = 2;
					break;
				case R.id.theme_3:
					typeIndex = 3;
					break;
				case R.id.theme_4:
					typeIndex = 4;
					break;
				case R.id.theme_5:
					typeIndex = 5;
					break;
				case R.id.theme_6:
					typeIndex = 6;
					break;
				case R.id.theme_7:
					typeIndex = 7;
					break;
				case R.id.theme_8:
					typeIndex = 8;
					break;
				case R.id.theme_9:
					typeIndex = 9;
					break;
				case R.id.theme_10:
					typeIndex = 10;
					break;
				case R.id.theme_11:
					typeIndex = 11;
					break;
				case R.id.theme_12:
					typeIndex = 12;
					break;
				case R.id.theme_13:
					typeIndex = 13;
					break;
				case R.id.theme_14:
					typeIndex = 14;
					break;
				case R.id.theme_15:
					typeIndex = 15;
					break;
				case R.id.theme_16:
					typeIndex = 16;
					break;
				case R.id.theme_17:
					typeIndex = 17;
					break;
				case R.id.theme_18:
					typeIndex = 18;
					break;
				case R.id.theme_19:
					typeIndex = 19;
					break;
				case R.id.theme_20:
					typeIndex = 20;
					break;

				}
				// itemIndexes maps tiles to languageList entries; -1 marks a tile with no type, so it
				// does nothing.
				if(typeIndex!=-1  && activity.itemIndexes[typeIndex]!=-1)
				{
					// Undoes the 0.8 shrink applied on ACTION_DOWN.
					activity.animateScale(activity.themeItems[typeIndex], 1.0f, 1.0f);
					
					activity.selectedTheme = AppState.languageList.get(activity.itemIndexes[typeIndex]).getTypeId();
					activity.themeName = AppState.languageList.get(activity.itemIndexes[typeIndex]).getName();
					bundle.putInt("typeID", activity.selectedTheme);
					bundle.putString("typeName", activity.themeName);
					intent.putExtras(bundle);
					AppState.fromLanguageView = true;
					// Request code 1 identifies this launch in the activity's result callback.
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				}
				
			}
			else if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				typeIndex = -1;
				switch (v.getId()) {
				case R.id.theme_0:
					typeIndex = 0;
					break;
				case R.id.theme_1:
					typeIndex = 1;
					break;
				case R.id.theme_2:
					typeIndex = 2;
					break;
				case R.id.theme_3:
					typeIndex = 3;
					break;
				case R.id.theme_4:
					typeIndex = 4;
					break;
				case R.id.theme_5:
					typeIndex = 5;
					break;
				case R.id.theme_6:
					typeIndex = 6;
					break;
				case R.id.theme_7:
					typeIndex = 7;
					break;
				case R.id.theme_8:
					typeIndex = 8;
					break;
				case R.id.theme_9:
					typeIndex = 9;
					break;
				case R.id.theme_10:
					typeIndex = 10;
					break;
				case R.id.theme_11:
					typeIndex = 11;
					break;
				case R.id.theme_12:
					typeIndex = 12;
					break;
				case R.id.theme_13:
					typeIndex = 13;
					break;
				case R.id.theme_14:
					typeIndex = 14;
					break;
				case R.id.theme_15:
					typeIndex = 15;
					break;
				case R.id.theme_16:
					typeIndex = 16;
					break;
				case R.id.theme_17:
					typeIndex = 17;
					break;
				case R.id.theme_18:
					typeIndex = 18;
					break;
				case R.id.theme_19:
					typeIndex = 19;
					break;
				case R.id.theme_20:
					typeIndex = 20;
					break;

				}
				// The same mapping test as on release, so tiles without an entry show no press
				// feedback.
				if(typeIndex!=-1  && activity.itemIndexes[typeIndex]!=-1)
					activity.animateScale(activity.themeItems[typeIndex], 0.8f, 0.8f);
			}
		}
		// Every event is consumed, so the framework's own click handling never runs for these
		// views.
		return true;
		
	}
}
