package com.pelmezo.androidktv.model;

/**
 * A message the server returns for a refused order line; record of 64 bytes: code, message (60).
 */
public class RecipeResult
{
	private String message;

	public RecipeResult()
	{
	}

	public RecipeResult(byte[] data)
	{
		// The 4-byte code is skipped; only the message, bytes 4 to 64, is kept.
		message = Records.text(data, 4, 60);
	}

	public String getMessage() { return message; }
}
