/*
 * Carries one stored configuration row as plain fields with getters and setters. The full
 * constructor takes every field in declaration order, and the empty one leaves the numbers at 0
 * and the strings null.
 */
package com.pelmezo.androidktv.model;

/**
 * The stored configuration row: the server type (versionType), the server's name (mac) and
 * address (ip), and the singer image's length and update time.
 */
public class Config
{
	private int configId;
	private int versionType;
	private String mac;
	private String ip;
	private String actorImageFileLength;
	private String actorImageUpdateTime;

	public Config()
	{
	}

	/**
	 * Takes the singer image length as text, while AppState keeps that length as an int, so code
	 * moving it between the two has to convert it.
	 */
	public Config(int configId, int versionType, String mac, String ip, String actorImageFileLength,
			String actorImageUpdateTime)
	{
		this.configId = configId;
		this.versionType = versionType;
		this.mac = mac;
		this.ip = ip;
		this.actorImageFileLength = actorImageFileLength;
		this.actorImageUpdateTime = actorImageUpdateTime;
	}

	public int getConfigId() { return configId; }
	public void setConfigId(int configId) { this.configId = configId; }
	public int getVersionType() { return versionType; }
	public void setVersionType(int versionType) { this.versionType = versionType; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getActorImageFileLength() { return actorImageFileLength; }
	public void setActorImageFileLength(String length) { this.actorImageFileLength = length; }
	public String getActorImageUpdateTime() { return actorImageUpdateTime; }
	public void setActorImageUpdateTime(String time) { this.actorImageUpdateTime = time; }
}
