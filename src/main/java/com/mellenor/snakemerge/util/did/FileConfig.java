/*
 * Holds the base folder path, starting as a snakemerge folder under public Downloads; initFolder
 * replaces it with the app's external files directory and restores the Downloads path if that
 * lookup throws, as a null directory would.
 */
package com.mellenor.snakemerge.util.did;

import android.os.Environment;
import android.util.Log;

import com.mellenor.snakemerge.SMApplication;

public class FileConfig {
	public static String BASE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snakemerge/";

	public static void initFolder() {
		try {
			BASE_FOLDER = SMApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
		} catch (Exception e) {
			e.printStackTrace();
			resetBaseFolder();
		}
		Log.i("999","------->FileConfig initFolder BASE_FOLDER="+BASE_FOLDER);
	}

	public static void resetBaseFolder() {
		BASE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snakemerge/";
	}
}
