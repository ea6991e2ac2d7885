/*
 * Exercises the device-id code: DeviceIdHelper.getDid builds and caches an id that the test then
 * finds in AlbumUtil's store and in the "snakemerge_did" preference, and DeviceIdUtil accepts or
 * refuses IMEI and Android ID values. The helper caches its id in a private static field,
 * local_did, which the test reads and writes by reflection. Blanking that field makes getDid read
 * storage again, as it would after a restart. Before and After save and restore both the field and
 * the preference, so each test leaves this shared state as it found it.
 */
package com.mellenor.snakemerge.util.did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mellenor.snakemerge.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
	private static final String KEY = "snakemerge_did";
	private Field localDid;
	private String savedDid;
	private String savedPref;

	@Before
	public void saveDid() throws Exception {
		localDid = DeviceIdHelper.class.getDeclaredField("local_did");
		localDid.setAccessible(true);
		savedDid = (String) localDid.get(null);
		// The empty default means a missing preference comes back as an empty string when
		// restoreDid runs.
		savedPref = PrefUtil.getInstance().getString(KEY, "");
	}

	@After
	public void restoreDid() throws Exception {
		localDid.set(null, savedDid);
		PrefUtil.getInstance().setString(KEY, savedPref);
	}

	/** A new process: nothing in memory, album and preferences kept. */
	private String getDidAfterRestart() throws Exception {
		// An empty string, not null, is what the tests use to make getDid read the album and
		// preferences again.
		localDid.set(null, "");
		return DeviceIdHelper.getDid();
	}

	private static String pref() {
		return PrefUtil.getInstance().getString(KEY, null);
	}

	@Test
	public void didIsCreatedStoredReadBackClearedAndReset() throws Exception {
		DeviceIdHelper.clearDid();
		String did = DeviceIdHelper.getDid();
		// A fresh id is DeviceIdUtil.getID followed by "_uuid_" and a generated part, and it is
		// written to both the album and the preference.
		assertTrue(did, did.startsWith(DeviceIdUtil.getID() + "_uuid_"));
		assertEquals(did, AlbumUtil.getThumbnails());
		assertEquals(did, pref());
		assertEquals(did, getDidAfterRestart());

		// clearDid blanks both stores, and the next getDid must generate a different id.
		DeviceIdHelper.clearDid();
		assertEquals("", AlbumUtil.getThumbnails());
		assertEquals("", pref());
		String created = DeviceIdHelper.getDid();
		assertNotEquals("clearDid makes a new generated part", did, created);

		// After resetDid the new id goes to the album only: the preference stays empty, yet a
		// restart still reads the reset id back from the album.
		DeviceIdHelper.resetDid();
		String reset = DeviceIdHelper.getDid();
		assertNotEquals(created, reset);
		assertTrue(reset, reset.startsWith(DeviceIdUtil.getID() + "_uuid_"));
		assertEquals(reset, AlbumUtil.getThumbnails());
		assertEquals("", pref());
		assertEquals(reset, getDidAfterRestart());
	}

	@Test
	public void albumIdCountsOnlyWithImeiUuidOrAndroidPrefix() throws Exception {
		// The album value beats the preference only when it has a recognised prefix: "other_"
		// loses to the preference, while "imei_" wins.
		PrefUtil.getInstance().setString(KEY, "uuid_from_prefs");
		AlbumUtil.insertThumbnails("other_from_album");
		assertEquals("uuid_from_prefs", getDidAfterRestart());
		AlbumUtil.insertThumbnails("imei_from_album");
		assertEquals("imei_from_album", getDidAfterRestart());

		// An "android_" album id is taken even when the preference is empty.
		AlbumUtil.insertThumbnails("android_a1b2c3d4_uuid_reset");
		PrefUtil.getInstance().setString(KEY, "");
		assertEquals("android_a1b2c3d4_uuid_reset", getDidAfterRestart());
	}

	@Test
	public void invalidImeisAndAndroidIdsAreRefused() {
		// Each listed value must count as invalid, from null and empty through a short string and
		// an all-zero one, while the thirteen-digit value below must pass.
		for (String imei : new String[] {null, "", "123456789", "000000000000000", "812345678912345"}) {
			assertTrue(imei, DeviceIdUtil.isInvalidImei(imei));
		}
		assertFalse(DeviceIdUtil.isInvalidImei("3520990012345"));

		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// A valid IMEI gives "imei_" plus the number from getDeviceId, and the bare number from
		// getImei.
		phone.setDeviceId("352099001234567");
		assertEquals("imei_352099001234567", DeviceIdUtil.getDeviceId(app));
		assertEquals("352099001234567", DeviceIdUtil.getImei(app));

		phone.setDeviceId("012345678912345");
		assertNull(DeviceIdUtil.getImei(app));
		// With this IMEI refused by getImei, getDeviceId falls back to the Android ID with an
		// "android_" prefix.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("android_a1b2c3d4", DeviceIdUtil.getDeviceId(app));
		// This Android ID must be refused as well, which leaves getDeviceId with nothing and a
		// null result.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertNull(DeviceIdUtil.getDeviceId(app));
	}
}
