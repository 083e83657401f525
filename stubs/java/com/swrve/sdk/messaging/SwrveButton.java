/*
 * Reads one button entry; a missing game_id gives 0, and an unknown action name throws.
 */
package com.swrve.sdk.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Swrve SDK (see com.swrve.sdk.SwrveTalk): a message's button. */
public class SwrveButton
{
	private final String image;
	private final int gameId;
	private final SwrveActionType actionType;

	public SwrveButton(JSONObject json) throws JSONException
	{
		image = json.getString("image");
		gameId = json.optInt("game_id");
		actionType = SwrveActionType.valueOf(json.getString("action"));
	}

	public String getImage()
	{
		return image;
	}

	public int getGameId()
	{
		return gameId;
	}

	public SwrveActionType getActionType()
	{
		return actionType;
	}
}
