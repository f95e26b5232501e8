package com.pelmezo.androidktv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.services.BroadCastServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import standin.KtvStandIn;

/** The stand-in, the broadcast service, a fresh drinks state and the steps the drinks tests take. */
public abstract class DrinksTestBase
{
	/**
	 * Started afresh by each test; its recorded orders are what the tests compare.
	 */
	protected KtvStandIn server;
	private ServiceController<BroadCastServer> service;

	@Before
	public void startDrinks()
	{
		server = StandIn.start();
		// Created so the broadcasts the screens wait on are delivered; it is destroyed after each
		// test.
		service = Robolectric.buildService(BroadCastServer.class).create();
		// AppState is static and outlives each test, so everything the drinks screens read or fill
		// is reset here.
		AppState.staffNo = "";
		AppState.userId = "";
		AppState.userName = "";
		AppState.presentMode = 0;
		AppState.remoteOrder = 0;
		AppState.pageOpen = false;
		AppState.pinyinSearch = "";
		AppState.navigations = null;
		AppState.drinkOrder.clear();
		AppState.tempDrinks.clear();
		AppState.addonItems.clear();
	}

	@After
	public void stopDrinks()
	{
		service.destroy();
	}

	/** The screen the last one opened, built from its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen)
	{
		// The screens open each other for a result. The entry is taken off the queue, so each call
		// reads the next one and fails if none was started.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from that intent so its extras reach the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The staff menu, given staff number 1001 when it asks. */
	protected static Drinks_MenuStaffActivity menu()
	{
		Drinks_MenuStaffActivity menu = Robolectric.buildActivity(Drinks_MenuStaffActivity.class).setup().get();
		answer("1001");
		return menu;
	}

	/** Menu, 点单, then the channel and type at these rows. */
	protected static Drinks_RecipeInfoActivity recipes(int channel, int type)
	{
		Drinks_MenuStaffActivity menu = menu();
		menu.findViewById(R.id.drinks_menu_order).performClick();
		Drinks_RecipeChannelInfoActivity channels = next(menu, Drinks_RecipeChannelInfoActivity.class);
		click(channels.recipeList, channel);
		Drinks_RecipeTypeInfoActivity types = next(channels, Drinks_RecipeTypeInfoActivity.class);
		click(types.recipeList, type);
		return next(types, Drinks_RecipeInfoActivity.class);
	}

	protected static void touch(View v)
	{
		// A real down and up, so screens that react in touch listeners see the tap; the main
		// looper then runs the queued work.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(ListView list, int position)
	{
		// Uses a fresh row view, with the position also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's rows, '|' between rows, ' ' between the texts of a row. */
	protected static String rows(ListView list)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			text.append(i > 0 ? "|" : "").append(text(list.getAdapter().getView(i, null, list)).trim());
		return text.toString();
	}

	private static String text(View v)
	{
		// Buttons and edit fields count too, as they are TextViews.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		String text = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			text += text(((ViewGroup) v).getChildAt(i));
		return text;
	}

	protected static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The content of the popup shown last. */
	protected static View popup()
	{
		// A list opened from a popup becomes the latest popup, so keep a popup's view before
		// opening anything from it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Types the answer into the dialog shown last and confirms it. */
	protected static void answer(String text)
	{
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		((EditText) dialog.getView()).setText(text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the broadcasts through until the condition holds, at most 2 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// 40 tries × 50 ms = 2 s. It returns silently on timeout, so the assertion after it is
		// what fails.
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The cart as "id×count remark" lines, with "(type)" for lines other than 21. */
	protected static String cart()
	{
		// For example "101×6冰镇|201×1(2)": 101 with count 6 and remark 冰镇, then 201 with count 1
		// and type 2.
		String text = "";
		for (RecipeInfo line : AppState.drinkOrder.getItems())
			text += (text.isEmpty() ? "" : "|") + line.getRecipeId() + "×" + line.getCount() + line.getRemark()
					+ (line.getRecipeType() == 21 ? "" : "(" + line.getRecipeType() + ")");
		return text;
	}

	/** A cart line as the staging makes it. */
	protected static RecipeInfo line(int id, String name, float price, int count, int type, int parent)
	{
		RecipeInfo line = new RecipeInfo();
		line.setRecipeId(id);
		// The product code is 5000 + id, so 111 gives 5111, as the sent orders show.
		line.setProductCode(5000 + id);
		line.setName(name);
		line.setPrice(price);
		line.setCount(count);
		line.setRecipeType(type);
		line.setParentId(parent);
		AppState.drinkOrder.add(line);
		return line;
	}
}
