package com.pelmezo.androidktv.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.order.AppLog;
import com.pelmezo.androidktv.order.OrderHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Delivers the app's broadcasts: codes sent to handler become intents, queued here and sent by
 * BroadcastThread while the service lives. It also receives the set-top box's state texts on
 * AppState.listenPort and hands each to OrderHelper.handleUdpCommand.
 */
public class BroadCastServer extends Service
{
	/** Made when the class loads, which the start does on the main thread. */
	public static Handler handler = new BroadcastMessageHandler();
	static Intent currentIntent;
	/**
	 * A concurrent queue, so posting and BroadcastThread's polling may run on different threads.
	 */
	private static final ConcurrentLinkedQueue<Intent> intents = new ConcurrentLinkedQueue<Intent>();
	private BroadcastThread broadcastThread;
	private DatagramSocket udpSocket;

	static void postIntent(Intent intent)
	{
		intents.add(intent);
	}

	static Intent pollIntent()
	{
		return intents.poll();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		broadcastThread = new BroadcastThread(this);
		broadcastThread.start();
		// A busy port loses only the state texts; the broadcast thread started above keeps
		// running.
		try
		{
			udpSocket = new DatagramSocket(AppState.listenPort);
		}
		catch (IOException e)
		{
			AppLog.logger.d("AndroidKTV", "UDP port " + AppState.listenPort + " unavailable");
			return;
		}
		final DatagramSocket socket = udpSocket;
		new Thread()
		{
			@Override
			public void run()
			{
				// One buffer is reused for every packet, and a datagram longer than 2048 bytes is
				// cut to that length.
				byte[] buffer = new byte[2048];
				while (!socket.isClosed())
				{
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try
					{
						socket.receive(packet);
						OrderHelper.handleUdpCommand("UDP_CMD",
								new String(packet.getData(), 0, packet.getLength(), Charset.forName("GBK")));
					}
					catch (Exception e)
					{
						// closed on destroy, or a text handleUdpCommand could not read
					}
				}
			}
		}.start();
	}

	@Override
	public void onDestroy()
	{
		// Closing the socket makes receive throw, which lets the listening thread see isClosed and
		// leave its loop.
		broadcastThread.running = false;
		// The socket is null when the port was unavailable.
		if (udpSocket != null)
			udpSocket.close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
