package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Swrve SDK's analytics instance (its old API), which no registry serves.
 * Session starts, events, user updates, click-throughs and purchases are queued with their
 * payloads; flushToDisk writes the queue to a file in the app's files folder, and
 * sendQueuedEvents hands it to SwrveServer, the stand-in for Swrve's events server.
 */
public class Swrve
{
	static final String EVENTS_FILE = "swrve_events.json";
	private static final String TAG = "swrve";

	private Context context;
	private String userId;
	private SwrveConfig config;
	private JSONArray queue = new JSONArray();

	Swrve()
	{
	}

	/** Starts on the events that an earlier run saved to disk and did not send. */
	public void init(Context context, int gameID, String apiKey, String userId, SwrveConfig config)
			throws IOException, JSONException
	{
		this.context = context;
		this.userId = userId;
		this.config = config;
		File saved = eventsFile();
		queue = saved.exists()
				? new JSONArray(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8))
				: new JSONArray();
		Log.i(TAG, "game " + gameID + ", user " + userId + ", " + queue.length() + " saved events");
	}

	public void sessionStart()
	{
		queue("session_start");
	}

	public void event(String name, Map<String, String> payload)
	{
		queue("event", "name", name, "payload", payload);
	}

	public void userUpdate(Map<String, String> attributes)
	{
		queue("user", "attributes", attributes);
	}

	public void clickThru(int targetGameId, String source)
	{
		queue("click_thru", "target", targetGameId, "source", source);
	}

	public void iap(Integer quantity, String productId, double productPrice, String currency)
	{
		queue("iap", "quantity", quantity, "product_id", productId, "cost", productPrice,
				"local_currency", currency, "app_store", config.getAppStore());
	}

	public void iapPlay(Integer quantity, String productId, double productPrice, String currency,
			String receipt, String receiptSignature)
	{
		queue("iap", "quantity", quantity, "product_id", productId, "cost", productPrice,
				"local_currency", currency, "app_store", "google",
				"receipt", receipt, "receipt_signature", receiptSignature);
	}

	public void flushToDisk()
	{
		try
		{
			Files.write(eventsFile().toPath(), queue.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			Log.e(TAG, "could not save the events", e);
		}
	}

	public void sendQueuedEvents()
	{
		if (queue.length() > 0)
		{
			SwrveServer.postEvents(config.getEventsUrl(), userId, queue);
			queue = new JSONArray();
			eventsFile().delete();
		}
	}

	public void onPause()
	{
		flushToDisk();
	}

	public void onResume()
	{
		sendQueuedEvents();
	}

	public void onDestroy()
	{
		flushToDisk();
	}

	private File eventsFile()
	{
		return new File(context.getFilesDir(), EVENTS_FILE);
	}

	/** Queues an event of the given type with its fields, given as name, value, name, value... */
	private void queue(String type, Object... fields)
	{
		try
		{
			JSONObject event = new JSONObject().put("type", type).put("time", System.currentTimeMillis());
			for (int i = 0; i < fields.length; i += 2)
			{
				Object value = fields[i + 1];
				event.put((String) fields[i], value instanceof Map ? toJSON((Map<?, ?>) value) : value);
			}
			queue.put(event);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	// JSON has no null names, so an entry with a null key is left out.
	private static JSONObject toJSON(Map<?, ?> map) throws JSONException
	{
		JSONObject json = new JSONObject();
		for (Map.Entry<?, ?> entry : map.entrySet())
		{
			if (entry.getKey() != null)
			{
				json.put(entry.getKey().toString(), entry.getValue());
			}
		}
		return json;
	}
}
