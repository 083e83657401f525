/*
 * Parses one campaign entry; a missing "formats" list leaves the message with no formats.
 */
package com.swrve.sdk.messaging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Swrve SDK (see com.swrve.sdk.SwrveTalk): a campaign's message. */
public class SwrveMessage
{
	private final String name;
	private final List<SwrveMessageFormat> formats = new ArrayList<SwrveMessageFormat>();

	public SwrveMessage(JSONObject json) throws JSONException
	{
		name = json.getString("name");
		JSONArray formatList = json.optJSONArray("formats");
		for (int i = 0; formatList != null && i < formatList.length(); i++)
		{
			formats.add(new SwrveMessageFormat(formatList.getJSONObject(i)));
		}
	}

	public String getName()
	{
		return name;
	}

	public List<SwrveMessageFormat> getFormats()
	{
		return formats;
	}
}
