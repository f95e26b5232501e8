package com.pelmezo.androidktv.popupwindow;

import android.content.Context;
import android.view.View;

import com.pelmezo.androidktv.model.BasePopup;

/** SKELETON */
public class OptionsPopup extends BasePopup
{
	public OptionsPopup(Context context, View anchor, int mode)
	{
	}
}
