/*
 * Singer list screen (screen 16, view mode 6): it fills a plain string list with singer names when
 * created, shows them through an ArrayAdapter, and on a tap opens the song list with that name as
 * the actor extra, which makes that list show the singer's songs. Back closes it with no
 * animation. The screen id and view mode are set again on resume, because the song list opened
 * from here sets its own.
 */
package com.pelmezo.androidktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.ActorImage;
import com.pelmezo.androidktv.model.LanguageItem;
import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.services.ListParser;
import com.pelmezo.androidktv.services.MediaListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The singers (view mode 6); tapping one opens that singer's songs.
 */
public class SingerActivity extends TopActivity implements View.OnTouchListener, AdapterView.OnItemClickListener
{
	List<String> singers = new ArrayList<String>();
	BottomActivity.MyBroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.songlist);
		super.onCreate(savedInstanceState);
		AppState.currentActivityId = 16;
		AppState.viewMode = 6;
		loadSingers();
		OrderHelper.buildFilterText("");
		((TextView) findViewById(R.id.songlist_navi)).setText(AppState.navigationText);
		findViewById(R.id.songlist_back).setOnTouchListener(this);
		ListView list = (ListView) findViewById(R.id.songlist_list);
		list.setSelector(R.drawable.toplist_selector);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, singers));
		list.setOnItemClickListener(this);
		broadcastReceiver = new BottomActivity.MyBroadcastReceiver(this);
		registerReceiver(broadcastReceiver, new IntentFilter("com.pelmezo.androidktv.activity." + AppState.currentActivityId));
	}

	/** From the data server (id and name records, like the languages) or the demo list. */
	private void loadSingers()
	{
		// Server types 1 and 3 query the data server and type 2 uses the media list loader; any
		// other type leaves the list empty.
		switch (AppState.serverType)
		{
		case 1:
		case 3:
			List<LanguageItem> items = new ArrayList<LanguageItem>();
			// The reply is parsed into id and name records, and only the names are kept, in the
			// order received.
			ListParser.queryList("Lookup_MediaActorID ActorID:0\r\n\r\n", items);
			for (LanguageItem item : items)
				singers.add(item.getName());
			break;
		case 2:
			List<ActorImage> actors = new ArrayList<ActorImage>();
			// Only the actor names are kept, in list order, so a tap's position maps straight to a
			// name.
			MediaListLoader.collectActorPage("Actor_Begin:0 Actor_Num:200", actors, new ActorImage());
			for (ActorImage actor : actors)
				singers.add(actor.getActorName());
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, NewSongActivity.class);
		// NewSongActivity checks this extra first and, when it is set, switches to view mode 5 and
		// screen 5 for that name.
		intent.putExtra(NewSongActivity.EXTRA_ACTOR, singers.get(position));
		startActivity(intent);
		overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			finish();
			overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
		}
		// Every action is consumed, not only the release.
		return true;
	}

	@Override
	protected void onResume()
	{
		// NewSongActivity overwrote both values while it showed, so they are restored here.
		AppState.currentActivityId = 16;
		AppState.viewMode = 6;
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
