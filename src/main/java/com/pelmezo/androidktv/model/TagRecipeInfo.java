package com.pelmezo.androidktv.model;

/**
 * A recipe's short info, a record of 100 bytes; nothing in it is read.
 */
public class TagRecipeInfo
{
	/**
	 * The record's bytes are not read; the object holds nothing.
	 */
	public TagRecipeInfo(byte[] data)
	{
	}
}
