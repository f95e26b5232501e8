/*
 * Drives the selected-drinks screen over a cart that line() stages directly in
 * AppState.drinkOrder, then checks its rows, title total and popups against the cart() string. The
 * first test changes a row's taste and count and then deletes a line. The second presses the order
 * button, first with recipes the server rejects and then with a valid one. Each call to selected()
 * builds a fresh staff menu and a new screen over the same shared cart.
 */
package com.pelmezo.androidktv.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartScreenTest extends DrinksTestBase
{
	/**
	 * Opens the staff menu, which answers the staff-number dialog, clicks its selected button and
	 * builds the screen that intent names.
	 */
	private static Drinks_SelectedInfoActivity selected()
	{
		Drinks_MenuStaffActivity menu = menu();
		menu.findViewById(R.id.drinks_menu_selected).performClick();
		return next(menu, Drinks_SelectedInfoActivity.class);
	}

	private static View row(Drinks_SelectedInfoActivity screen, int position)
	{
		// Builds a new row view from the adapter on every call, with no view to reuse, so it
		// reflects the current cart. Touches go to these unattached views and work through the
		// listeners the adapter sets on them.
		return screen.drinkList.getAdapter().getView(position, null, screen.drinkList);
	}

	@Test
	public void cartRowsTakeTasteEditAndDelete() throws Exception
	{
		RecipeInfo beer = line(101, "青岛啤酒", 12.5f, 6, 21, 0);
		beer.setAutoPresent(1);
		beer.setUnit("瓶");
		line(201, "爆米花", 18, 1, 2, 101);
		line(111, "可乐", 8, 2, 21, 0);
		line(112, "矿泉水", 5, 1, 21, 0).setCallStatus(1);
		Drinks_SelectedInfoActivity screen = selected();
		// presents (the type-2 line and the presented one) are not in the total
		assertEquals("已选酒水（总计：91.00）", screen.naviText.getText().toString());
		// The present line, whose parent is 101, is drawn indented under the beer.
		assertEquals("   爆米花(赠)", text(row(screen, 1), R.id.drinks_drinksinfo_pingzhong));
		assertEquals("矿泉水(赠)", text(row(screen, 3), R.id.drinks_drinksinfo_pingzhong));

		touch(row(screen, 2).findViewById(R.id.drinks_drinksinfo_kouwei));
		ListView tastes = (ListView) popup().findViewById(R.id.options_list);
		assertEquals("默认|加急", rows(tastes));
		click(tastes, 1);
		assertEquals("加急", text(row(screen, 2), R.id.drinks_drinksinfo_kouwei));

		touch(row(screen, 0).findViewById(R.id.drinks_button_edit));
		View popup = popup();
		assertEquals("6 (瓶)", text(popup, R.id.drinks_privilege_content_3));
		touch(popup.findViewById(R.id.drinks_privilege_button_3));
		answer("12");
		waitFor(() -> text(popup, R.id.drinks_privilege_content_3).equals("12 (瓶)"));
		touch(popup.findViewById(R.id.drinks_privilege_enter));
		// The count 12 replaces 6 on the beer, the taste picked above is now the cola's remark,
		// and the present line stays at 2.
		assertEquals("101×12|201×2(2)|111×2加急|112×1", cart());
		// waitFor returns quietly when its time runs out, so the assertEquals after it is what
		// reports a missing update. The total is 12 × 12.5 = 150 plus the cola's 16, giving
		// 166.00.
		waitFor(() -> screen.naviText.getText().toString().contains("166"));
		assertEquals("已选酒水（总计：166.00）", screen.naviText.getText().toString());

		// the line goes with its present
		touch(row(screen, 0).findViewById(R.id.drinks_button_delete));
		assertEquals("111×2加急|112×1", cart());
		waitFor(() -> screen.naviText.getText().toString().contains("16.00"));
		// Only the cola is left in the total, 8 × 2 = 16.00, since the water line is a present.
		assertEquals("已选酒水（总计：16.00）", screen.naviText.getText().toString());
	}

	@Test
	public void orderButtonCommitsTheCartOrShowsWhyNot() throws Exception
	{
		line(999, "旧酒", 10, 1, 21, 0);
		line(998, "旧菜", 10, 1, 21, 0);
		Drinks_SelectedInfoActivity screen = selected();
		touch(screen.orderButton);
		// Both lines are rejected, their messages are joined with no separator, and the cart is
		// left as it was.
		assertEquals("菜品不存在:999菜品不存在:998", ShadowToast.getTextOfLatestToast());
		assertEquals("999×1|998×1", cart());

		AppState.drinkOrder.clear();
		line(111, "可乐", 8, 2, 21, 0).setRemark("去冰");
		// as closing the first screen does
		AppState.pageOpen = false;
		Drinks_SelectedInfoActivity ordered = selected();
		touch(ordered.orderButton);
		// The sent line carries recipe 111, count 2, its remark and product code 5111, which is
		// 5000 + 111 as line() sets it. On success the cart is emptied and the button is hidden.
		assertEquals("[111,2,去冰,5111,1,0,,0|]", server.orders().toString());
		assertEquals("", cart());
		waitFor(() -> ordered.orderButton.getVisibility() == View.INVISIBLE);
		assertEquals(View.INVISIBLE, ordered.orderButton.getVisibility());
		assertEquals("已选酒水", ordered.naviText.getText().toString());
		// Blank filler rows may remain, so stripping the separators checks that every row's text
		// is empty.
		assertEquals("", rows(ordered.drinkList).replace("|", ""));
	}
}
