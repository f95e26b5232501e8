package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A recipe's short info; record of 100 bytes: id, name (64), price, unit (28).
 */
public class TagRecipeInfo
{
	private int id;
	private String name;

	public TagRecipeInfo(byte[] data)
	{
		id = ServerDataReader.bytesToIntAt(data, 0);
		name = Records.text(data, 4, 64);
	}

	public int getId() { return id; }
	public String getName() { return name; }
}
