package com.pelmezo.androidktv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.ListParser;
import com.pelmezo.androidktv.services.MediaListLoader;
import com.pelmezo.androidktv.storage.MediaDao;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.Intent;

/**
 * The song list. The flag or extra it was opened with picks the list: new songs, song names,
 * movies, my library, a language's, a theme's or a singer's songs, or the ordered songs. Tapping
 * a song orders it.
 */
public class NewSongActivity extends TopActivity implements View.OnTouchListener, AdapterView.OnItemClickListener
{
	/**
	 * Intent extra keys. A singer's name takes precedence over the AppState flags.
	 */
	static final String EXTRA_SELECTED = "selected";
	static final String EXTRA_ACTOR = "actorName";

	boolean showSelected;
	int viewMode;
	/**
	 * Both the currentActivityId and the broadcast action suffix: 5 for a singer's songs,
	 * otherwise 11.
	 */
	int screenId = 11;
	List<Media> songs = new ArrayList<Media>();
	SongAdapter adapter;
	NewSongBroadcastReceiver broadcastReceiver;

	/** Clears the flags the main menu and the language screen open this screen with. */
	static void reset()
	{
		AppState.fromSongNameButton = false;
		AppState.fromNewSongButton = false;
		AppState.fromMovieButton = false;
		AppState.fromMyLibButton = false;
		AppState.fromLanguageView = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.songlist);
		super.onCreate(savedInstanceState);
		// Opened only through the flags, the intent has no extras; an empty Bundle gives false and
		// null.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		showSelected = extras.getBoolean(EXTRA_SELECTED);
		String actorName = extras.getString(EXTRA_ACTOR);
		String label = "";
		int languageId = 0;
		int typeId = 0;
		// The singer extra wins, then the flags in this order. With none set, viewMode stays 0,
		// the new songs.
		if (actorName != null)
		{
			viewMode = 5;
			screenId = 5;
			label = actorName;
		}
		else if (AppState.fromLanguageView)
		{
			// a tile of the theme screen (view mode 7) opens a theme's songs, of the language
			// screen a language's
			viewMode = AppState.viewMode == 7 ? 4 : 11;
			// Both ids arrive in the one extra "typeID"; the other stays 0.
			if (viewMode == 4)
				typeId = extras.getInt("typeID");
			else
				languageId = extras.getInt("typeID");
			label = extras.getString("typeName");
		}
		else if (AppState.fromNewSongButton)
			viewMode = 0;
		else if (AppState.fromSongNameButton)
			viewMode = 1;
		else if (AppState.fromMovieButton)
		{
			viewMode = 2;
			typeId = 6;	// the film theme
		}
		else if (AppState.fromMyLibButton)
			viewMode = 3;
		AppState.currentActivityId = screenId;
		TextView naviText = (TextView) findViewById(R.id.songlist_navi);
		// The ordered list leaves AppState.viewMode as it was.
		if (showSelected)
		{
			// Reloaded before loadSelected, which reads standbyMedias.
			OrderHelper.refreshStandbyMedia();
			loadSelected();
			naviText.setText("点歌 > 已点歌曲");
		}
		else
		{
			AppState.viewMode = viewMode;
			// "NULL" stands in for no singer, as the command does for its other unused fields.
			loadSongs(languageId, typeId, actorName == null ? "NULL" : actorName);
			OrderHelper.buildFilterText(label);
			naviText.setText(AppState.navigationText);
		}
		findViewById(R.id.songlist_back).setOnTouchListener(this);
		ListView list = (ListView) findViewById(R.id.songlist_list);
		adapter = new SongAdapter(this, songs);
		list.setSelector(R.drawable.toplist_selector);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		broadcastReceiver = new NewSongBroadcastReceiver(this);
		registerReceiver(broadcastReceiver, new IntentFilter("com.pelmezo.androidktv.activity." + screenId));
	}

	/**
	 * The songs of a language, a theme or a singer (or all, or the new ones) from the data server
	 * or the demo list; my library comes from the pad's own table.
	 */
	private void loadSongs(int languageId, int typeId, String actorName)
	{
		// My library ignores the language, type and singer filters and sends no command.
		if (viewMode == 3)
		{
			songs.addAll(new MediaDao(this).getAllMedias());
			return;
		}
		// IsNewSong is 1 only in view mode 0. At most 200 songs come back, from offset 0.
		String command = String.format("NEW3DSequence_Media DayNum:0 IsNewSong:%d Length:0 StrokeNum:0 Media_SS:NULL HeadStroke:NULL LanguageID:%d SongName:NULL Type_ID:%d ActorName:%s Media_Begin:0 Media_Num:200 Page_Count:200 STB_IP:%s\r\n\r\n",
				viewMode == 0 ? 1 : 0, languageId, typeId, actorName, AppState.stbIp);
		// Any other server type leaves the list empty.
		switch (AppState.serverType)
		{
		case 1:
		case 3:
			ListParser.parse(command, songs, new MediaItem(), true);
			break;
		case 2:
			MediaListLoader.collectMediaPage(command, songs, new MediaItem());
			break;
		}
	}

	/** The ordered songs, in the set-top box's order once it has pushed its list. */
	void loadSelected()
	{
		songs.clear();
		// Null means the set-top box has not pushed its list yet, so the map's own order is used.
		if (AppState.selectedSongs == null)
		{
			songs.addAll(AppState.standbyMedias.values());
			return;
		}
		for (int id : AppState.selectedSongs)
		{
			// Keys are the ids as strings. Ids the map lacks are skipped, so the list can be
			// shorter than selectedSongs.
			Media media = AppState.standbyMedias.get("" + id);
			if (media != null)
				songs.add(media);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position indexes songs, the same list the adapter shows, so the two must stay one list.
		OrderHelper.sendSongInfo(songs.get(position));
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// The back button finishes on release; true consumes every event.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			finish();
			overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
		}
		return true;
	}

	@Override
	protected void onResume()
	{
		AppState.currentActivityId = screenId;
		// RefreshTask reloads the ordered songs on code 41 only while this list shows
		AppState.songListEnabled = showSelected;
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Cleared on pause, so the reload on code 41 stops while another screen is in front.
		AppState.songListEnabled = false;
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Code 40 (the set-top box's list changed) redraws the play states; 42 (the ordered songs were
	 * reloaded) reloads the ordered list when it shows.
	 */
	public static class NewSongBroadcastReceiver extends BottomActivity.MyBroadcastReceiver
	{
		final NewSongActivity activity;

		public NewSongBroadcastReceiver(NewSongActivity activity)
		{
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The base receiver handles the shared codes first.
			super.onReceive(context, intent);
			switch (intent.getExtras().getInt("NEWSONGINFO"))
			{
			case 42:
				// Only the ordered view reloads; other lists just redraw their play states.
				if (activity.showSelected)
					activity.loadSelected();
				activity.adapter.notifyDataSetChanged();
				break;
			case 40:
				activity.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
