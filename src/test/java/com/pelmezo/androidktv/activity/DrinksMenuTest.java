/*
 * Walks the ordering path from the staff menu through channel, type and recipe lists, and the
 * booking path that hands a chosen room to the channel list. Lists are padded with blank rows,
 * which is why the row strings end in separators. Clicks on blank rows are checked to start
 * nothing. The base class resets AppState before each test.
 */
package com.pelmezo.androidktv.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelmezo.androidktv.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrinksMenuTest extends DrinksTestBase
{
	@Test
	public void orderGoesThroughChannelsAndTypesToRecipes() throws Exception
	{
		Drinks_MenuStaffActivity menu = menu();
		menu.findViewById(R.id.drinks_menu_order).performClick();
		Drinks_RecipeChannelInfoActivity channels = next(menu, Drinks_RecipeChannelInfoActivity.class);
		assertEquals("酒水|小吃||||", rows(channels.recipeList));
		assertEquals("点单", text(channels.getWindow().getDecorView(), R.id.drinks_recipeinfo_navi));
		// Row 3 is blank padding, so no screen opens.
		click(channels.recipeList, 3);
		assertNull(shadowOf(channels).getNextStartedActivityForResult());
		click(channels.recipeList, 0);
		Drinks_RecipeTypeInfoActivity types = next(channels, Drinks_RecipeTypeInfoActivity.class);
		assertEquals("啤酒|饮料|洋酒|||", rows(types.recipeList));
		click(types.recipeList, 0);
		Drinks_RecipeInfoActivity recipes = next(types, Drinks_RecipeInfoActivity.class);
		assertEquals("青岛啤酒 12.50 瓶|百威啤酒 15.00 瓶|啤酒畅饮套餐 168.00 套|||", rows(recipes.recipeList));
		assertEquals("点单 > 酒水 > 啤酒", recipes.naviText.getText().toString());

		// a pinyin search reloads the recipes (code 64)
		touch(recipes.inquireButton);
		answer("bw");
		// The search reloads the list asynchronously, and the wait ends once the first recipe is
		// 102.
		waitFor(() -> AppState.recipes.get(0).getId() == 102);
		assertEquals("百威啤酒 15.00 瓶|||||", rows(recipes.recipeList));
		assertEquals("点单 > 酒水 > 啤酒 > 拼音:bw", recipes.naviText.getText().toString());

		touch(recipes.menuButton);
		// The menu button opens the cart screen with currentId 35.
		assertEquals(35, next(recipes, Drinks_SelectedInfoActivity.class).currentId);
		touch(recipes.findViewById(R.id.drinks_recipeinfo_back));
		assertTrue(recipes.isFinishing());

		// a -2 from the channels closes the menu as well
		shadowOf(menu).receiveResult(channels.getIntent(), -2, null);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void bookingRoomTakesThatRoomForTheChannels()
	{
		// the menu asks for the staff number until one is given
		Robolectric.buildActivity(Drinks_MenuStaffActivity.class).setup();
		// This empty answer leaves staffNo empty. The menu() call below builds another menu and
		// answers 1001.
		answer("");
		assertEquals("", AppState.staffNo);
		Drinks_MenuStaffActivity menu = menu();
		assertEquals("1001", AppState.staffNo);
		menu.findViewById(R.id.drinks_menu_rooms).performClick();
		Drinks_RoomInfoActivity rooms = next(menu, Drinks_RoomInfoActivity.class);
		assertEquals("VIP01|A02||||", rows(rooms.roomList));
		// Row 4 is blank, so no remote order is set.
		click(rooms.roomList, 4);
		assertEquals(0, AppState.remoteOrder);
		click(rooms.roomList, 1);
		assertEquals("192.168.1.102", AppState.remoteRoomIp);
		Drinks_RecipeChannelInfoActivity channels = next(rooms, Drinks_RecipeChannelInfoActivity.class);
		// While ordering for another room, the channel list hides its cart button.
		assertEquals(View.INVISIBLE, channels.menuButton.getVisibility());
		assertEquals("代订房台 > 点单", text(channels.getWindow().getDecorView(), R.id.drinks_recipeinfo_navi));
		touch(rooms.findViewById(R.id.drinks_roominfo_back));
		assertTrue(rooms.isFinishing());
	}
}
