package com.swrve.sdk;

import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Stand-in for Swrve's events server, which is not rebuilt: it takes each batch of events that
 * the app sends and keeps it in batches.
 */
public final class SwrveServer
{
	/** A batch of events as the server takes it: the user's id and the events. */
	public static final class Batch
	{
		public final String userId;
		public final JSONArray events;

		Batch(String userId, JSONArray events)
		{
			this.userId = userId;
			this.events = events;
		}
	}

	public static final List<Batch> batches = new ArrayList<Batch>();

	private SwrveServer()
	{
	}

	static void postEvents(URL eventsUrl, String userId, JSONArray events)
	{
		Log.i("swrve", "batch of " + events.length() + " events for user " + userId + " to " + eventsUrl);
		batches.add(new Batch(userId, events));
	}
}
