package com.pelmezo.androidktv.services;

import android.content.Intent;

/**
 * Pulls queued intents and broadcasts them through the server until running is cleared; when the
 * queue is empty it waits 100 ms before polling again.
 */
class BroadcastThread extends Thread {
	final BroadCastServer server;
	volatile boolean running = true;

	BroadcastThread(BroadCastServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		 
		while (this.running) {
			// A local, not the shared currentIntent the handler fills on the main thread.
			Intent intent = BroadCastServer.pollIntent();
			if (intent != null){
				server.sendBroadcast(intent);
			}else{
			        try{
			          sleep(100L);

			        }
			        catch (InterruptedException e)
			        {
			          e.printStackTrace();
		        }
		}
	}
}
}
