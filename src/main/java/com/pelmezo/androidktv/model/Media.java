/*
 * Decodes a 200-byte song record, or starts empty for a song built field by field; MediaItem
 * extends it as a list row. Both singer names live in one two-slot array.
 */
package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A song; record of 200 bytes: id, media type, media group, serial number (16), name (64), first
 * and second singer (32 each), file (44).
 */
public class Media
{
	public static final int RECORD_SIZE = 200;

	private int mediaId;
	private byte mediaType;
	private byte mediaGroup;
	private String mediaNo = "";
	private String mediaName = "";
	private String[] actorNames = { "", "" };
	private String mediaFile = "";

	public Media()
	{
	}

	public Media(byte[] data)
	{
		// Three ints at 0, 4 and 8, then number 12-27, name 28-91, singers 92-123 and 124-155, and
		// file 156-199, filling RECORD_SIZE.
		mediaId = ServerDataReader.bytesToIntAt(data, 0);
		// The casts keep only the low 8 bits, so a stored 300 reads back as 44.
		mediaType = (byte) ServerDataReader.bytesToIntAt(data, 4);
		mediaGroup = (byte) ServerDataReader.bytesToIntAt(data, 8);
		mediaNo = Records.text(data, 12, 16);
		mediaName = Records.text(data, 28, 64);
		actorNames = new String[] { Records.text(data, 92, 32), Records.text(data, 124, 32) };
		mediaFile = Records.text(data, 156, 44);
	}

	public int getMediaId() { return mediaId; }
	public void setMediaId(int mediaId) { this.mediaId = mediaId; }
	public byte getMediaType() { return mediaType; }
	public void setMediaType(byte mediaType) { this.mediaType = mediaType; }
	public byte getMediaGroup() { return mediaGroup; }
	public void setMediaGroup(byte mediaGroup) { this.mediaGroup = mediaGroup; }
	public String getMediaNo() { return mediaNo; }
	public void setMediaNo(String mediaNo) { this.mediaNo = mediaNo; }
	public String getMediaName() { return mediaName; }
	public void setMediaName(String mediaName) { this.mediaName = mediaName; }
	/**
	 * Returns the array itself, so writing into it changes this song's singers.
	 */
	public String[] getActorNames() { return actorNames; }
	public void setActorNames(String[] actorNames) { this.actorNames = actorNames; }
	/**
	 * Takes index 0 or 1 with the default array; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSingerName(int index) { return actorNames[index]; }
	public void setSingerName(String name, int index) { actorNames[index] = name; }
	public String getMediaFile() { return mediaFile; }
	public void setMediaFile(String mediaFile) { this.mediaFile = mediaFile; }
}
