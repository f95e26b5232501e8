package com.pelmezo.androidktv.services;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.ServerInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Finds the data servers on the network: a probe to AppState.discoveryAddress and
 * discoveryPort; each answer is a server's name, from the server's address.
 */
public class StandBroadCastServer
{
	public void searchServers(List<ServerInfo> servers)
	{
		try (DatagramSocket socket = new DatagramSocket())
		{
			socket.setBroadcast(true);
			// Each receive waits up to a second, so a search lasts at least one second and ends
			// after a second with no new answer.
			socket.setSoTimeout(1000);
			byte[] probe = "KTV_SEARCH".getBytes(Charset.forName("GBK"));
			socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(AppState.discoveryAddress),
					AppState.discoveryPort));
			byte[] buffer = new byte[256];
			while (true)
			{
				DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				// Answers are gathered until the timeout, with no cap on how many.
				socket.receive(answer);
				servers.add(new ServerInfo(new String(answer.getData(), 0, answer.getLength(), Charset.forName("GBK")).trim(),
						answer.getAddress().getHostAddress()));
			}
		}
		catch (SocketTimeoutException e)
		{
			// no more answers
		}
		catch (IOException e)
		{
			// Any other socket error is reported with code 54, and answers already gathered stay
			// in servers.
			BroadCastServer.handler.sendEmptyMessage(54);
		}
	}
}
