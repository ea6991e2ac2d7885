package com.mellenor.snakemerge.util.did;

import android.text.TextUtils;

import com.mellenor.snakemerge.util.Debug;
import com.mellenor.snakemerge.util.PrefUtil;

public class DeviceIdHelper {

	private static String local_did = "";
	private static final String DidKey = "snakemerge_did";
	private static final String TAG = "DeviceIdHelper";

	/**
	 * Removes the generated-id file first so the next createDid writes a new one; album,
	 * preferences and memory are all emptied.
	 */
	public static void clearDid() {
		DeviceIdUtil.clearUid();
		AlbumUtil.updateThumb("");
		PrefUtil.getInstance().setString(DidKey, "");
		local_did = "";
	}

	public static String getDid() {
		if (TextUtils.isEmpty(local_did)) {
			initDid();
		}
		String did = local_did;
		Debug.i(TAG , "----->DeviceIdHelper getDid end did="+did);
		return did;
	}

	private static void initDid() {
		String did = AlbumUtil.getThumbnails();
		Debug.i(TAG, "----->DeviceIdHelper initDid getThumbnails=" + did);
			// only ids with an "imei", "uuid" or "android" prefix are accepted from the album storage
		if (!(did.startsWith("imei") || did.startsWith("uuid") || did.startsWith("android"))) {
			did = "";
		}
		Debug.i(TAG, "----->DeviceIdHelper initDid start did=" + did);
		// A new id is created only when both the album and the preferences are empty.
		if (TextUtils.isEmpty(did)) {
			did = PrefUtil.getInstance().getString(DidKey, "");
			if (TextUtils.isEmpty(did)) {
				did = createDid();
			}
		}
		local_did = did;
	}


	/**
	 * Creates a new device id and stores it in the album storage and the preferences.
	 *
	 * @return the new device id
	 */
	static private String createDid() {
		Debug.e(TAG,"createDid: ");
		String did = DeviceIdUtil.getID() + "_" + DeviceIdUtil.getGenerateId();
		Debug.e(TAG,"createDid: "+did);
		AlbumUtil.insertThumbnails(did);
		PrefUtil.getInstance().setString(DidKey,did);
		return did;
	}



	/**
	 * Stores the new id only in the album and memory. sID stays cached, so only the generated part
	 * changes.
	 */
	public static void resetDid() {
		DeviceIdUtil.clearUid();
		String did = DeviceIdUtil.getID();
		did += "_" + DeviceIdUtil.getGenerateId();
		AlbumUtil.updateThumb(did);
		local_did = did;
		PrefUtil.getInstance().setString(DidKey, "");
	}
}
