/*
 * Each public method sends one command through readRecords and turns the fixed-size byte records
 * it gets back into MediaItem, Media or LanguageItem objects. readRecords holds AppState.lock for
 * the whole exchange on ServerDataReader's connection and closes that connection afterwards.
 */
package com.pelmezo.androidktv.services;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.LanguageItem;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads song and language lists from the data server, over ServerDataReader's connection.
 */
public class ListParser
{
	/** Song rows into list, emptied first when clear is set; returns how many were read. */
	public static int parse(String command, List list, MediaItem item, boolean clear)
	{
		if (clear)
			list.clear();
		// On a read error readRecords returns an empty list, so a cleared list stays empty and 0
		// is returned.
		List<byte[]> records = readRecords(command, Media.RECORD_SIZE);
		for (byte[] record : records)
			list.add(new MediaItem(record));
		return records.size();
	}

	public static List parseList(String command, Media media)
	{
		List<Media> medias = new ArrayList<Media>();
		for (byte[] record : readRecords(command, Media.RECORD_SIZE))
			medias.add(new Media(record));
		return medias;
	}

	/** The languages into list; returns how many were read. */
	public static int queryList(String command, List list)
	{
		List<byte[]> records = readRecords(command, LanguageItem.RECORD_SIZE);
		for (byte[] record : records)
			list.add(new LanguageItem(record));
		return records.size();
	}

	private static List<byte[]> readRecords(String command, int size)
	{
		List<byte[]> records = new ArrayList<byte[]>();
		// Holding the lock keeps another thread off ServerDataReader's connection between this
		// send and the last record read.
		synchronized (AppState.lock)
		{
			try
			{
				ServerDataReader.connectAndSend(command, 3000);
				byte[] buffer = new byte[4];
				ServerDataReader.readFully(buffer);
				// The answer starts with a 4-byte count; a count of 3 means three records of size
				// bytes each follow.
				int count = ServerDataReader.bytesToInt(buffer);
				for (int i = 0; i < count; i++)
				{
					byte[] record = new byte[size];
					ServerDataReader.readFully(record);
					records.add(record);
				}
			}
			catch (IOException e)
			{
				BroadCastServer.handler.sendEmptyMessage(54);
				// Records already read are dropped, so callers get all of the answer or none of
				// it; code 54 goes to the broadcast handler.
				records.clear();
			}
			finally
			{
				try
				{
					ServerDataReader.closeSocket();
				}
				catch (IOException e)
				{
					BroadCastServer.handler.sendEmptyMessage(54);
				}
			}
		}
		return records;
	}
}
