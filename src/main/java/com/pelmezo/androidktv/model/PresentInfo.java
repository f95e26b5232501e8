/*
 * Decodes a 60-byte room present record into read-only fields. The empty constructor leaves both
 * texts null, not empty.
 */
package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A room's present or discount info; record of 60 bytes: room number (16), room total, room
 * discount, drinks discount, present balance, presenter (28).
 */
public class PresentInfo
{
	private String roomNo;
	private float roomTotal;
	private int roomDiscount;
	private int drinksDiscount;
	private float presentBalance;
	private String presenter;

	public PresentInfo()
	{
	}

	public PresentInfo(byte[] data)
	{
		// The room number fills 0-15, four 4-byte values fill 16-31 (floats at 16 and 28, ints at
		// 20 and 24), and the presenter fills 32-59.
		roomNo = Records.text(data, 0, 16);
		roomTotal = ServerDataReader.bytesToFloatAt(data, 16);
		roomDiscount = ServerDataReader.bytesToIntAt(data, 20);
		drinksDiscount = ServerDataReader.bytesToIntAt(data, 24);
		presentBalance = ServerDataReader.bytesToFloatAt(data, 28);
		presenter = Records.text(data, 32, 28);
	}

	public String getRoomNo() { return roomNo; }
	public float getRoomTotal() { return roomTotal; }
	public int getRoomDiscount() { return roomDiscount; }
	public int getDrinksDiscount() { return drinksDiscount; }
	public float getPresentBalance() { return presentBalance; }
	public String getPresenter() { return presenter; }
}
