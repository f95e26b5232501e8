/*
 * Reads and writes the app's configuration record in the ConfigurationInfo table through
 * DatabaseHelper. getConfiguration returns the first row or, when the table is empty, an unsaved
 * Config filled with defaults. saveConfiguration inserts when the table is empty and otherwise
 * overwrites the existing rows. Both public methods open their own writable database and close it
 * before returning.
 */
package com.pelmezo.androidktv.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelmezo.androidktv.model.Config;

public class ConfigurationDao
{

	/**
	 * Static, so each new ConfigurationDao replaces the helper that every instance uses.
	 */
	private static DatabaseHelper dbHelper;
	private static String tableName = "ConfigurationInfo";

	// ---------------------------------------------------------------
	public ConfigurationDao(Context context)
	{
		dbHelper = new DatabaseHelper(context);
	}
	
	// ---------------------------------------------------------------
	private Cursor selectAll(SQLiteDatabase db)
	{
		String sql = "SELECT * FROM " + tableName;
		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}

	// ---------------------------------------------------------------
	//添加配置
	// ---------------------------------------------------------------
	private boolean insertConfiguration(Config config)
	{
		// Opens its own connection and closes it on both paths; an SQLException becomes a false
		// return and does not propagate.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into " + tableName + "(configurID,vertiontype,standversion_mac,standversion_ip,actorimage_filelength,actorimage_updatetime)" 
				+ "values(?,?,?,?,?,?);";
		// 执行更新
		try
		{
			db.execSQL(sql, new Object[] {config.getConfigId(), config.getVersionType(), config.getMac(),
					config.getIp(), config.getActorImageFileLength(), config.getActorImageUpdateTime()});
			db.close();
		}
		catch (SQLException e)
		{
			db.close();
			return false; // 写入失败
		}
		return true;
	}

	// ---------------------------------------------------------------
	//读取配置
	// ---------------------------------------------------------------
	public Config getConfiguration()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Config config = new Config();
		Cursor cursor = selectAll(db);
		// Only the first row is read, and columns are looked up by name, so their order in the
		// table does not matter.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			config.setConfigId(cursor.getInt(cursor.getColumnIndex("configurID")));
			config.setVersionType(cursor.getInt(cursor.getColumnIndex("vertiontype")));
			config.setMac(cursor.getString(cursor.getColumnIndex("standversion_mac")));
			config.setIp(cursor.getString(cursor.getColumnIndex("standversion_ip")));
			config.setActorImageFileLength(cursor.getString(cursor.getColumnIndex("actorimage_filelength")));
			config.setActorImageUpdateTime(cursor.getString(cursor.getColumnIndex("actorimage_updatetime")));
			cursor.close();
			db.close();
		}
		else
		{
			// These defaults are returned but not written, so the table stays empty until
			// saveConfiguration runs.
			config.setConfigId(1);	// ConfID
			config.setVersionType(1);	// 接口版本
			config.setMac("");	// MAC地址
			config.setIp("");
			config.setActorImageFileLength("0");
			config.setActorImageUpdateTime("0");
			cursor.close();
			db.close();
		}
		// Both branches already close the cursor and database; these guarded checks close whatever
		// is still open.
		if (db.isOpen() == true)
			db.close();
		if (cursor.isClosed() == false)
			cursor.close();
		return config;
	}

	// ---------------------------------------------------------------
	public boolean saveConfiguration(Config config)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = selectAll(db);
		// A failed insert returns false; an update returns true.
		boolean saved = true;
		// An empty table takes the insert path. Otherwise the UPDATE has no WHERE clause, so it
		// overwrites every row with the same values.
		if (cursor.getCount() == 0) 
			saved = insertConfiguration(config);
		else {
			String sql = "update " + tableName + " set configurID=?,"
				+ "vertiontype=?,standversion_mac=?,standversion_ip=?,"
				+ "actorimage_filelength=?,actorimage_updatetime=?";
			// An SQLException from this update is not caught here and reaches the caller.
			db.execSQL(sql, new Object[] {config.getConfigId(), config.getVersionType(), config.getMac(), config.getIp(), config.getActorImageFileLength(), config.getActorImageUpdateTime()});
		}
		// clean them
		if (db.isOpen() == true)
			db.close();
		if (cursor.isClosed() != true)
			cursor.close();
		
		return saved;
	}
}
