/*
 * Drives the login popup that the main screen's mylib button opens while loginState is 0. Failed
 * tries keep the popup open with a message. A good member number and password set loginState to 1,
 * close the popup and start NewSongActivity. The close button clears AppState.popupShowing.
 */
package com.pelmezo.androidktv.popupwindow;

import static com.pelmezo.androidktv.activity.SongTestHelper.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.activity.MainViewActivity;
import com.pelmezo.androidktv.activity.NewSongActivity;
import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPopupTest
{
	static PopupWindow latest()
	{
		// Robolectric records the popup windows the application shows, so this returns the one
		// opened last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aMemberLogsInAndMyLibraryOpens()
	{
		StandIn.start();
		AppState.loginState = 0;
		AppState.popupShowing = false;
		MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		touch(main.findViewById(R.id.mainview_mylib));
		PopupWindow window = latest();
		View root = window.getContentView();
		TextView message = (TextView) root.findViewById(R.id.login_message);
		EditText member = (EditText) root.findViewById(R.id.login_member);
		EditText password = (EditText) root.findViewById(R.id.login_password);
		// empty, an unknown member, a wrong password: a message and the popup stays
		String[][] tries = { { "", "" }, { "8001", "" }, { "9999", "123456" }, { "8001", "888888" } };
		for (String[] pair : tries)
		{
			member.setText(pair[0]);
			password.setText(pair[1]);
			touch(root.findViewById(R.id.login_enter));
			assertEquals("会员号或密码错误", message.getText().toString());
			assertTrue(window.isShowing());
		}
		// None of the failed tries changed loginState.
		assertEquals(0, AppState.loginState);
		member.setText("8001");
		password.setText("123456");
		touch(root.findViewById(R.id.login_enter));
		assertEquals(1, AppState.loginState);
		assertFalse(window.isShowing());
		assertFalse(AppState.popupShowing);
		// A successful login also sets fromMyLibButton before NewSongActivity starts.
		assertTrue(AppState.fromMyLibButton);
		assertEquals(NewSongActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// closing clears the popup flag
		AppState.loginState = 0;
		// With loginState back at 0, touching the button shows the popup again.
		touch(main.findViewById(R.id.mainview_mylib));
		assertTrue(AppState.popupShowing);
		touch(latest().getContentView().findViewById(R.id.login_close));
		assertFalse(AppState.popupShowing);
		// Leaves loginState at 0 once more after the popup is closed.
		AppState.loginState = 0;
	}
}
