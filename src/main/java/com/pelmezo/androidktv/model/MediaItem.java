package com.pelmezo.androidktv.model;

/**
 * A song as a list row; item type -1 marks a blank padding row.
 */
public class MediaItem extends Media
{
	/**
	 * 0 is a normal row; only -1 makes SongAdapter draw a blank one.
	 */
	private int itemType = 0;

	public MediaItem()
	{
	}

	public MediaItem(byte[] data)
	{
		super(data);
	}

	public int getItemType() { return itemType; }
	public void setItemType(int itemType) { this.itemType = itemType; }
}
