package com.pelmezo.androidktv.model;

/**
 * A room booked by the staff member; record of 64 bytes: name (32), room IP address (32).
 */
public class RoomInfo
{
	private String name = "";
	private String ip = "";

	public RoomInfo()
	{
	}

	/**
	 * Name is bytes 0 to 32 and the IP bytes 32 to 64, both read as text.
	 */
	public RoomInfo(byte[] data)
	{
		name = Records.text(data, 0, 32);
		ip = Records.text(data, 32, 32);
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIp() { return ip; }
}
