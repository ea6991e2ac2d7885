/*
 * Checks how FileConfig sets its static BASE_FOLDER. After resetBaseFolder it is the public
 * Downloads folder plus "snakemerge/", and initFolder switches it to the app's external files
 * folder when one exists. The test saves the static field first and restores it at the end, since
 * other code shares it.
 */
package com.mellenor.snakemerge.util.did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileConfigTest {

	@Test
	public void baseFolderIsTheAppsExternalFilesElseDownloads() {
		String saved = FileConfig.BASE_FOLDER;
		FileConfig.resetBaseFolder();
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snakemerge/",
				FileConfig.BASE_FOLDER);
		FileConfig.initFolder();
		assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath() + "/",
				FileConfig.BASE_FOLDER);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN); // no external files folder
		// With no files folder, initFolder must still leave a path ending in "/snakemerge/".
		FileConfig.initFolder();
		assertTrue(FileConfig.BASE_FOLDER, FileConfig.BASE_FOLDER.endsWith("/snakemerge/"));
		FileConfig.BASE_FOLDER = saved;
	}
}
