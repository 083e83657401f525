/*
 * Parses one format; a missing width or height gives 0, and a missing "buttons" list gives no
 * buttons.
 */
package com.swrve.sdk.messaging;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Swrve SDK (see com.swrve.sdk.SwrveTalk): one format of a message. */
public class SwrveMessageFormat
{
	private final String name;
	private final Point size;
	private final List<SwrveButton> buttons = new ArrayList<SwrveButton>();

	public SwrveMessageFormat(JSONObject json) throws JSONException
	{
		name = json.getString("name");
		size = new Point(json.optInt("width"), json.optInt("height"));
		JSONArray buttonList = json.optJSONArray("buttons");
		for (int i = 0; buttonList != null && i < buttonList.length(); i++)
		{
			buttons.add(new SwrveButton(buttonList.getJSONObject(i)));
		}
	}

	public String getName()
	{
		return name;
	}

	public Point getSize()
	{
		return size;
	}

	public List<SwrveButton> getButtons()
	{
		return buttons;
	}
}
