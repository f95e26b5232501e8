package com.pelmezo.androidktv.model;

import com.pelmezo.androidktv.services.ServerDataReader;

import java.nio.charset.Charset;

/**
 * Reads the text fields of the server's fixed-size records: GBK, cut at the first NUL.
 */
class Records
{
	static final Charset TEXT = Charset.forName("GBK");

	static String text(byte[] data, int offset, int length)
	{
		// Decodes exactly length bytes as GBK, then cuts at the first NUL. An offset plus length
		// past the array throws.
		return ServerDataReader.trimAtNull(new String(data, offset, length, TEXT));
	}
}
