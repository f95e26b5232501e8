package com.pelmezo.androidktv.model;

/**
 * A taste a drink can be ordered with; record of 64 bytes: name (64).
 */
public class TagTaste
{
	private String name;

	public TagTaste()
	{
	}

	public TagTaste(byte[] data)
	{
		// The whole 64-byte record is the name, cut at its first NUL.
		name = Records.text(data, 0, 64);
	}

	public String getName() { return name; }
}
