package com.swrve.sdk.config;

import com.swrve.sdk.messaging.SwrveOrientation;

import java.net.MalformedURLException;
import java.net.URL;

/** Stand-in for the Swrve SDK's settings (see com.swrve.sdk.Swrve). */
public class SwrveConfig
{
	private String language;
	private String appStore;
	private SwrveOrientation orientation;
	private URL contentUrl;
	private URL eventsUrl;

	public SwrveConfig()
	{
		try
		{
			contentUrl = new URL("https://content.swrve.com");
			eventsUrl = new URL("https://api.swrve.com");
		}
		catch (MalformedURLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getAppStore()
	{
		return appStore;
	}

	public void setAppStore(String appStore)
	{
		this.appStore = appStore;
	}

	public void setOrientation(SwrveOrientation orientation)
	{
		this.orientation = orientation;
	}

	public URL getContentUrl()
	{
		return contentUrl;
	}

	public URL getEventsUrl()
	{
		return eventsUrl;
	}

	public void setEventsUrl(URL eventsUrl)
	{
		this.eventsUrl = eventsUrl;
	}
}
