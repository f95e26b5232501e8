package com.pelmezo.androidktv.update;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.services.ServerDataReader;

/**
 * Asks the data server for the singer image file's length and time stamp.
 */
public class Updater
{
	public static void loadImageInfo()
	{
		AppState.fileSize = ServerDataReader.fetchItemCount(
				String.format("Get_ActorImageLength STB_IP:%s\r\n\r\n", AppState.stbIp), "NULL", 0);
		AppState.timeStamp = String.valueOf(ServerDataReader.fetchItemCount(
				String.format("Get_ActorImageTime STB_IP:%s\r\n\r\n", AppState.stbIp), "NULL", 0));
	}
}
