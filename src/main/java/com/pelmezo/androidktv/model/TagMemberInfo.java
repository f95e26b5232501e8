package com.pelmezo.androidktv.model;

/**
 * A member; record of 640 bytes: member number (32), password (32), the rest unread.
 */
public class TagMemberInfo
{
	private String memberNo;
	private String password;

	public TagMemberInfo()
	{
	}

	/**
	 * Member number 0 to 32, password 32 to 64; the other 576 of 640 bytes are not read.
	 */
	public TagMemberInfo(byte[] data)
	{
		memberNo = Records.text(data, 0, 32);
		password = Records.text(data, 32, 32);
	}

	public String getMemberNo() { return memberNo; }
	public String getPassword() { return password; }
}
