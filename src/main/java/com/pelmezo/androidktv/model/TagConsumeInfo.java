package com.pelmezo.androidktv.model;

/**
 * A room's consumption record of 1080 bytes; nothing in it is read.
 */
public class TagConsumeInfo
{
	/**
	 * The record's bytes are not read, so the object holds nothing.
	 */
	public TagConsumeInfo(byte[] data)
	{
	}
}
