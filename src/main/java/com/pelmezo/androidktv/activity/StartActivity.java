package com.pelmezo.androidktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.ServerInfo;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.BroadCastServer;
import com.pelmezo.androidktv.storage.MediaLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start: takes the device's values, loads the stored config, finds the data server, starts
 * the broadcast service and opens the main menu. The screens talk to the servers from the main
 * thread, as they were written to.
 */
public class StartActivity extends Activity
{
	/**
	 * A fixed path the demo list is written to and read from.
	 */
	static final String DEMO_DATABASE = "/data/data/com.pelmezo.androidktv.activity/databases/demonstrateDB.db";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Permitting all lets network and disk calls run on the main thread; without it Android
		// throws NetworkOnMainThreadException on them.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppState.sdkVersion = Build.VERSION.SDK_INT;
		AppState.screenWidth = metrics.widthPixels;
		AppState.screenHeight = metrics.heightPixels;
		OrderHelper.loadConfig(this);
		// Runs only when loadStandbyServers returns false and a standby server is known: the first
		// one becomes the server. Name and address are saved before host and set-top box IP are
		// set in memory.
		if (!OrderHelper.loadStandbyServers() && AppState.standbyServers.size() > 0)
		{
			ServerInfo server = AppState.standbyServers.get(0);
			AppState.serverName = server.getName();
			AppState.serverAddress = server.getIp();
			OrderHelper.saveConfig(this);
			AppState.serverHost = server.getIp();
			AppState.stbIp = server.getIp();
		}
		// Type 2 is the local demo list; it is installed before MediaLoader reads it.
		if (AppState.serverType == 2)
		{
			installDemoList();
			new MediaLoader().loadMediasAndActors(AppState.mediaList, AppState.actorList);
		}
		startService(new Intent(this, BroadCastServer.class));
		startActivity(new Intent(this, MainViewActivity.class));
		// the staff's launcher entry goes on to the drinks staff menu
		if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().endsWith(".StaffStart"))
			startActivity(new Intent(this, Drinks_MenuStaffActivity.class));
		// Ends the start screen, so Back does not return to it.
		finish();
	}

	/** Writes the demo song list shipped in assets into the database MediaLoader reads. */
	private void installDemoList()
	{
		File file = new File(DEMO_DATABASE);
		// An existing file is kept, so the list is written only once; delete the file to reload
		// it.
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE Medias(dwMediaID integer, btMediaType integer, btMediaGroup integer,"
				+ " szMediaName varchar(32), szSongerName_first varchar(16), szSongerName_second varchar(16))");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("demonstrateDB.txt"), "UTF-8")))
		{
			String line;
			// Lines starting with "#" or holding no "|" are skipped. The limit -1 keeps trailing
			// empty fields, so "1|0|0|name|singer|" still gives six values for six columns.
			while ((line = reader.readLine()) != null)
				if (!line.startsWith("#") && line.contains("|"))
					db.execSQL("INSERT INTO Medias VALUES(?,?,?,?,?,?)", line.split("\\|", -1));
		}
		catch (IOException e)
		{
			// Deleting the file after a read error makes the next start write the list again.
			file.delete();
		}
		db.close();
	}
}
