package com.pelmezo.androidktv.popupwindow;

import android.content.Context;
import android.view.View;

import com.pelmezo.androidktv.model.BasePopup;

/** SKELETON */
public class LoginPopup extends BasePopup
{
	public LoginPopup(Context context, View anchor, int mode)
	{
	}
}
