package com.pelmezo.androidktv.model;

/**
 * The discounts a staff member may give, a record of 8 bytes; nothing in it is read.
 */
public class TagStaffDiscount
{
	/**
	 * The 8 bytes are not read; the object holds nothing.
	 */
	public TagStaffDiscount(byte[] data)
	{
	}
}
