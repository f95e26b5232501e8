package com.pelmezo.androidktv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart, or the lines being staged for it: the lines, how many were put in, and the quantity
 * of the main line being edited. get() past the end gives null.
 */
public class RecipeList
{
	private List<RecipeInfo> items = new ArrayList<RecipeInfo>();
	/**
	 * Counts add and insert calls, not the list's size. setCount changes it alone; clear() resets
	 * it with quantity.
	 */
	private int count;
	private int quantity;

	public List<RecipeInfo> getItems() { return items; }

	public RecipeInfo get(int index)
	{
		// Only an index past the end gives null; a negative one still reaches items.get and
		// throws.
		return index < items.size() ? items.get(index) : null;
	}

	public void add(RecipeInfo info)
	{
		items.add(info);
		count++;
	}

	public void insert(RecipeInfo info, int index)
	{
		// An index above the list size makes ArrayList throw.
		items.add(index, info);
		count++;
	}

	public void clear()
	{
		items.clear();
		count = 0;
		quantity = 0;
	}

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
}
