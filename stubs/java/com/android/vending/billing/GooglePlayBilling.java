package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play's billing service, which is not rebuilt. It answers unpaid: a purchase
 * is cancelled and nothing is owned. Only a test's own call to reportPurchase makes it report a
 * purchase of a product, which is owned from then on.
 */
public final class GooglePlayBilling
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;

	/** A purchase as billing reports it: its data, as Google Play signed it, and the signature. */
	public static final class Purchase
	{
		public final String productId;
		public final String purchaseData;
		public final String signature;

		Purchase(String productId, String purchaseData, String signature)
		{
			this.productId = productId;
			this.purchaseData = purchaseData;
			this.signature = signature;
		}
	}

	/** Billing's answer to a purchase: its response code, and the purchase when that is RESULT_OK. */
	public static final class Result
	{
		public final int responseCode;
		public final Purchase purchase;

		Result(int responseCode, Purchase purchase)
		{
			this.responseCode = responseCode;
			this.purchase = purchase;
		}
	}

	private static final Map<String, Purchase> reported = new HashMap<String, Purchase>();
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

	private GooglePlayBilling()
	{
	}

	/** For tests only: the next purchase of productId is reported with this data and signature. */
	public static synchronized void reportPurchase(String productId, String purchaseData, String signature)
	{
		reported.put(productId, new Purchase(productId, purchaseData, signature));
	}

	public static synchronized Result purchase(String productId)
	{
		if (owned.containsKey(productId))
		{
			return new Result(RESULT_ITEM_ALREADY_OWNED, null);
		}
		Purchase purchase = reported.remove(productId);
		if (purchase == null)
		{
			return new Result(RESULT_USER_CANCELED, null);
		}
		owned.put(productId, purchase);
		return new Result(RESULT_OK, purchase);
	}

	/** The products owned, each with its signed purchase data. */
	public static synchronized List<Purchase> getPurchases()
	{
		return new ArrayList<Purchase>(owned.values());
	}
}
