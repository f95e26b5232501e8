package com.pelmezo.androidktv.model;

/**
 * The cart's present sums: all present lines, the current user's, and one recipe's quantity.
 */
public class Totals
{
	/**
	 * Plain setters with no checks: any float, including a negative or NaN, is kept as given.
	 */
	private float totalPrice;
	private float presentPrice;
	private int recipeCount;
	private int presentCount;

	public void setTotalPrice(float totalPrice) { this.totalPrice = totalPrice; }
	public void setPresentPrice(float presentPrice) { this.presentPrice = presentPrice; }
	public void setRecipeCount(int recipeCount) { this.recipeCount = recipeCount; }
	public void setPresentCount(int presentCount) { this.presentCount = presentCount; }
}
