/*
 * Encodes a command text as GBK and sends it as one UDP datagram to AppState.stbIp and
 * AppState.stbPort, which are read at send time, so a change to those fields applies to the next
 * send.
 */
package com.pelmezo.androidktv.services;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.AppLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

/**
 * Sends one command text to the room's set-top box at AppState.stbIp, port AppState.stbPort.
 */
public class CommandSender
{
	private final String command;

	public CommandSender(String command)
	{
		this.command = command;
	}

	public void send()
	{
		byte[] data = command.getBytes(Charset.forName("GBK"));
		// Each send opens its own socket, which try-with-resources closes; any failure, an unknown
		// host included, is only logged.
		try (DatagramSocket socket = new DatagramSocket())
		{
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(AppState.stbIp), AppState.stbPort));
		}
		catch (Exception e)
		{
			AppLog.logger.d("AndroidKTV", "send command failed: " + command);
		}
	}
}
