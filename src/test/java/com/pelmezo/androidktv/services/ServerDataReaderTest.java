/*
 * Each case sends a request line to the data server that StandIn.start() brings up and checks the
 * records a ServerDataReader fetch parses from its reply. A fetch takes the request text, fills
 * the list passed in and returns the number of records. The last case stops the server first and
 * expects nothing back.
 */
package com.pelmezo.androidktv.services;

import static org.junit.Assert.*;

import com.pelmezo.androidktv.StandIn;
import com.pelmezo.androidktv.model.DrinkInfo;
import com.pelmezo.androidktv.model.PresentInfo;
import com.pelmezo.androidktv.model.PresentItem;
import com.pelmezo.androidktv.model.RecipeResult;
import com.pelmezo.androidktv.model.RoomInfo;
import com.pelmezo.androidktv.model.TagMemberInfo;
import com.pelmezo.androidktv.model.TagRecipeChannel;
import com.pelmezo.androidktv.model.TagRecipeType;
import com.pelmezo.androidktv.model.TagTaste;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The records the data server writes, read through the app's fetches. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataReaderTest
{
	@Before
	public void setUp()
	{
		// Each test starts the server, so the fetches have replies to read.
		StandIn.start();
	}

	@Test
	public void drinkRecordsParse()
	{
		List<TagRecipeChannel> channels = new ArrayList<TagRecipeChannel>();
		// fetchTagRecipeChannels returns the number of channels, 2, and fills the list in reply
		// order.
		assertEquals(2, ServerDataReader.fetchTagRecipeChannels("Lookup_RecipeChannels MachineIpAddress:127.0.0.1 RoomIpAddress:127.0.0.1 StaffNo: Sign:0 IsGetPresent:0", channels, null));
		assertEquals("酒水", channels.get(0).getName());
		List<TagRecipeType> types = new ArrayList<TagRecipeType>();
		// Only the first type is checked: id 11, 啤酒.
		ServerDataReader.fetchTagRecipeTypes("Lookup_RecipeTypes MachineIpAddress:a RoomIpAddress:a RecipeChannelID:1 StafflNo: Sign:0 IsGetPresent:0", types, null);
		assertEquals(11, types.get(0).getId());
		assertEquals("啤酒", types.get(0).getName());
		List<DrinkInfo> recipes = new ArrayList<DrinkInfo>();
		// Asking for type 11 with the search qd gives one recipe, 青岛啤酒, id 101.
		ServerDataReader.fetchTagRecipes("Lookup_Recipes MachineIpAddress:a RoomIpAddress:a RecipeChannelID:1 RecipeType_ID:11 Search:qd StaffNo: Sign:0 IsGetPresent:0", recipes, null);
		assertEquals(1, recipes.size());
		DrinkInfo beer = recipes.get(0);
		assertEquals(101, beer.getId());
		assertEquals("青岛啤酒", beer.getName());
		// The price parses to a float, 12.5, compared within 0.001. Type 21 and autoPresent 1
		// match the beer that CartRulesTest stages.
		assertEquals(12.5f, beer.getPrice(), 0.001);
		assertEquals("瓶", beer.getUnit());
		assertEquals(21, beer.getType());
		assertEquals(1, beer.getAutoPresent());
	}

	@Test
	public void roomAndMemberRecordsParse()
	{
		List<RoomInfo> rooms = new ArrayList<RoomInfo>();
		// Staff 1001 has two booked rooms, and the first is VIP01 at 127.0.0.1.
		assertEquals(2, ServerDataReader.fetchTagStaffBookingRoomInfos("StaffBookingRoomInfo StaffNo:1001 Sign:0", rooms, null));
		assertEquals("VIP01", rooms.get(0).getName());
		assertEquals("127.0.0.1", rooms.get(0).getIp());
		List<PresentInfo> infos = new ArrayList<PresentInfo>();
		ServerDataReader.fetchTagPresentOrDiscountInfos("PresentOrDiscountInfo RoomIpAddress:127.0.0.1 StaffNo:1001 Sign:0", infos, null);
		PresentInfo info = infos.get(0);
		assertEquals("VIP01", info.getRoomNo());
		// The amounts parse as floats and the two discounts as whole numbers, 90 and 85.
		assertEquals(368.5f, info.getRoomTotal(), 0.001);
		assertEquals(90, info.getRoomDiscount());
		assertEquals(85, info.getDrinksDiscount());
		assertEquals(100f, info.getPresentBalance(), 0.001);
		assertEquals("张经理", info.getPresenter());
		List<TagMemberInfo> members = new ArrayList<TagMemberInfo>();
		// Member 8001's password is 123456, the pair LoginPopupTest logs in with.
		ServerDataReader.fetchTagMemberInfos("Lookup_MemberInfos MemberNo:8001", members, null);
		assertEquals("123456", members.get(0).getPassword());
		List<TagTaste> tastes = new ArrayList<TagTaste>();
		// Recipe 101 has three tastes, counted by the return value.
		assertEquals(3, ServerDataReader.fetchTagTastes("Lookup_Tastes RecipeID:101", tastes, null));
	}

	@Test
	public void presentAndResultRecordsParse()
	{
		List<PresentItem> presents = new ArrayList<PresentItem>();
		// For 12 of recipe 101 the reply gives 2 of present 201 with parent 101, one for every six
		// bottles.
		ServerDataReader.fetchTagAutoPresentDetails("Lookup_AutoPresentDetails MachineIpAddress:a RoomIpAddress:a RecipeID:101 Quantity:12 ", presents, null);
		assertEquals(201, presents.get(0).getRecipeId());
		assertEquals(101, presents.get(0).getParentId());
		assertEquals(2, presents.get(0).getCount());
		List<PresentItem> items = new ArrayList<PresentItem>();
		// Recipe 103 has two detail items: the first counts 12, and the second has 103 as its
		// parent.
		assertEquals(2, ServerDataReader.fetchTagTaoCanOrPeiSongDetails("Lookup_TaoCanOrPeiSongDetails RecipeID:103", items, null));
		assertEquals(12, items.get(0).getCount());
		assertEquals(103, items.get(1).getParentId());
		List<RecipeResult> results = new ArrayList<RecipeResult>();
		// An order for recipe 999 returns one result whose message mentions 999.
		assertEquals(1, ServerDataReader.fetchTagDbReturnMsgs("Order_Recipe MachineIpAddress:a RoomIpAddress:a StaffNo: Sign:0 GuestSign: RecipeDetails:999,1,,0,1,0,,0|", results, null));
		assertTrue(results.get(0).getMessage().contains("999"));
	}

	@Test
	public void noServerGivesNothing()
	{
		// Stopping the server right after starting it leaves nothing to answer.
		StandIn.start().stop();
		List<TagRecipeChannel> channels = new ArrayList<TagRecipeChannel>();
		// With no reply, the fetch returns 0 and leaves the list empty.
		assertEquals(0, ServerDataReader.fetchTagRecipeChannels("Lookup_RecipeChannels", channels, null));
		assertTrue(channels.isEmpty());
		// fetchItemCount also returns 0 when nothing answers.
		assertEquals(0, ServerDataReader.fetchItemCount("Get_PassWordModel STB_IP:a", "NULL", 0));
	}
}
