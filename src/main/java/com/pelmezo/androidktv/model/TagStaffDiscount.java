package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * The discounts a staff member may give; record of 8 bytes: room discount, drinks discount.
 */
public class TagStaffDiscount
{
	private int roomDiscount;
	private int drinksDiscount;

	public TagStaffDiscount(byte[] data)
	{
		roomDiscount = ServerDataReader.bytesToIntAt(data, 0);
		drinksDiscount = ServerDataReader.bytesToIntAt(data, 4);
	}

	public int getRoomDiscount() { return roomDiscount; }
	public int getDrinksDiscount() { return drinksDiscount; }
}
