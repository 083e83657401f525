package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

import com.swrve.sdk.messaging.SwrveButton;
import com.swrve.sdk.messaging.SwrveMessage;
import com.swrve.sdk.messaging.SwrveMessageFormat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Swrve SDK's in-app messaging (its old API). Swrve's content server is not
 * rebuilt: the campaigns it would send are read from swrve_campaigns.json in the app's files
 * folder, in this form:
 *
 * <pre>
 * {"messages": {"trigger event": {"name": "...", "formats": [{"name": "...", "width": 1024, "height": 768,
 *     "buttons": [{"image": "file.png", "game_id": 12, "action": "Install"}]}]}},
 *  "app_store_urls": {"12": "market://details?id=...&amp;urlscheme=..."}}
 * </pre>
 *
 * Shown messages and pressed buttons are queued as events on the Swrve instance.
 */
public class SwrveTalk
{
	static final String CAMPAIGNS_FILE = "swrve_campaigns.json";
	private static final String TAG = "swrve";

	private final Context context;
	private final Swrve swrve;
	private final Map<String, SwrveMessage> messages = new HashMap<String, SwrveMessage>();
	private final Map<Integer, String> appStoreUrls = new HashMap<Integer, String>();

	SwrveTalk(Context context, Swrve swrve)
	{
		this.context = context;
		this.swrve = swrve;
		reloadCampaigns();
	}

	public SwrveMessage getMessageForEvent(String eventName)
	{
		return messages.get(eventName);
	}

	public String getAppStoreURLForGame(int gameId)
	{
		return appStoreUrls.get(gameId);
	}

	public void messageWasShownToUser(SwrveMessageFormat format)
	{
		swrve.event("Swrve.Messages.impression", payload("format", format.getName()));
	}

	public void buttonWasPressedByUser(SwrveButton button)
	{
		Map<String, String> payload = payload("game_id", String.valueOf(button.getGameId()));
		payload.put("action", button.getActionType().name());
		swrve.event("Swrve.Messages.click", payload);
	}

	/** Reads the campaigns file again; without one there are no messages. */
	public void reloadCampaigns()
	{
		messages.clear();
		appStoreUrls.clear();
		File file = new File(context.getFilesDir(), CAMPAIGNS_FILE);
		if (!file.exists())
		{
			return;
		}
		try
		{
			JSONObject campaigns = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			JSONObject byEvent = campaigns.optJSONObject("messages");
			for (Iterator<String> events = keys(byEvent); events.hasNext();)
			{
				String event = events.next();
				messages.put(event, new SwrveMessage(byEvent.getJSONObject(event)));
			}
			JSONObject urls = campaigns.optJSONObject("app_store_urls");
			for (Iterator<String> games = keys(urls); games.hasNext();)
			{
				String game = games.next();
				appStoreUrls.put(Integer.valueOf(game), urls.getString(game));
			}
		}
		catch (IOException | JSONException | IllegalArgumentException e)
		{
			Log.e(TAG, "could not read the campaigns", e);
		}
	}

	private static Iterator<String> keys(JSONObject json)
	{
		return json == null ? new JSONObject().keys() : json.keys();
	}

	private static Map<String, String> payload(String key, String value)
	{
		Map<String, String> payload = new HashMap<String, String>();
		payload.put(key, value);
		return payload;
	}
}
