package com.pelmezo.androidktv.model;

/**
 * A data server: its name and IP address, from discovery or from a booking record of 732 bytes
 * (name (32), IP (16), then the booking detail).
 */
public class ServerInfo
{
	private String name;
	private String ip;

	public ServerInfo(String name, String ip)
	{
		this.name = name;
		this.ip = ip;
	}

	/**
	 * Only the first 48 bytes are read: name 0 to 32, IP 32 to 48. The detail is not used.
	 */
	public ServerInfo(byte[] data, TagBookingDetail detail)
	{
		this(Records.text(data, 0, 32), Records.text(data, 32, 16));
	}

	public String getName() { return name; }
	public String getIp() { return ip; }
}
