package com.pelmezo.androidktv.model;

/**
 * A search keyword as a list row.
 */
public class KeywordItem
{
	/**
	 * Starts empty, not null.
	 */
	private String keyword = "";

	public void setKeyword(String keyword) { this.keyword = keyword; }
}
