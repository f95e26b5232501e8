/*
 * Loads songs from the Medias table of a separate database file at a fixed path and, in the same
 * pass, builds a list of distinct first singers with their image paths. Results are appended to
 * the two lists the caller passes in, so entries already in actorimagelist count as duplicates.
 */
package com.pelmezo.androidktv.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmezo.androidktv.model.ActorImage;
import com.pelmezo.androidktv.model.Media;

import java.util.List;

public class MediaLoader
{

	private static String tableName = "Medias";
	
	// ---------------------------------------------------------------
	private Cursor selectAll(SQLiteDatabase db)
	{
		String sql = "SELECT * FROM " + tableName;
		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}
	
	// ---------------------------------------------------------------
	public void loadMediasAndActors(List medias, List actorimagelist)
	{
		//读取szSongerName_first演唱者、szMediaName歌名
		//生成歌曲列表
		//生成演唱者列表
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.pelmezo.androidktv.activity/databases/demonstrateDB.db", null);  
		int size;
		Cursor cursor = selectAll(db);
		while (cursor.moveToNext()) {
			Media media = new Media();
			media.setMediaGroup((byte) cursor.getInt(cursor.getColumnIndex("btMediaGroup")));
			media.setMediaType((byte) cursor.getInt(cursor.getColumnIndex("btMediaType")));
			media.setMediaId(cursor.getInt(cursor.getColumnIndex("dwMediaID")));
			media.setMediaName(cursor.getString(cursor.getColumnIndex("szMediaName")));
			media.setSingerName(cursor.getString(cursor.getColumnIndex("szSongerName_first")), 0);
			media.setSingerName(cursor.getString(cursor.getColumnIndex("szSongerName_second")), 1);
			medias.add(media);
			
			// Singers are matched by exact first-singer name: rows by A, B, A add three songs but
			// only actors A and B, with image paths actorimage/A.gif and actorimage/B.gif.
			size = actorimagelist.size();
			//演唱者列表
			if (size == 0) {
				//第一个演唱者
				ActorImage actor =  new ActorImage();
				actor.setActorName(media.getSingerName(0));
				actor.setImagePath("actorimage/" + media.getSingerName(0) + ".gif");
				actorimagelist.add(actor);
			} else {
				int i;
				for (i=0; i<size; i++) {
					if (media.getSingerName(0).equals(((ActorImage)actorimagelist.get(i)).getActorName()))
						break;
				}
				// i equals size only when the loop found no match, which leads to the same add as
				// an empty list.
				if (i == size) {
					//没有找到
					ActorImage actor =  new ActorImage();
					actor.setActorName(media.getSingerName(0));
					actor.setImagePath("actorimage/" + media.getSingerName(0) + ".gif");
					actorimagelist.add(actor);
				}
			}
		}// 歌曲列表
		cursor.close();
		if (db.isOpen() == true)
			db.close();
	}
}
