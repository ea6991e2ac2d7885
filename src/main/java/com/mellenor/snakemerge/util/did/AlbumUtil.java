package com.mellenor.snakemerge.util.did;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Keeps the device id in a small hidden file in the shared pictures (album) folder, so that it
 * outlives the app's own data.
 */
public class AlbumUtil {

	private static final String THUMB_FILE = ".snakemerge_thumb";

	private static File getThumbFile() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), THUMB_FILE);
	}

	/**
	 * Returns the stored id, or "" when there is none or it cannot be read.
	 */
	public static String getThumbnails() {
		try {
			File file = getThumbFile();
			if (!file.exists()) {
				return "";
			}
			RandomAccessFile f = new RandomAccessFile(file, "r");
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			f.close();
			return new String(bytes).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void insertThumbnails(String did) {
		try {
			File file = getThumbFile();
			if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(did == null ? new byte[0] : did.getBytes());
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the stored id; "" empties it.
	 */
	public static void updateThumb(String did) {
		insertThumbnails(did);
	}
}
