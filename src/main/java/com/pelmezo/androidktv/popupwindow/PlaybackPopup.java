/*
 * Shows the tune panel with the volume, tone and mic values held in AppState.playerState and sends
 * a control command for each up or down button, with 1 for up and 0 for down. A tap never changes
 * the shown numbers itself: any broadcast on the tune action makes the receiver redraw all three
 * from AppState.playerState, so the panel follows what the set-top box reports. release undoes the
 * constructor's set-up by clearing the dismiss listener, unregistering the receiver, dismissing
 * the window and clearing AppState.popupShowing. findMedia is a separate lookup of a song by id in
 * AppState.mediaList.
 */
package com.pelmezo.androidktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.order.OrderHelper;

/**
 * The tune window: volume (13), tone (15) and mic (19) up and down, showing the values the
 * set-top box pushes back.
 */
public class PlaybackPopup extends BasePopup implements View.OnTouchListener
{
	public PopupWindow window;
	private final Context context;
	private final TextView volumeText;
	private final TextView toneText;
	private final TextView micText;
	/**
	 * The intent's contents are never read; any broadcast on the tune action simply redraws all
	 * three values.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			showValues();
		}
	};

	public PlaybackPopup(Context context, View anchor)
	{
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_tune, null, false);
		window = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A dismiss that does not come from release, such as one made by the system, runs close as
		// well.
		window.setOnDismissListener(this::close);
		volumeText = (TextView) rootView.findViewById(R.id.tune_volume);
		toneText = (TextView) rootView.findViewById(R.id.tune_tone);
		micText = (TextView) rootView.findViewById(R.id.tune_mic);
		int[] buttons = { R.id.tune_volume_up, R.id.tune_volume_down, R.id.tune_tone_up, R.id.tune_tone_down,
				R.id.tune_mic_up, R.id.tune_mic_down, R.id.tune_close };
		for (int id : buttons)
			rootView.findViewById(id).setOnTouchListener(this);
		// Filled once before the receiver is registered, so the panel shows the values already
		// held even if no broadcast ever arrives.
		showValues();
		context.registerReceiver(receiver, new IntentFilter("com.pelmezo.androidktv.popwindow.tune"));
		window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private void showValues()
	{
		volumeText.setText(String.valueOf(AppState.playerState.getVolume()));
		toneText.setText(String.valueOf(AppState.playerState.getTone()));
		micText.setText(String.valueOf(AppState.playerState.getMic()));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		switch (v.getId())
		{
		case R.id.tune_volume_up:
			// Example: with volume at 50, up sends (13, 1); the label reads 51 only after a tune
			// broadcast redraws it from AppState.playerState.
			OrderHelper.sendControlCommand(13, 1);
			break;
		case R.id.tune_volume_down:
			OrderHelper.sendControlCommand(13, 0);
			break;
		case R.id.tune_tone_up:
			OrderHelper.sendControlCommand(15, 1);
			break;
		case R.id.tune_tone_down:
			OrderHelper.sendControlCommand(15, 0);
			break;
		case R.id.tune_mic_up:
			OrderHelper.sendControlCommand(19, 1);
			break;
		case R.id.tune_mic_down:
			OrderHelper.sendControlCommand(19, 0);
			break;
		case R.id.tune_close:
			close();
			break;
		}
		return true;
	}

	@Override
	public void release()
	{
		// Cleared first so that the dismiss below does not call close again from inside release.
		window.setOnDismissListener(null);
		// Pairs with the registerReceiver call in the constructor, so a released panel is no
		// longer redrawn.
		context.unregisterReceiver(receiver);
		window.dismiss();
		AppState.popupShowing = false;
		super.release();
	}

	/** The song with this id among the songs the app holds, or null. */
	public static Media findMedia(int id)
	{
		// A linear scan that returns the first song with a matching id, casting each element to
		// Media.
		for (Object media : AppState.mediaList)
			if (((Media) media).getMediaId() == id)
				return (Media) media;
		return null;
	}
}
