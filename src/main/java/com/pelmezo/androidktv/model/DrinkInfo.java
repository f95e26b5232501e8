/*
 * Decodes one 156-byte menu record into read-only fields; RecipeInfo's constructor copies all of
 * them into a cart line.
 */
package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A recipe on the menu; record of 156 bytes: id, price, type (21 drink, 22 delivery, 23 set
 * menu), product code, auto present, combo flag, addon product code, name (64), unit (16), tag (48).
 */
public class DrinkInfo
{
	private int id;
	private float price;
	private int type;
	private int productCode;
	private int autoPresent;
	private int comboFlag;
	private int addProductCode;
	private String name = "";
	private String unit = "";
	private String tag = "";

	public DrinkInfo()
	{
	}

	public DrinkInfo(byte[] data)
	{
		// Seven 4-byte numbers fill bytes 0 to 27, so the texts follow from 28: name 28+64=92,
		// unit 92+16=108, tag 108+48=156, which ends the record.
		id = ServerDataReader.bytesToIntAt(data, 0);
		price = ServerDataReader.bytesToFloatAt(data, 4);
		type = ServerDataReader.bytesToIntAt(data, 8);
		productCode = ServerDataReader.bytesToIntAt(data, 12);
		autoPresent = ServerDataReader.bytesToIntAt(data, 16);
		comboFlag = ServerDataReader.bytesToIntAt(data, 20);
		addProductCode = ServerDataReader.bytesToIntAt(data, 24);
		// Each text is GBK, cut at its first NUL. Data that ends before a text's offset plus
		// length makes the String constructor throw IndexOutOfBoundsException.
		name = Records.text(data, 28, 64);
		unit = Records.text(data, 92, 16);
		tag = Records.text(data, 108, 48);
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public float getPrice() { return price; }
	public int getType() { return type; }
	public int getProductCode() { return productCode; }
	public int getAutoPresent() { return autoPresent; }
	public int getComboFlag() { return comboFlag; }
	public int getAddProductCode() { return addProductCode; }
	public String getName() { return name; }
	public String getUnit() { return unit; }
	public String getTag() { return tag; }
}
