package com.pelmezo.androidktv;

import com.pelmezo.androidktv.data.AppState;

import standin.KtvStandIn;

/**
 * Starts a fresh stand-in (data server, set-top box, discovery) on this machine's loopback and
 * points the app's host settings at it.
 */
public final class StandIn
{
	private static KtvStandIn server;

	public static KtvStandIn start()
	{
		if (server != null)
			server.stop();
		server = KtvStandIn.start("stubs/ktv-data.txt", 8899, 9901, 9902, 9903);
		AppState.serverHost = "127.0.0.1";
		AppState.stbIp = "127.0.0.1";
		AppState.discoveryAddress = "127.0.0.1";
		return server;
	}
}
