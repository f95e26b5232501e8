package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A room's consumption; record of 1080 bytes: room number (16), total, the rest unread.
 */
public class TagConsumeInfo
{
	private String roomNo;
	private float total;

	public TagConsumeInfo(byte[] data)
	{
		roomNo = Records.text(data, 0, 16);
		total = ServerDataReader.bytesToFloatAt(data, 16);
	}

	public String getRoomNo() { return roomNo; }
	public float getTotal() { return total; }
}
