package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A present, delivery or set-menu line the server gives for a recipe; its first 156 bytes: recipe
 * id, parent id, addon product code, count, price, product code, name (64), unit (16), tag (52).
 * Set-menu and delivery records carry 16 more bytes that are not read.
 */
public class PresentItem
{
	private int recipeId;
	private int parentId;
	private int addProductCode;
	private int count;
	private float price;
	private int productCode;
	private String name;
	private String unit;
	private String tag;

	/**
	 * Leaves the strings null, not empty.
	 */
	public PresentItem()
	{
	}

	/**
	 * Six 4-byte fields end at byte 24. Then name 24 to 88, unit 88 to 104 and tag 104 to 156.
	 * Reading stops at 156, so 172-byte records parse the same.
	 */
	public PresentItem(byte[] data)
	{
		recipeId = ServerDataReader.bytesToIntAt(data, 0);
		parentId = ServerDataReader.bytesToIntAt(data, 4);
		addProductCode = ServerDataReader.bytesToIntAt(data, 8);
		count = ServerDataReader.bytesToIntAt(data, 12);
		price = ServerDataReader.bytesToFloatAt(data, 16);
		productCode = ServerDataReader.bytesToIntAt(data, 20);
		name = Records.text(data, 24, 64);
		unit = Records.text(data, 88, 16);
		tag = Records.text(data, 104, 52);
	}

	public int getRecipeId() { return recipeId; }
	public int getParentId() { return parentId; }
	public int getAddProductCode() { return addProductCode; }
	public int getCount() { return count; }
	public float getPrice() { return price; }
	public int getProductCode() { return productCode; }
	public String getName() { return name; }
	public String getUnit() { return unit; }
	public String getTag() { return tag; }
}
