/*
 * Checks that swrveStoreNameForUtopiaID maps each store id to its Swrve store name and rejects
 * unknown ids with IllegalArgumentException.
 */
package com.eldelia.UtopiaGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JNILibTest
{
	@Test
	public void storeIdsMapToSwrveStoreNamesAndUnknownIdsAreRefused()
	{
		assertEquals("generic", JNILib.swrveStoreNameForUtopiaID(JNILib.UT_STORE_ID_GENERIC));
		assertEquals("google", JNILib.swrveStoreNameForUtopiaID(JNILib.UT_STORE_ID_GOOGLEPLAY));
		assertEquals("playphone", JNILib.swrveStoreNameForUtopiaID(JNILib.UT_STORE_ID_PLAYPHONE));
		// An id below the known range and one above it are both refused.
		assertThrows(IllegalArgumentException.class, () -> JNILib.swrveStoreNameForUtopiaID(-1));
		assertThrows(IllegalArgumentException.class, () -> JNILib.swrveStoreNameForUtopiaID(7));
	}
}
