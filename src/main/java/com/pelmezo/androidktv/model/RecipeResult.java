package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * A message the server returns for a refused order line; record of 64 bytes: code, message (60).
 */
public class RecipeResult
{
	private int code;
	private String message;

	public RecipeResult()
	{
	}

	public RecipeResult(byte[] data)
	{
		code = ServerDataReader.bytesToIntAt(data, 0);
		message = Records.text(data, 4, 60);
	}

	public int getCode() { return code; }
	public String getMessage() { return message; }
}
