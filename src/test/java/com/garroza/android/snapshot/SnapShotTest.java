/*
 * Checks that SnapShot copies an image into DCIM/Camera on external storage, under a
 * darts_<digits> name with the same extension, and passes the copy to the media scanner. Also
 * checks that a null path writes and scans nothing.
 */
package com.garroza.android.snapshot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SnapShotTest {

	private File cameraFolder;

	@Before
	public void setUp() {
		// Both fields are static, so clearing them keeps a path from an earlier test from being
		// reused.
		SnapShot.mInstance = null;
		SnapShot.imagePath = null;
		cameraFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The camera folder is created beforehand so the copy has a folder to go into, and so
		// listFiles returns an array rather than null.
		cameraFolder.mkdirs();
	}

	@Test
	public void imageIsCopiedToTheCameraFolderAndScanned() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		// Three known bytes are enough to show that the copy matches the source byte for byte.
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		SnapShot.instance(RuntimeEnvironment.getApplication()).setImagePath(image.getPath());

		File[] copies = cameraFolder.listFiles();
		assertEquals(1, copies.length);
		// The copy keeps the source's .png extension.
		assertTrue(copies[0].getName().matches("darts_\\d+\\.png"));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copies[0].toPath()));
		// The scanner must receive exactly one path, the copy's.
		assertEquals(Collections.singleton(copies[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
	}

	@Test
	public void nullPathIsIgnored() throws Exception {
		SnapShot.instance(RuntimeEnvironment.getApplication()).setImagePath(null);
		// An empty folder shows that nothing was copied.
		assertEquals(0, cameraFolder.listFiles().length);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
	}
}
