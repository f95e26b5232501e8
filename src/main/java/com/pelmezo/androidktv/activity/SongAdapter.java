/*
 * Adapter over a song list owned by the caller; it keeps the reference rather than a copy, so
 * changes the owner makes show once notifyDataSetChanged runs, as NewSongActivity does when it
 * refills the ordered songs in place.
 */
package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.order.OrderHelper;

import java.util.List;

/**
 * Rows of songs: name, singer and "已点" for a song the set-top box holds; a blank padding row
 * (item type -1) stays empty.
 */
public class SongAdapter extends BaseAdapter
{
	private final Context context;
	/**
	 * Raw list: each element is cast to Media in getView, and an element of any other type fails
	 * there.
	 */
	private final List songs;

	public SongAdapter(Context context, List songs)
	{
		this.context = context;
		this.songs = songs;
	}

	public int getCount()
	{
		return songs.size();
	}

	public Object getItem(int position)
	{
		return songs.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.songlist_item, parent, false);
		Media song = (Media) songs.get(position);
		// Only a MediaItem can be blank; any other Media row always shows its name and singer, and
		// shows "已点" when getSongPlayState returns nonzero.
		boolean blank = song instanceof MediaItem && ((MediaItem) song).getItemType() == -1;
		((TextView) convertView.findViewById(R.id.songlist_item_name)).setText(blank ? "" : song.getMediaName());
		((TextView) convertView.findViewById(R.id.songlist_item_singer)).setText(blank ? "" : song.getSingerName(0));
		((TextView) convertView.findViewById(R.id.songlist_item_state))
				.setText(!blank && OrderHelper.getSongPlayState(song) != 0 ? "已点" : "");
		return convertView;
	}
}
