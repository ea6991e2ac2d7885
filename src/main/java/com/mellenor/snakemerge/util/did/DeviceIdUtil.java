/*
 * Builds a device identifier from a usable IMEI ("imei_"), the Android ID ("android_") or a random
 * number kept in a hidden file on external storage ("uuid_"), tried in that order. getID caches
 * the first result in a static field for the life of the process and prepends "XposedBridge_" when
 * checkDidClass finds that class. The file value is written once by getGenerateId and re-read on
 * later calls, and clearUid deletes the file so the next call writes a new value. If the file
 * cannot be read or written, a fresh random value is returned without being stored.
 */
package com.mellenor.snakemerge.util.did;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mellenor.snakemerge.SMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Random;

public class DeviceIdUtil {

	static private String[] invalidDidArray  = {"123456789012345", "000000000000000", "812345678912345", "012345678912345", "unknown", "0"};

	static private String sID = null;

	// Detects whether the Xposed framework is present
	static private boolean checkDidClass() {
		// The class path is checked first; only if that fails is the class loaded through the
		// system class loader, where a successful load alone returns true.
		boolean isXp = System.getProperty("java.class.path", ".")
				.contains("XposedBridge");
		if (!isXp) {
			try {
				Class.forName("de.robv.android.xposed.XposedBridge",
						true, ClassLoader.getSystemClassLoader());
				return true;
			} catch (ClassNotFoundException e) {

			}
		}
		return isXp;
	}

	static public void clearUid() {
		String innerFilePath = Environment.getExternalStorageDirectory() + "/.system_wid";
		FileUtil.safeDeleteFile(innerFilePath);
	}

	static public String getDeviceId(Context context) {
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyManager.getDeviceId();
			// A null, empty, too short or listed placeholder IMEI falls through to the Android ID,
			// as does any exception from the telephony call.
			if (!isInvalidImei(imei)) {
				return "imei_" + imei;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
				return "android_" + androidId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static public String getGenerateId() {
		try {
			String dirPath = Environment.getExternalStorageDirectory()
					+ "/.system_wid";

			File installation = new File(dirPath);
			// The file is written only when it is missing, so repeated calls return the same value
			// until clearUid removes it.
			if (!FileUtil.fileExists(dirPath)) {
				writeInstallationFile(installation);
			}

			String uuid = readInstallationFile(installation);
			return "uuid_" + uuid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String uuid = getRandomUuid();
		return "uuid_" + uuid;
	}

	static public String getID() {
		if (sID != null) {
			return sID;
		}
		// Null means neither the IMEI nor the Android ID gave a usable value.
		String id = getDeviceId(SMApplication.getInstance());
		if (id == null) {
			id = getGenerateId();
		}

		String prefix = checkDidClass() ? "XposedBridge_" : "";
		sID = prefix + id;

		return sID;
	}

	static public String getImei(Context context) {
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = mTelephonyManager.getDeviceId();
			if (!isInvalidImei(id)) {
				return id;
			}
		} catch (Exception e) {
		}
		return null;
	}

	private static String getRandomUuid() {
		StringBuilder builder = new StringBuilder().append(System
				.currentTimeMillis());
		builder.append("");
		Random rand = new Random();
		builder.append(rand.nextInt(10));
		builder.append(rand.nextInt(10));
		builder.append(rand.nextInt(10));
		builder.append(rand.nextInt(10));
		builder.append(rand.nextInt(10));
		// With a 13-digit millisecond count plus the 5 digits above, the length is already 18 and
		// the loop adds nothing; only a shorter count is padded with random digits up to 18.
		int avaiLen = builder.length();
		for (int i = avaiLen; i < 18; i++) {
			builder.append(rand.nextInt(10));
		}
		return builder.toString();
	}

	static public boolean isInvalidImei(String imei) {
		if (TextUtils.isEmpty(imei)) {
			return true;
		}
		if (imei.length() < 10) {
			return true;
		}
		for (String invalid : invalidDidArray) {
			if (invalid.equals(imei)) {
				return true;
			}
		}
		return false;
	}

	private static String readInstallationFile(File installation)
			throws Exception {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// The whole file is read as one string, so any content written there becomes the id
		// unchanged.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation)
			throws Exception {
		// If the parent folder neither exists nor can be created, the exception reaches
		// getGenerateId, which then returns an unsaved random value.
		if (installation.getParentFile().exists()
				|| installation.getParentFile().mkdirs()) {
			FileOutputStream out = new FileOutputStream(installation);
			String id = getRandomUuid();
			out.write(id.getBytes());
			out.close();
		} else {
			throw new RuntimeException("mkdir failed");
		}
	}

}
