package com.eldelia.UtopiaGL;

import android.content.Context;
import android.util.Log;

import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveInstance;
import com.swrve.sdk.SwrveTalk;
import com.swrve.sdk.SwrveTalkInstance;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.messaging.SwrveActionType;
import com.swrve.sdk.messaging.SwrveButton;
import com.swrve.sdk.messaging.SwrveMessage;
import com.swrve.sdk.messaging.SwrveMessageFormat;
import com.swrve.sdk.messaging.SwrveOrientation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class utSwrveInterface
{
	public static Context context;
	private static boolean _isActive = false;
	/**
	 * Fetched at class load, before init runs. Every method works on this one shared instance.
	 */
	private static Swrve instance = SwrveInstance.getInstance();
	/**
	 * This one config is shared. reloadCampaigns changes its language later.
	 */
	private static SwrveConfig swrveConfig = new SwrveConfig();
	private static SwrveTalk swrveTalkInstance;
	
	static SwrveMessage _pCurrentMessage = null;
	static SwrveMessageFormat _pCurrentMessageFormat = null;
	static boolean _currentMessageButtonHasBeenPressed = false;
	
	protected static String TAG = "utopia_swrve";
	
	public static void setContext(Context c)
	{
		context = c;
	}
	
	public static void init(int gameID, String APIKey, String lang, int utopiaStoreID)
	{
		try
		{
			swrveConfig.setLanguage(lang);
						
			// JNILib maps the utopia store id to the store name Swrve expects.
			swrveConfig.setAppStore(JNILib.swrveStoreNameForUtopiaID(utopiaStoreID));
			Log.i(TAG, "Swrve App Store is set to: " + swrveConfig.getAppStore());
			Log.i(TAG, "Swrve Content URL: " + swrveConfig.getContentUrl());
			
			swrveConfig.setOrientation(SwrveOrientation.Landscape);
			
			// The user id is the device UUID, so all events from one device are attributed to one
			// user.
			DeviceUuidFactory uuid = new DeviceUuidFactory(context);
			String user = uuid.getDeviceUuid().toString();
			
			instance.init(context, gameID, APIKey, user, swrveConfig);
			// The session starts only after init has succeeded.
			instance.sessionStart();

		    // Created after the main instance has been initialised, because it is built from that
		    // instance.
		    swrveTalkInstance = SwrveTalkInstance.init(context, instance);
		    
			// Set only after every step above succeeds. If any of them throws, the wrapper stays
			// inactive and every guarded call below does nothing.
			_isActive = true;
		}
		catch (Exception e)
		{
			Log.e(TAG, "--- initializing Swrve failed! " + e.getMessage());
		}
	}

	private static void EnableDebugging()
    {
		try
		{
			Log.i(TAG, "---");
			Log.i(TAG, "--- Swrve Debugging Enabled!! Warning this should not be released in this form ---");
			Log.i(TAG, "---");
			swrveConfig.setEventsUrl(new URL("http://debug.api.swrve.com"));
		}
		catch (MalformedURLException exp)
		{
			//log debug URL is invalid
			Log.e(TAG, "Debug API url is invalid", exp);
		}
    }
	
	public static void onPause()
    {
	   	if (_isActive)
	   	{
	   		instance.onPause();
	   	}
    }

    public static void onResume()
    {
    	if (_isActive)
    	{
    		instance.onResume();
    	}
    }
    
    public static void onDestroy()
    {
    	if (_isActive)
    	{
    		instance.onDestroy();
    		// Cleared so that all later calls do nothing until init runs again.
    		_isActive = false;
    	}
    }
    
    
    /**
	 * Perform a user update on the Swrve stack.
	 * 
	 * @param JSONPayload; JSON String of payload data
	 */
    public static void userUpdate(String JSONPayload)
    {
    	if (_isActive)
	   	{
    		try
    		{
    			JSONObject payload = new JSONObject(JSONPayload);
    			
    			Map<String, String> mapPayload = new HashMap<String, String>();
    			
    			Iterator<String> iterator = payload.keys();
    			
    			while(iterator.hasNext())
    			{
    				String key = iterator.next();
    				// getString returns each value as a string, so numbers and booleans in the
    				// payload arrive as their text form. Malformed JSON throws, and the whole
    				// update is dropped.
    				String value = payload.getString(key);
    				mapPayload.put(key, value);
    			}
    			
    			instance.userUpdate(mapPayload);
    				
    		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
    	}
    }
    
    public static void userUpdate(String key, String value)
    {
    	if (_isActive)
	   	{
            Map<String, String> map = new HashMap<String, String>();
            map.put(key, value);
            
            instance.userUpdate(map);
	   	}
    }
    
    public static void saveEventsToDisk()
    {
    	if (_isActive)
	   	{
        	instance.flushToDisk(); // save events to disk
	   	}
    }

    public static void sendQueuedEvents()
    {
    	if (_isActive)
	   	{
        	instance.sendQueuedEvents(); 
	   	}
    }
    
	/**
	 * Log an event.
	 * 
	 * @param name event name
	 * @param JSONPayload JSON payload; empty means no payload
	 */
    public static void event(String name, String JSONPayload)
    {
    	if (_isActive)
	   	{
    		try
    		{
    			Map<String, String> mapPayload = new HashMap<String, String>();
    			
    			// A null payload throws here, and the catch below swallows it, so no event is
    			// sent. An empty string sends the event with an empty map.
    			if (JSONPayload.length() > 0)
    			{
	    			JSONObject payload = new JSONObject(JSONPayload);
	    			
	    			Iterator<String> iterator = payload.keys();
					while(iterator.hasNext())
					{
						String key = iterator.next();
						String value = payload.getString(key);
						mapPayload.put(key, value);
					}
    			}
				instance.event(name, mapPayload);
    		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	  	}
    }
    
    public static void event(String name, String key, String value)
    {
    	if (_isActive)
	   	{
			Map<String, String> mapPayload = new HashMap<String, String>();
			mapPayload.put(key, value);
			instance.event(name, mapPayload);
	  	}
    }
    
    public static void event(String name, String key1, String value1, String key2, String value2)
    {
    	if (_isActive)
	   	{
			Map<String, String> mapPayload = new HashMap<String, String>();
			// If key1 equals key2, the later value replaces the earlier one in the map.
			mapPayload.put(key1, value1);
			mapPayload.put(key2, value2);
			instance.event(name, mapPayload);
	  	}
    }
    
    public static void event(String name, String key1, String value1, String key2, String value2, String key3, String value3)
    {
    	if (_isActive)
	   	{
			Map<String, String> mapPayload = new HashMap<String, String>();
			// Duplicate keys collapse, and the last value put wins.
			mapPayload.put(key1, value1);
			mapPayload.put(key2, value2);
			mapPayload.put(key3, value3);
			instance.event(name, mapPayload);
	  	}
    }
    
    /**
     * Track that a click through to another game happened outside
     * of the campaign system. For example if a banner ad in the game
     * links to another game.
     * 
     * @param targetGameId The game's id the user is clicking through to.
     * @param source Where the click through happened from.
     */
    public static void clickThru(int targetGameId, String source)
    {
    	if (_isActive)
	   	{
	        instance.clickThru(targetGameId,source);
	   	}
    }
    
    
    /**
     * Record an in-app purchase.
     * 
     * @param quantity number purchased
     * @param productId product purchased
     * @param productPrice purchase price per product
     * @param currency iso4217 3-letter currency code (USD, SEK etc)
     */
    public static void iap(Integer quantity, String productId, double productPrice, String currency)
    {
    	if (_isActive)
	   	{
	        instance.iap(quantity, productId, productPrice, currency);
	   	}
    }

    
    /**
     * Record an in-app purchase on the Google Play Store.
     * 
     * @param quantity
     *          Product quantity.
     * @param productId
     *          Product identifier.
     * @param productPrice
     *          Price of a single product quantity.
     * @param currency
     *          Iso4217 3-letter currency code (USD, SEK etc).
     * @param receipt
     *          Store receipt.
     * @param receiptSignature
     *          Store receipt signature.
     */
    public static void iapGooglePlay(Integer quantity, String productId, double productPrice, String currency, String receipt, String receiptSignature)
    {
    	if (_isActive)
	   	{
	        instance.iapPlay(quantity, productId, productPrice, currency, receipt, receiptSignature);
	   	}
    }
    
    
    
    /////////////////////////////////////////////////////////////
    // SwrveTalk Specific
    /////////////////////////////////////////////////////////////
    
    /**
     * Looks up the message for an event and makes its first format the
     * current message, then sends the event.
     * 
     * @param eventName
     * 			name of event being sent
     * @return true if a message is now active
     */
    public static boolean getMessageForEvent(String eventName)
    {
    	// All message state is cleared first, so a message from an earlier event never survives a
    	// lookup that finds nothing.
    	_pCurrentMessage = null;
    	_pCurrentMessageFormat = null;
    	_currentMessageButtonHasBeenPressed = false;
    	
    	// Inactive (setup failed, or destroyed) means no lookup and no message.
    	SwrveMessage message = _isActive ? swrveTalkInstance.getMessageForEvent(eventName) : null;
    	if (message != null)
    	{
    		List<SwrveMessageFormat> formats = message.getFormats();
    		if (formats.size() > 0)
    		{
    			// Only the first format is used. A message with no formats leaves nothing active.
    			SwrveMessageFormat format = formats.get(0);
    			Log.i(TAG,"--- found Message [" + message.getName() +
    					"] with Format [" + format.getName() + "] with size " + format.getSize().toString());
    			_pCurrentMessage = message;
    			_pCurrentMessageFormat = format;
    			_currentMessageButtonHasBeenPressed = false;
    		}
    		else
    		{
    			Log.i(TAG,"--- found no formats for message for event " + eventName);
    		}
    	}
    	else
    	{
    		Log.i(TAG,"--- found no messages for event " + eventName);
    	}
    	// The three String arguments select the key/value overload, so this sends the event with a
    	// payload map holding one null key mapped to null. It is sent whether or not a message was
    	// found.
    	event(eventName, null, null); // fire off default event

    	return isMessageActive();
    }
    
    /**
     * Active means both the message and its format are set. getMessageForEvent and dismissMessage
     * always set or clear the two together.
     */
    static boolean isMessageActive()
    {
    	return (_pCurrentMessage != null && _pCurrentMessageFormat != null);
    }
    

    static String getMessageImageFilename()
    {
    	String pReturnValue = null;
    	
    	if (isMessageActive())
    	{

    		Log.i(TAG,"getMessageImageFilename()");

    		// Only the first button's image is returned. With no buttons, the result is null.
    		List<SwrveButton> buttons = _pCurrentMessageFormat.getButtons();
    		if (buttons == null || buttons.size() == 0)
    		{
    			Log.e(TAG,"-- no buttons found ");
    		}
    		else
    		{
    			SwrveButton button = buttons.get(0);
    			
    			// get image file path
    			//
    			Log.i(TAG,"getMessageImageFilename - message image is [" + button.getImage() + "]");
    			pReturnValue = button.getImage();
    		} // have button
    		
    	} // is active

    	return pReturnValue;
    }// getMessageImageFilename
    

    static String getMessageURLScheme()
    {
    	String pReturnValue = null;
    	
    	if (isMessageActive())
    	{

    		Log.i(TAG,"getMessageURLScheme()");

    		List<SwrveButton> buttons = _pCurrentMessageFormat.getButtons();
    		if (buttons == null || buttons.size() == 0)
    		{
    			Log.e(TAG,"-- no buttons found ");
    		}
    		else
    		{
    			SwrveButton button = buttons.get(0);
    			
    			// get app store url
    			//
    			int targetGame = button.getGameId();
    			Log.i(TAG,"getMessageURLScheme - target gameId is " + targetGame);
    			
    			// The result can be null, and this is checked before parsing.
    			String appStoreLink = swrveTalkInstance.getAppStoreURLForGame(targetGame);
    			Log.i(TAG,"getMessageURLScheme - app store link is " + appStoreLink);
    			if (appStoreLink == null)
    			{
    				Log.e(TAG, "getMessageURLScheme - app store link is null");
    			}
    			else
    			{
    				// parse for the urlscheme
    				String key = "urlscheme=";
    				// The urlscheme runs from just after "urlscheme=" to the next '&', or to the
    				// end of the link. For example, "…?id=g1&urlscheme=foo&x=1" gives "foo".
    				int startOfURLScheme = appStoreLink.indexOf(key);
    				if (startOfURLScheme == -1)
    				{
    					Log.e(TAG,"-- button action [" + appStoreLink + 
    							"] does not contains a URLScheme!");
    				}
    				else
    				{
    					// Skip the 10 characters of "urlscheme=" so the result starts at the
    					// value.
    					startOfURLScheme += key.length();
    					
    					// scan forward for ampersands to see if there are any additional parms
    					int endOfURLScheme = appStoreLink.indexOf('&', startOfURLScheme);
    					if (endOfURLScheme == -1)
    					{
    						// no trailing parms; end of remaining string is end of the urlscheme
    						pReturnValue = appStoreLink.substring(startOfURLScheme);
    					}
    					else
    					{
    						pReturnValue = appStoreLink.substring(startOfURLScheme, endOfURLScheme);
    					}
    					Log.i(TAG, "getMessageURLScheme - App Store link is [" + appStoreLink +
    							"] product urlscheme is [" + pReturnValue + "]");
    				} // find the urlscheme
    			}// app store link was found
    		} // have button
    		
    	} // is active

    	return pReturnValue;
    }// getMessageURLScheme
   

    static String getMessageProductURL()
    {
    	String pReturnValue = null;
    	
    	if (!isMessageActive())
    	{
    	}
    	else
    	{
    		Log.i(TAG,"getMessageProductURL()");
    		
    		List<SwrveButton> buttons = _pCurrentMessageFormat.getButtons();
    		if (buttons == null || buttons.size() == 0)
    		{
    			Log.e(TAG,"-- no buttons for message!");
    		}
    		else
    		{
    			SwrveButton button = buttons.get(0);
    			// A URL is returned only when the first button is an Install action. Any other
    			// action yields null.
    			if (button.getActionType() != SwrveActionType.Install)
    			{
    				Log.e(TAG,"-- button action type is not Install!");    				
    			}
    			else
    			{
    				int targetGame = button.getGameId();
    				pReturnValue = swrveTalkInstance.getAppStoreURLForGame(targetGame);
    				if (pReturnValue == null)
    				{
    					Log.e(TAG, "getMessageProductURL - app store link is null");
    				}
    				else
    				{
    					Log.i(TAG, "getMessageProductURL - product url = " + pReturnValue);
    				}
    			}// type is Install
    		}// have button
    	}// is active
    	
    	return pReturnValue;		
    } // getMessageProductURL

    
    static String getMessageProductID()
    {
    	String pReturnValue = null;
    	
    	if (isMessageActive())
    	{
    		Log.i(TAG,"getMessageProductID()"); 

    		List<SwrveButton> buttons = _pCurrentMessageFormat.getButtons();
    		if (buttons == null || buttons.size() == 0)
    		{
    			Log.e(TAG,"-- no buttons for message!");
    		}
    		else
    		{
    			// only the first button is used
    			SwrveButton button = buttons.get(0);
    			int targetGame = button.getGameId();
    			String appStoreLink = swrveTalkInstance.getAppStoreURLForGame(targetGame);
    			if (appStoreLink == null)
    			{
    				Log.e(TAG, "getMessageProductID - app store link is null");
    			}
    			else
    			{
    				// "id=" belongs directly before the product id in the app store link
    				String key = "id=";
    				int startOfProductID = appStoreLink.indexOf(key);
    				if (startOfProductID == -1)
    				{
    					Log.e(TAG,"-- button appStoreLink [" + appStoreLink + "] does not contain an app id!");
    				}
    				else
    				{
    					// Skip the 3 characters of "id=".
    					startOfProductID += key.length();
    					
    					// scan forward for ampersands to see if there are any additional parms
    					int endOfProductID = appStoreLink.indexOf('&', startOfProductID);
    					if (appStoreLink == null)
    					{
    						Log.e(TAG, "getMessageProductID - app store link is null");
    					}
    					else
    					{
    						if (endOfProductID == -1)
    						{
    							// no trailing parms; end of remaining string is end of product id
    							pReturnValue = appStoreLink.substring(startOfProductID);
    						}
    						else
    						{
    							pReturnValue = appStoreLink.substring(startOfProductID, endOfProductID);
    						}
    						Log.i(TAG, "getMessageProductID - Action is [" + appStoreLink + 
    								"] product id is [" + pReturnValue + "]");
    					}
    				} // find the product id
    			}// app store link was found
    		}// have button
    	}// is active
    	
    	return pReturnValue;	
    }// getMessageProductID 
  
    /**
     * Notify SwrveTalk that the current message format was shown to the user.
     */
    static void messageWasShown()
    {
    	// Nothing prevents a repeat call, so each call reports the format as shown again.
    	if (isMessageActive())
    	{
    		swrveTalkInstance.messageWasShownToUser(_pCurrentMessageFormat);
    	}
    }


    // press the first button of the current message; only once per message
    static boolean pressMessageButton()
    {
    	boolean pReturnValue = false;
    	
    	// The pressed flag is reset only by getMessageForEvent and dismissMessage, so a second
    	// press on the same message returns false and reports nothing.
    	if (isMessageActive() && !_currentMessageButtonHasBeenPressed)
    	{
    		List<SwrveButton> buttons = _pCurrentMessageFormat.getButtons();
    		// With no buttons, nothing is reported and the flag stays unset.
    		if (buttons == null || buttons.size() == 0)
    		{
    		}
    		else
    		{
    			SwrveButton button = buttons.get(0);
    			// wrapper button action
    			swrveTalkInstance.buttonWasPressedByUser(button);
    			
    			// only call this once
        		_currentMessageButtonHasBeenPressed = true;
        		
    			pReturnValue = true;
    		}// has button
    	}// is active
    	
    	return pReturnValue;
    }// pressMessageButton
    
    
    // dismiss message
    static boolean dismissMessage()
    {
    	// Returns false when there is no current message to dismiss.
    	boolean pReturnValue = false;
    	
    	// need to wipe all this stuff
		if (isMessageActive())
		{			
			_pCurrentMessage = null;
			_pCurrentMessageFormat = null;
			_currentMessageButtonHasBeenPressed = false;
			
    		pReturnValue = true;
		}// is active
    	
    	return pReturnValue;
    }// dismissMessage
    

	/**
     * Dismisses the current message and reloads campaign messages
     * for the given language.
     * 
     * @param lang new language to reload for
     */
	static boolean reloadCampaigns(String lang)
	{
		// ditch current message
		dismissMessage();
		
		Log.i(TAG,"reloadCampaigns");
		
		swrveConfig.setLanguage(lang);
		if (_isActive)
		{
			swrveTalkInstance.reloadCampaigns();
		}
		
		// Always true. Failures are not reported through the return value.
		return true;
	}
	
	
}

// utSwrveInterface
// end of file
