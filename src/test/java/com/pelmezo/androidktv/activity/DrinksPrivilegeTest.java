/*
 * Checks the popup that stages a recipe before it reaches the cart. It covers the four content
 * rows, the count dialog, the taste list, the set-menu item list and the lines the enter button
 * writes. The third test goes through the present popup to a different room, where entering sends
 * the order to the server instead of the cart. It then re-enters the present popup to present to
 * this room. Results are read from cart() and server.orders().
 */
package com.pelmezo.androidktv.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.pelmezo.androidktv.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrinksPrivilegeTest extends DrinksTestBase
{
	/** The popup's first four contents, '|' between them. */
	private static String contents(View popup)
	{
		return text(popup, R.id.drinks_privilege_content_1) + "|" + text(popup, R.id.drinks_privilege_content_2) + "|"
				+ text(popup, R.id.drinks_privilege_content_3) + "|" + text(popup, R.id.drinks_privilege_content_4);
	}

	@Test
	public void recipeIsStagedWithCountAndTasteThenAddedWithItsPresent() throws Exception
	{
		// Channel row 0 and type row 0 are 酒水 and 啤酒, whose recipes are 青岛啤酒, 百威啤酒 and the 啤酒畅饮套餐
		// set.
		Drinks_RecipeInfoActivity recipes = recipes(0, 0);
		click(recipes.recipeList, 1);
		// Closing the popup without enter stages nothing, so the cart stays empty.
		touch(popup().findViewById(R.id.drinks_privilege_close));
		assertEquals("", cart());

		click(recipes.recipeList, 0);
		View popup = popup();
		assertEquals("青岛啤酒|12.50 (元)|1 (瓶)|默认", contents(popup));
		// Row 5 holds set items and is hidden for a plain recipe.
		assertEquals(View.GONE, popup.findViewById(R.id.drinks_privilege_row_5).getVisibility());
		touch(popup.findViewById(R.id.drinks_privilege_button_3));
		answer("6");
		waitFor(() -> text(popup, R.id.drinks_privilege_content_3).equals("6 (瓶)"));
		assertEquals("6 (瓶)", text(popup, R.id.drinks_privilege_content_3));
		touch(popup.findViewById(R.id.drinks_privilege_button_4));
		ListView tastes = (ListView) popup().findViewById(R.id.options_list);
		// The beer offers four tastes, while the cola on the cart screen offers two. The width
		// check below expects 320 dp turned into pixels by the display density and rounded, so it
		// holds at any density.
		assertEquals("默认|加急|冰镇|常温", rows(tastes));
		// the list keeps its layout's width
		assertEquals(Math.round(320 * recipes.getResources().getDisplayMetrics().density),
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getWidth());
		// Row 2 is 冰镇, and the popup only shows it after the looper has run, hence the wait.
		click(tastes, 2);
		waitFor(() -> text(popup, R.id.drinks_privilege_content_4).equals("冰镇"));
		assertEquals("冰镇", text(popup, R.id.drinks_privilege_content_4));
		touch(popup.findViewById(R.id.drinks_privilege_enter));
		// every 6 青岛啤酒 bring 1 爆米花 as a present (type 2)
		assertEquals("101×6冰镇|201×1(2)", cart());
	}

	@Test
	public void setMenuComesWithTheItemsLeftIn() throws Exception
	{
		Drinks_RecipeInfoActivity recipes = recipes(0, 0);
		// Row 2 is the set menu, whose cart line carries id 103.
		click(recipes.recipeList, 2);
		View popup = popup();
		assertEquals("套餐：", text(popup, R.id.drinks_privilege_title_5));
		// A set has no taste to choose, so the taste button is hidden.
		assertEquals(View.GONE, popup.findViewById(R.id.drinks_privilege_button_4).getVisibility());
		touch(popup.findViewById(R.id.drinks_privilege_button_5));
		ListView items = (ListView) popup().findViewById(R.id.options_list);
		// Every item starts checked with √, and clicking a row toggles its mark in place.
		assertEquals("√ 青岛啤酒 ×12瓶|√ 水果拼盘 ×1份", rows(items));
		click(items, 1);
		assertEquals("√ 青岛啤酒 ×12瓶|水果拼盘 ×1份", rows(items));
		touch(popup.findViewById(R.id.drinks_privilege_enter));
		// The set enters as one type-23 line, followed only by the still-checked item as a type-8
		// line whose parentId is 103. The unchecked fruit plate is left out.
		assertEquals("103×1(23)|101×12(8)", cart());
		assertEquals(103, AppState.drinkOrder.get(1).getParentId());

		// editing it from the cart shows the items it holds
		touch(recipes.menuButton);
		Drinks_SelectedInfoActivity selected = next(recipes, Drinks_SelectedInfoActivity.class);
		touch(selected.drinkList.getAdapter().getView(0, null, selected.drinkList).findViewById(R.id.drinks_button_edit));
		View edit = popup();
		touch(edit.findViewById(R.id.drinks_privilege_button_5));
		items = (ListView) popup().findViewById(R.id.options_list);
		// The item list is rebuilt from the cart, so the fruit plate is still unchecked.
		assertEquals("√ 青岛啤酒 ×12瓶|水果拼盘 ×1份", rows(items));
		click(items, 1);
		touch(edit.findViewById(R.id.drinks_privilege_enter));
		// Checking it again appends it as a new type-8 line, 203×1, after the existing ones.
		assertEquals("103×1(23)|101×12(8)|203×1(8)", cart());
	}

	@Test
	public void presentInfoLeadsToPresentsForAnotherRoom() throws Exception
	{
		Drinks_MenuStaffActivity menu = menu();
		menu.findViewById(R.id.drinks_menu_discount).performClick();
		View popup = popup();
		// The discount popup lists the room, an amount and two rates in its four rows.
		assertEquals("VIP01|368.50 (元)| 90 % | 85 %", contents(popup));
		touch(popup.findViewById(R.id.drinks_privilege_close));

		menu.findViewById(R.id.drinks_menu_present).performClick();
		popup = popup();
		assertEquals("VIP01|368.50 (元)|张经理|100.00 (元)", contents(popup));
		// Button 1 of the present popup opens the room list instead of presenting here.
		touch(popup.findViewById(R.id.drinks_privilege_button_1));
		Drinks_RoomInfoActivity rooms = next(menu, Drinks_RoomInfoActivity.class);
		click(rooms.roomList, 1);
		Drinks_RecipeChannelInfoActivity channels = next(rooms, Drinks_RecipeChannelInfoActivity.class);
		assertEquals("代订房台 > 赠送", text(channels.getWindow().getDecorView(), R.id.drinks_recipeinfo_navi));
		click(channels.recipeList, 0);
		Drinks_RecipeTypeInfoActivity types = next(channels, Drinks_RecipeTypeInfoActivity.class);
		click(types.recipeList, 1);
		Drinks_RecipeInfoActivity recipes = next(types, Drinks_RecipeInfoActivity.class);
		click(recipes.recipeList, 0);
		// Type row 1 is 饮料, and its recipe row 0 is entered with the default count of 1.
		touch(popup().findViewById(R.id.drinks_privilege_enter));
		// sent to room A02 as a present (sign 1), not put in this pad's cart
		assertEquals("[111,1,,5111,1,1,NULL,0|]", server.orders().toString());
		assertEquals("", cart());

		// its enter presents to this room
		menu.findViewById(R.id.drinks_menu_present).performClick();
		touch(popup().findViewById(R.id.drinks_privilege_enter));
		next(menu, Drinks_RecipeChannelInfoActivity.class);
		// Entering from the present popup presents to this room: presentMode becomes 1 and
		// remoteOrder stays 0.
		assertEquals(1, AppState.presentMode);
		assertEquals(0, AppState.remoteOrder);
	}
}
