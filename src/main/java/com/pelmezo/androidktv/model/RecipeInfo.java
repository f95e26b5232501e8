/*
 * Holds one mutable cart line, built empty or from a menu recipe and then filled through setters
 * with count, position, parent and user. Lines refer to each other only through parentId and their
 * order in the list, with no field pointing at another RecipeInfo.
 */
package com.pelmezo.androidktv.model;

/**
 * One cart line. recipeType: 21 drink, 22 delivery, 23 set menu, 2 present, 3 and 8 addon items;
 * callStatus: 0 ordered, 1 presented. A line with parentId 0 is a main line, others belong to the
 * main line above them.
 */
public class RecipeInfo
{
	private int recipeId;
	private int parentId;
	private int productCode;
	private int addProductCode;
	private float price;
	private int autoPresent;
	private int comboFlag;
	private String tag = "";
	/**
	 * Only 0 and 1 are given meaning; nothing here checks the value.
	 */
	private int callStatus;
	private int recipeType;
	private int count;
	private int position;
	private String name = "";
	private String unit = "";
	private String remark = "";
	/**
	 * The text fields start empty rather than null, so they can be read before any setter runs.
	 */
	private String userId = "";
	private String userName = "";
	private int orderFlag;

	public RecipeInfo()
	{
	}

	/**
	 * Copies every DrinkInfo field, taking the recipe's id as recipeId and its type as recipeType,
	 * so the line keeps the menu entry's type of 21, 22 or 23. parentId stays 0, which makes it a
	 * main line. count, position and callStatus stay 0 (ordered) until set, and the remark and
	 * user fields stay empty.
	 */
	public RecipeInfo(DrinkInfo info)
	{
		recipeId = info.getId();
		productCode = info.getProductCode();
		addProductCode = info.getAddProductCode();
		price = info.getPrice();
		autoPresent = info.getAutoPresent();
		comboFlag = info.getComboFlag();
		recipeType = info.getType();
		name = info.getName();
		unit = info.getUnit();
		tag = info.getTag();
	}

	public int getRecipeId() { return recipeId; }
	public void setRecipeId(int recipeId) { this.recipeId = recipeId; }
	public int getParentId() { return parentId; }
	public void setParentId(int parentId) { this.parentId = parentId; }
	public int getProductCode() { return productCode; }
	public void setProductCode(int productCode) { this.productCode = productCode; }
	public int getAddProductCode() { return addProductCode; }
	public void setAddProductCode(int addProductCode) { this.addProductCode = addProductCode; }
	public float getPrice() { return price; }
	public void setPrice(float price) { this.price = price; }
	public int getAutoPresent() { return autoPresent; }
	public void setAutoPresent(int autoPresent) { this.autoPresent = autoPresent; }
	public int getComboFlag() { return comboFlag; }
	public void setComboFlag(int comboFlag) { this.comboFlag = comboFlag; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public int getCallStatus() { return callStatus; }
	public void setCallStatus(int callStatus) { this.callStatus = callStatus; }
	public int getRecipeType() { return recipeType; }
	public void setRecipeType(int recipeType) { this.recipeType = recipeType; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public int getOrderFlag() { return orderFlag; }
}
