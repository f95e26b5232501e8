package com.pelmezo.androidktv.model;

/**
 * A singer and the path of the singer's picture.
 */
public class ActorImage
{
	private String actorName = "";
	/**
	 * Both fields start empty, so an unset name reads as "", not null.
	 */
	private String imagePath = "";

	public String getActorName() { return actorName; }
	public void setActorName(String actorName) { this.actorName = actorName; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
}
