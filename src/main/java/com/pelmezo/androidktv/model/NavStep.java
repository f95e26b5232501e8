package com.pelmezo.androidktv.model;

/**
 * One step of the navigation path: the screen's category, its title and subtitle.
 */
public class NavStep
{
	/**
	 * The category is fixed when the step is made; title and subtitle can change later.
	 */
	private int category;
	private String title;
	private String subtitle;

	public NavStep(int category, String title, String subtitle)
	{
		this.category = category;
		this.title = title;
		this.subtitle = subtitle;
	}

	public int getCategory() { return category; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
}
