/*
 * Exercises the static utSwrveInterface against SwrveServer, which keeps each sent batch with its
 * user id and events. It covers setup and store choice, queued events and their copy on disk, and
 * in-app messages read from a campaigns file in the app's files folder. setUp ends any earlier
 * session, so each test starts uninitialised.
 */
package com.eldelia.UtopiaGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.swrve.sdk.SwrveServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class utSwrveInterfaceTest
{
	/**
	 * %s becomes the message's trigger event. The message's only format has one button with image,
	 * game id 12 and an install action, and the store URL for game 12 carries the product id and
	 * URL scheme.
	 */
	private static final String CAMPAIGNS = "{\"messages\": {\"%s\": {\"name\": \"sale\", \"formats\": [{\"name\": \"wide\","
			+ " \"width\": 1024, \"height\": 768, \"buttons\": [{\"image\": \"buy.png\", \"game_id\": 12, \"action\": \"Install\"}]}]}},"
			+ " \"app_store_urls\": {\"12\": \"market://details?id=com.example.other&urlscheme=other\"}}";

	private Context context;

	@Before
	public void setUp()
	{
		utSwrveInterface.onDestroy(); // as a new run of the app starts: not yet initialised
		context = RuntimeEnvironment.getApplication();
		utSwrveInterface.setContext(context);
		SwrveServer.batches.clear();
	}

	private JSONArray sentEvents()
	{
		utSwrveInterface.sendQueuedEvents();
		// Flushes the queue first, then returns the newest batch's events, or an empty array when
		// nothing was sent.
		return SwrveServer.batches.isEmpty() ? new JSONArray() : SwrveServer.batches.get(SwrveServer.batches.size() - 1).events;
	}

	private void writeCampaigns(String triggerEvent) throws Exception
	{
		Files.write(new File(context.getFilesDir(), "swrve_campaigns.json").toPath(),
				String.format(CAMPAIGNS, triggerEvent).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void initForGooglePlaySetsStoreAndKeepsOneUserPerDevice() throws Exception
	{
		utSwrveInterface.init(7, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		utSwrveInterface.iap(1, "gems", 0.99, "USD");
		JSONArray events = sentEvents();
		// A session opens with session_start; the iap event follows and carries the Google Play
		// store name.
		assertEquals("session_start", events.getJSONObject(0).getString("type"));
		assertEquals("google", events.getJSONObject(1).getString("app_store"));
		String user = SwrveServer.batches.get(0).userId;
		// The user id is the device UUID kept in preferences, so a second init after onDestroy
		// sends under the same id.
		assertEquals(new DeviceUuidFactory(context).getDeviceUuid().toString(), user);

		utSwrveInterface.onDestroy();
		utSwrveInterface.init(7, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		sentEvents();
		assertEquals(user, SwrveServer.batches.get(1).userId);
	}

	@Test
	public void unknownStoreIdLeavesSwrveInactive()
	{
		// 99 is not a known store id, so init leaves the interface inactive and nothing is sent.
		utSwrveInterface.init(7, "key", "en", 99);
		utSwrveInterface.event("level_done", "");
		assertEquals(0, sentEvents().length());
	}

	@Test
	public void failedSetupLooksUpNoMessageAndReloadsNothing() throws Exception
	{
		writeCampaigns("shop_opened");
		utSwrveInterface.init(7, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		// A valid session is ended and followed by a failing init, so the campaigns file exists
		// yet no message is found. reloadCampaigns is still expected to return true.
		utSwrveInterface.onDestroy();
		utSwrveInterface.init(7, "key", "en", 99);
		assertFalse(utSwrveInterface.getMessageForEvent("shop_opened"));
		assertTrue(utSwrveInterface.reloadCampaigns("fr"));
	}

	@Test
	public void eventsAreQueuedWithTheirPayloadsAndSavedToDisk() throws Exception
	{
		utSwrveInterface.init(7, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		utSwrveInterface.event("level_done", "{\"level\": 3}");
		utSwrveInterface.event("menu", "");
		utSwrveInterface.event("shop", "item", "gems", "price", "2");
		utSwrveInterface.userUpdate("{\"gold\": 10}");
		utSwrveInterface.saveEventsToDisk();

		File saved = new File(context.getFilesDir(), "swrve_events.json");
		JSONArray events = new JSONArray(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// Five events: session_start, the three events and the user update. Values are kept as
		// strings, and an empty payload string becomes an empty object.
		assertEquals(5, events.length());
		assertEquals("3", events.getJSONObject(1).getJSONObject("payload").getString("level"));
		assertEquals(0, events.getJSONObject(2).getJSONObject("payload").length());
		assertEquals("2", events.getJSONObject(3).getJSONObject("payload").getString("price"));
		assertEquals("10", events.getJSONObject(4).getJSONObject("attributes").getString("gold"));

		assertEquals(5, sentEvents().length());
		// Sending removes the saved copy.
		assertFalse(saved.exists());
	}

	@Test
	public void messageForEventComesFromCampaignsAndItsFirstButton() throws Exception
	{
		writeCampaigns("shop_opened");
		utSwrveInterface.init(7, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		assertFalse(utSwrveInterface.getMessageForEvent("menu"));
		assertTrue(utSwrveInterface.getMessageForEvent("shop_opened"));

		assertEquals("buy.png", utSwrveInterface.getMessageImageFilename());
		// Scheme and product ID come from the urlscheme and id parameters of the store URL for the
		// button's game id.
		assertEquals("other", utSwrveInterface.getMessageURLScheme());
		assertEquals("market://details?id=com.example.other&urlscheme=other", utSwrveInterface.getMessageProductURL());
		assertEquals("com.example.other", utSwrveInterface.getMessageProductID());

		utSwrveInterface.messageWasShown();
		assertTrue(utSwrveInterface.pressMessageButton());
		// A press counts once per shown message. The last two events sent are the impression, then
		// the click with the game id.
		assertFalse(utSwrveInterface.pressMessageButton());
		JSONArray events = sentEvents();
		JSONObject click = events.getJSONObject(events.length() - 1);
		assertEquals("Swrve.Messages.click", click.getString("name"));
		assertEquals("12", click.getJSONObject("payload").getString("game_id"));
		assertEquals("Swrve.Messages.impression", events.getJSONObject(events.length() - 2).getString("name"));

		assertTrue(utSwrveInterface.dismissMessage());
		assertNull(utSwrveInterface.getMessageImageFilename());
		// Dismissing clears the current message, so its image is null and a second dismiss returns
		// false.
		assertFalse(utSwrveInterface.dismissMessage());
	}

	@Test
	public void reloadCampaignsSeesChangedFile() throws Exception
	{
		writeCampaigns("shop_opened");
		utSwrveInterface.init(7, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		// The file is rewritten after init with a new trigger; reloading picks it up, so the old
		// trigger no longer matches.
		writeCampaigns("level_done");
		assertTrue(utSwrveInterface.reloadCampaigns("fr"));

		assertFalse(utSwrveInterface.getMessageForEvent("shop_opened"));
		assertTrue(utSwrveInterface.getMessageForEvent("level_done"));
	}
}
