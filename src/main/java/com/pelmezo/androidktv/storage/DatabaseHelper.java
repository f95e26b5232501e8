/*
 * Creates and opens the app's SQLite file database.db, which ConfigurationDao and MediaDao share
 * through their own helper instances.
 */
package com.pelmezo.androidktv.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "database.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the file is first created; it builds the media table MyLib and the
		// ConfigurationInfo table, and IF NOT EXISTS leaves tables that already exist alone.
		String sql = "CREATE TABLE IF NOT EXISTS MyLib(" +
									"_id integer primary key autoincrement," +
									"dwMediaID integer," +
									"btMediaType integer," +
									"btMediaGroup integer," +
									"MediaSerialNo varchar(10)," +
									"szMediaName varchar(32)," +
									"szSongerName_first varchar(16)," +
									"szSongerName_second varchar(16))";
		db.execSQL(sql);// media lib
		
		// config
		sql = "CREATE TABLE IF NOT EXISTS ConfigurationInfo(" +
					  					"_id integer primary key autoincrement," +
					  					"configurID integer," +
					  					"vertiontype integer," +
					  					"standversion_mac varchar(24)," +
					  					"standversion_ip varchar(24)," +
					  					"actorimage_filelength varchar(24)," +
					  					"actorimage_updatetime varchar(24))";
		db.execSQL(sql);// config
	}

	/**
	 * Raising DATABASE_VERSION calls this method, which does nothing, so the schema stays as
	 * onCreate built it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
