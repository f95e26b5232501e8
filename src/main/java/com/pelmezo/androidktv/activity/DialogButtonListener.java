/*
 * Handles the exit dialog's touches: each release dismisses the dialog, and only the first button
 * goes on to finish the registered screens, newest first, and then stop the broadcast service.
 */
package com.pelmezo.androidktv.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.services.BroadCastServer;

/**
 * The exit dialog's buttons: OK closes every screen and stops the broadcast service, cancel
 * closes the dialog.
 */
class DialogButtonListener implements View.OnTouchListener
{
	final BottomActivity activity;
	final AlertDialog dialog;

	DialogButtonListener(BottomActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only the release acts; other actions return false and are left to the view.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		dialog.dismiss();
		if (v.getId() == R.id.dialog_button1)
		{
			// Other threads that lock the shared list wait while the loop walks it from the last
			// screen down.
			synchronized (AppState.activities)
			{
				for (int i = AppState.activities.size() - 1; i >= 0; i--)
					AppState.activities.get(i).finish();
			}
			activity.stopService(new Intent(activity, BroadCastServer.class));
		}
		return true;
	}
}
