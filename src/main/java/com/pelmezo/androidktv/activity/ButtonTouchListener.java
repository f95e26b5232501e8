package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.popupwindow.PlaybackPopup;

/**
 * The bottom bar's buttons: pressed while held; on release cut (5), resing (6), original or
 * accompaniment (9), pause or play (7) and mute (11) go to the set-top box, tune opens the tune
 * popup and selected opens the ordered songs.
 */
class ButtonTouchListener implements View.OnTouchListener
{
	final BottomActivity activity;

	ButtonTouchListener(BottomActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A disabled button still consumes the touch, so it neither shows pressed nor sends a
		// command.
		if (!v.isEnabled())
			return true;
		// Pressing only swaps the background. The command goes out on release, so holding a button
		// sends nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setBackgroundResource(R.drawable.bottom_down);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			switch (v.getId())
			{
			case R.id.bottom_cut:
				v.setBackgroundResource(R.drawable.bottom_cut);
				OrderHelper.sendControlCommand(5, 0);
				break;
			case R.id.bottom_resing:
				v.setBackgroundResource(R.drawable.bottom_resing);
				OrderHelper.sendControlCommand(6, 0);
				break;
			// The original, pause and mute buttons set no image here; refreshButtons below draws
			// them from the set-top box's state.
			case R.id.bottom_yuanchang:
				OrderHelper.sendControlCommand(9, 0);
				break;
			case R.id.bottom_stop:
				OrderHelper.sendControlCommand(7, 0);
				break;
			case R.id.bottom_mute:
				OrderHelper.sendControlCommand(11, 0);
				break;
			case R.id.bottom_tune:
				v.setBackgroundResource(R.drawable.bottom_tune);
				// The flag is set before the popup is built, so a second tap cannot open a second
				// tune popup over the first.
				if (!AppState.popupShowing)
				{
					AppState.popupShowing = true;
					activity.popupWindow = new PlaybackPopup(activity, v);
				}
				break;
			case R.id.bottom_selected:
				v.setBackgroundResource(R.drawable.bottom_selected);
				Intent intent = new Intent(activity, NewSongActivity.class);
				intent.putExtra(NewSongActivity.EXTRA_SELECTED, true);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				break;
			}
			// the state buttons get back the image of what the set-top box last pushed
			activity.refreshButtons();
		}
		// True consumes the whole gesture, so the view's own click handling never runs.
		return true;
	}
}
