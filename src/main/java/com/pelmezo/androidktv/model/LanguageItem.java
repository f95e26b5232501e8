package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A song language; record of 36 bytes: language id, name (32).
 */
public class LanguageItem
{
	/**
	 * A 4-byte id plus a 32-byte name: 4 + 32 = 36.
	 */
	public static final int RECORD_SIZE = 36;

	private int typeId;
	private String name;

	public LanguageItem(byte[] data)
	{
		typeId = ServerDataReader.bytesToIntAt(data, 0);
		// The name is cut at its first NUL, so it may be shorter than 32 characters.
		name = Records.text(data, 4, 32);
	}

	public int getTypeId() { return typeId; }
	public String getName() { return name; }
}
