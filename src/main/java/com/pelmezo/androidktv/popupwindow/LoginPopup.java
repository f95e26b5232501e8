/*
 * Shows a centred login panel with a member number field, a password field and a message line.
 * Touches on its enter and close buttons come to onTouch, which acts only on release. Enter runs
 * check against the member infos the data server returns for that number. A matching pair sets
 * AppState.loginState to 1, closes the panel and starts NewSongActivity with
 * AppState.fromMyLibButton set; a wrong pair leaves the panel open with an error text. release
 * dismisses the window and clears AppState.popupShowing.
 */
package com.pelmezo.androidktv.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.androidktv.activity.NewSongActivity;
import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.TagMemberInfo;
import com.pelmezo.androidktv.services.ServerDataReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Member login before my library: the number and password are checked against the data server's
 * member infos; a right pair logs in and opens my library.
 */
public class LoginPopup extends BasePopup implements View.OnTouchListener
{
	private final Context context;
	private final PopupWindow window;
	private final EditText memberText;
	private final EditText passwordText;
	private final TextView messageText;

	/** The anchor may be null (the main menu passes none); the popup shows over the screen. */
	public LoginPopup(Context context, View anchor, int mode)
	{
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_login, null, false);
		// The last argument makes the window focusable, which the two text fields need in order to
		// take typed input.
		window = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		memberText = (EditText) rootView.findViewById(R.id.login_member);
		passwordText = (EditText) rootView.findViewById(R.id.login_password);
		messageText = (TextView) rootView.findViewById(R.id.login_message);
		rootView.findViewById(R.id.login_enter).setOnTouchListener(this);
		rootView.findViewById(R.id.login_close).setOnTouchListener(this);
		window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/** True when the server knows the member and the password is the member's. */
	private boolean check(String memberNo, String password)
	{
		List<TagMemberInfo> members = new ArrayList<TagMemberInfo>();
		// The lookup asks only for members with this number, yet the loop below still compares
		// both number and password, so an empty answer yields false.
		ServerDataReader.fetchTagMemberInfos(String.format("Lookup_MemberInfos MemberNo:%s", memberNo), members,
				new TagMemberInfo());
		for (TagMemberInfo member : members)
			if (member.getMemberNo().equals(memberNo) && member.getPassword().equals(password))
				return true;
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Down and move events are consumed with true so that the release of the same touch still
		// comes to this listener.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		if (v.getId() == R.id.login_close)
			close();
		else
		{
			String memberNo = memberText.getText().toString().trim();
			String password = passwordText.getText().toString().trim();
			// Both fields were trimmed above, so spaces typed around the number or password do not
			// cause a mismatch.
			if (!check(memberNo, password))
				messageText.setText("会员号或密码错误");
			else
			{
				AppState.loginState = 1;
				// The panel is closed before the new screen starts.
				close();
				AppState.fromMyLibButton = true;
				context.startActivity(new Intent(context, NewSongActivity.class));
			}
		}
		return true;
	}

	@Override
	public void release()
	{
		window.dismiss();
		AppState.popupShowing = false;
		super.release();
	}
}
