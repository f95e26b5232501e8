package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A recipe type of a channel; record of 68 bytes: id, name (64).
 */
public class TagRecipeType
{
	private int id;
	private String name = "";

	public TagRecipeType()
	{
	}

	/**
	 * Same layout as a channel: id at 0, name at bytes 4 to 68.
	 */
	public TagRecipeType(byte[] data)
	{
		id = ServerDataReader.bytesToIntAt(data, 0);
		name = Records.text(data, 4, 64);
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
}
