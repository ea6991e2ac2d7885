package com.mellenor.snakemerge.util.did;

import java.io.File;

public class FileUtil {

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Deletes the file if it is there; a missing file or a failure is ignored.
	 */
	public static void safeDeleteFile(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
