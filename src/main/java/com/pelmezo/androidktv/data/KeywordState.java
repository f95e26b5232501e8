package com.pelmezo.androidktv.data;

/**
 * The search keywords offered as a list.
 */
public class KeywordState
{
	/**
	 * Null until assigned; nothing in this class fills it.
	 */
	public static String[] keywords;
}
