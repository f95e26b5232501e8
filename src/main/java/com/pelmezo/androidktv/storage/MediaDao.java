/*
 * Keeps the local media library in the MyLib table. It lists every row, adds an item only when its
 * serial number is not yet stored, and deletes by media name. Each public method opens a writable
 * database from DatabaseHelper and closes it before returning; isSerialAvailable uses the caller's
 * connection and closes only its own cursor.
 */
package com.pelmezo.androidktv.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaDao
{
	/**
	 * Static, so each new MediaDao replaces the helper used by all instances.
	 */
	private static DatabaseHelper dbHelper;
	private static String tableName = "MyLib";

	// ---------------------------------------------------------------
	public MediaDao(Context context)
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
	private boolean isSerialAvailable(SQLiteDatabase db, String serial)
	{
		// Returns false when a row with this exact serial exists, and true when the query finds
		// none.
		Cursor cursor = db.query(tableName, null, "MediaSerialNo=?", new String[] {String.valueOf(serial)}, null, null, null);
		if (cursor.moveToNext()) {
			String serialno = cursor.getString(cursor.getColumnIndex("MediaSerialNo"));
			cursor.close();
			if (serialno.equals(serial))
				return false;	// 已经存在
			else
				return true;
		}
		cursor.close();
		return true;
	}
	
	// ---------------------------------------------------------------
	// 获取全部媒体信息
	// ---------------------------------------------------------------
	public List getAllMedias()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List medias = new ArrayList();
		Cursor cursor = selectAll(db);
		// An empty table gives an empty list; the serial number and _id columns are not copied
		// into Media.
		while (cursor.moveToNext())
		{
			Media media = new Media();
			media.setMediaGroup((byte) cursor.getInt(cursor.getColumnIndex("btMediaGroup")));
			media.setMediaType((byte) cursor.getInt(cursor.getColumnIndex("btMediaType")));
			media.setMediaId(cursor.getInt(cursor.getColumnIndex("dwMediaID")));
			media.setMediaName(cursor.getString(cursor.getColumnIndex("szMediaName")));
			media.setSingerName(cursor.getString(cursor.getColumnIndex("szSongerName_first")), 0);
			media.setSingerName(cursor.getString(cursor.getColumnIndex("szSongerName_second")), 1);
			medias.add(media);
		}
		cursor.close();
		db.close();
		return medias;
	}

	// ---------------------------------------------------------------
	//添加
	// ---------------------------------------------------------------
	public boolean addMedia(MediaItem media)
	{
		//若手机U盘歌曲编号不存在才添加
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A serial already present returns false without inserting, so this method adds at most
		// one row per serial.
		if (isSerialAvailable(db, media.getMediaNo()) == false) {
			db.close();
			return false;
		}
		//不存在则添加
		String sql = "insert into " + tableName + "(dwMediaID,btMediaType,btMediaGroup,MediaSerialNo,szMediaName,szSongerName_first,szSongerName_second)"
					+ "values(?,?,?,?,?,?,?);";	
		try
		{
			db.execSQL(sql, new Object[] {media.getMediaId(), media.getMediaType(), media.getMediaGroup(),
					media.getMediaNo(), media.getMediaName(), media.getSingerName(0), media.getSingerName(1)});
			db.close();
		}
		catch (SQLException e)
		{
			db.close();
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------
	//删除指定媒体
	// ---------------------------------------------------------------
	public boolean deleteMedia(String medianame)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from " + tableName + " where szMediaName=?";
		try
		{
			// Removes every row whose name matches, and returns true even when no row matched,
			// since execSQL reports no row count.
			db.execSQL(sql, new Object[] {medianame});
			db.close();
			return true;
		}
		catch (SQLException e)
		{
			db.close();
			Log.i("AndroidKTV", "delete failed");
			return false;
		}
	}
}
