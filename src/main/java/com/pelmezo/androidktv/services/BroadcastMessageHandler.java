/*
 * Turns integer message codes into broadcast intents and passes each one to
 * BroadCastServer.postIntent. Each handled code picks an action string and one int extra whose
 * value is the code itself (27 and 32 both send 32). The action is either a fixed string or
 * "com.pelmezo.androidktv.activity." plus AppState.currentActivityId, read when the message is
 * handled. Every handled code also leaves its last intent in the shared static
 * BroadCastServer.currentIntent. Codes with no case are ignored.
 */
package com.pelmezo.androidktv.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmezo.androidktv.data.AppState;

/**
 * Handler bound to the main looper, so messages sent to it from any thread are handled one at a
 * time on the main thread, in the order they were queued.
 */
final class BroadcastMessageHandler extends Handler {
	BroadcastMessageHandler() {
		// Passing the main looper explicitly lets this handler be built on a thread that has no
		// looper of its own, and still makes handling run on the main thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message message) {
		// The base Handler implementation does nothing here, so the switch below does all the
		// work.
		super.handleMessage(message);
		// Every case overwrites the shared static BroadCastServer.currentIntent, so that field only
		// ever holds the intent queued last.
		switch (message.what) {
		// Codes with no case, such as 8 or 56, end up here: nothing is posted and currentIntent
		// keeps its previous value.
		default:
			break;
		// Codes 7, 9 and 11 target the current activity, whose action is built as
		// "com.pelmezo.androidktv.activity." plus AppState.currentActivityId, read when the
		// message is handled; with id 5 the action is "com.pelmezo.androidktv.activity.5".
		case 7:
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 7);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 9:
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 9);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 11:
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 11);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		// Codes 13, 15 and 19 go to one fixed tune popup action whatever the current activity is;
		// the receiver tells them apart only by the VIDEOINFO value.
		case 13:
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.tune");
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 13);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 15:
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.tune");
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 15);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 19:
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.tune");
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 19);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		// 27 and 32 share this body and both send ROOMSTATEINFO = 32, so a receiver cannot tell
		// which of the two arrived.
		case 27:
		case 32:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("ROOMSTATEINFO", 32);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		// Codes that target the current activity are grouped by extra key: NEWSONGINFO for 40, 42
		// and 44, STARTACTIVITYINFO for 45, 46, 48, 52 and 53. Receivers read the key to pick a
		// category and the value to pick the code.
		case 40:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("NEWSONGINFO", 40);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		// Code 41 posts three intents in this order: the current activity (VIDEOINFO), the
		// Selected popup (SELECTEDINFO) and the TopLib popup (TOPLIBINFO), all with value 41.
		// Afterwards currentIntent holds the TopLib intent.
		case 41:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("VIDEOINFO", 41);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			// This action starts with "com.pelmezo.androidktv.activity.popwindow.", not the
			// "com.pelmezo.androidktv.popwindow." used by codes 13, 49 and 51. Receivers must
			// register the exact string, so the two prefixes cannot be swapped.
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity.popwindow.Selected");
			BroadCastServer.currentIntent.putExtra("SELECTEDINFO", 41);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);	
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity.popwindow.TopLib");
			BroadCastServer.currentIntent.putExtra("TOPLIBINFO", 41);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 42:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("NEWSONGINFO", 42);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 43:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("SINGERINFO", 43);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 44:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("NEWSONGINFO", 44);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 45:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 45);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 46:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 46);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 48:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 48);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 49:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			// Codes 49 and 50 both go to the message popup under MESSAGEINFO; only the value
			// differs.
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.messageinfo");
			BroadCastServer.currentIntent.putExtra("MESSAGEINFO", 49);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 50:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.messageinfo");
			BroadCastServer.currentIntent.putExtra("MESSAGEINFO", 50);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 51:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			// Codes 51 and 55 both go to the room list and verify popup under the
			// ROOMLISTANDVERIFY key.
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.roomlistandverify");
			BroadCastServer.currentIntent.putExtra("ROOMLISTANDVERIFY", 51);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 52:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 52);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 53:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 53);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 54:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			// A socket error, code 54, is delivered to whichever activity is current when the
			// message is handled. If currentActivityId changed after the message was sent, the new
			// activity gets it.
			BroadCastServer.currentIntent.putExtra("TCPSOCKETERROR", 54);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 55:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popwindow.roomlistandverify");
			BroadCastServer.currentIntent.putExtra("ROOMLISTANDVERIFY", 55);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 57:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			// Code 57 uses the fixed action "com.pelmezo.androidktv.activity.13". With
			// currentActivityId at 5 it still goes to ".13", not ".5".
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity.13");
			BroadCastServer.currentIntent.putExtra("DRINKS_MENUINFO", 57);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 58:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			// Codes 58 and 62 use the "popupwindow" spelling in the action, which differs from the
			// "popwindow" actions above. Both send DRINKS_PRIVILEGEINFO.
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popupwindow.Drinks_Privilege_Popupwindow");
			BroadCastServer.currentIntent.putExtra("DRINKS_PRIVILEGEINFO", 58);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 59:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			// Codes 59 and 61 share the DRINKS_SELECTEDINFO key, so the receiver must check the
			// value, 59 or 61, to tell them apart.
			BroadCastServer.currentIntent.putExtra("DRINKS_SELECTEDINFO", 59);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 60:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("DRINKS_PEISONGTAOCANINFO", 60);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 61:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			BroadCastServer.currentIntent.putExtra("DRINKS_SELECTEDINFO", 61);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 62:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.popupwindow.Drinks_Privilege_Popupwindow");
			BroadCastServer.currentIntent.putExtra("DRINKS_PRIVILEGEINFO", 62);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 63:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			// Like code 57, code 63 targets a fixed activity action, here ".31", instead of the
			// current activity id.
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity.31");
			BroadCastServer.currentIntent.putExtra("DRINKS_BILLINFO", 63);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;
		case 64:
			if (BroadCastServer.currentIntent != null)
				BroadCastServer.currentIntent = null;
			BroadCastServer.currentIntent = new Intent("com.pelmezo.androidktv.activity."
					+ AppState.currentActivityId);
			// Receivers must look up this key with exactly this spelling, "DRINKS_RECIEPINFO", or
			// the extra will not be found.
			BroadCastServer.currentIntent.putExtra("DRINKS_RECIEPINFO", 64);
			BroadCastServer.postIntent(BroadCastServer.currentIntent);
			break;			
		}
	}
}
