/*
 * Checks how OrderHelper turns staged drinks into cart lines, adds and removes the auto presents
 * that a line's total earns, and commits the cart. Each case stages drinks in AppState.tempDrinks,
 * applies them, and compares cart() against the expected lines. cart() is a string of id×count
 * entries joined by |. The commit case reads what server.orders() recorded.
 */
package com.pelmezo.androidktv.order;

import static org.junit.Assert.*;

import com.pelmezo.androidktv.activity.DrinksTestBase;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartRulesTest extends DrinksTestBase
{
	/** Stages count of 青岛啤酒 (every 6 bring one 爆米花), with these addons, and adds it to the cart. */
	private static void addBeer(int count, RecipeInfo... addons)
	{
		RecipeInfo beer = new RecipeInfo();
		beer.setRecipeId(101);
		beer.setRecipeType(21);
		beer.setAutoPresent(1);
		beer.setCount(count);
		// tempDrinks is cleared first, so each call stages only this beer and its addons.
		AppState.tempDrinks.clear();
		AppState.tempDrinks.add(beer);
		for (RecipeInfo addon : addons)
			AppState.tempDrinks.add(addon);
		// applyTempDrinks(0) appends the staged drinks as new lines, so repeated calls add
		// separate 101 lines.
		OrderHelper.applyTempDrinks(0);
	}

	@Test
	public void autoPresentsFollowTheTotalAndGoAfterTheLastLine()
	{
		addBeer(4);
		assertEquals("101×4", cart());
		addBeer(2);
		// The two lines hold 4 + 2 = 6 bottles, which earn one 201 present, placed after the last
		// line.
		assertEquals("101×4|101×2|201×1(2)", cart());
		addBeer(7);
		assertEquals("101×4|101×2|101×7|201×2(2)", cart());
		assertEquals(101, AppState.drinkOrder.get(3).getParentId());

		// a line goes with its presents, which the rest of the total then brings again
		OrderHelper.removeCartItem(3);
		// removeCartItem counts from 1, so position 3 is the 101×7 line; the total falls back to
		// 6, which earns one present again.
		assertEquals("101×4|101×2|201×1(2)", cart());
		// the 2 left bring none, so the present under them goes
		OrderHelper.removeCartItem(1);
		assertEquals("101×2", cart());
		OrderHelper.removeCartItem(1);
		assertEquals("", cart());
	}

	@Test
	public void presentsGoAfterTheAddonsSoAnEditKeepsThem()
	{
		RecipeInfo fruit = new RecipeInfo();
		fruit.setRecipeId(203);
		fruit.setParentId(101);
		fruit.setRecipeType(8);
		fruit.setCount(1);
		addBeer(6, fruit);
		// The addon keeps its place under its line, and the present follows it.
		assertEquals("101×6|203×1(8)|201×1(2)", cart());
		AppState.gnCurIndex = 0;
		// loadSelectedToTemp(0) stages the line at gnCurIndex again. applyTempDrinks(1) then
		// replaces that line rather than adding one, and its 12 bottles earn two presents.
		OrderHelper.loadSelectedToTemp(0);
		AppState.tempDrinks.get(0).setCount(12);
		OrderHelper.applyTempDrinks(1);
		assertEquals("101×12|203×1(8)|201×2(2)", cart());
	}

	@Test
	public void commitSendsOneRecordPerLineOrKeepsTheCart()
	{
		line(103, "啤酒畅饮套餐", 168, 1, 23, 0);
		line(101, "青岛啤酒", 0, 12, 8, 103);
		RecipeInfo cola = line(111, "可乐", 8, 2, 21, 0);
		cola.setCallStatus(1);
		cola.setRemark("少冰");
		cola.setUserId("8001");
		AppState.sign = 1;
		// A commit that succeeds returns 1, resets AppState.sign to 0 and empties the cart.
		assertEquals(1, OrderHelper.commitOrder());
		// id,count,remark,productCode,priority,sign,owner,orderFlag: addons share their line's priority
		assertEquals("[103,1,,5103,1,0,,0|101,12,,5101,1,8,,0|111,2,少冰,5111,2,1,8001,0|]", server.orders().toString());
		assertEquals(0, AppState.sign);
		assertEquals("", cart());

		line(111, "可乐", 8, 2, 21, 0);
		server.stop();
		// With the server stopped, the commit returns 0, sets the failure message and keeps the
		// unsent line in the cart.
		assertEquals(0, OrderHelper.commitOrder());
		assertEquals("提交失败!", AppState.orderMessage);
		assertEquals("111×2", cart());
	}
}
