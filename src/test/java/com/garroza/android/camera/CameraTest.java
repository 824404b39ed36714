/*
 * Drives Camera the way the game does. The Unity activity launches it, Camera starts an
 * image-capture request, DeviceMedia writes a picture to the requested Uri, and the result is
 * passed back to Camera. The tests check that the saved file is turned upright, that Unity
 * receives its path, and that Camera finishes whether the capture succeeds or is cancelled.
 */
package com.garroza.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;

import com.garroza.android.DeviceMedia;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

	private Camera camera;
	private Intent capture;

	@Before
	public void launch() {
		// sentMessages is static and shared by all tests, so it is cleared first.
		UnityPlayer.sentMessages.clear();
		// The provider must be registered before Camera starts, so the capture request's content
		// Uri can be opened for writing.
		DeviceMedia.install();
		Activity game = Robolectric.setupActivity(UnityPlayerActivity.class);
		Camera.Launch();
		camera = Robolectric.buildActivity(Camera.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// The capture intent carries, in EXTRA_OUTPUT, the Uri that takePicture writes to.
		capture = shadowOf(camera).getNextStartedActivityForResult().intent;
	}

	@Test
	public void capturedPictureIsTurnedUprightAndSentToUnity() throws Exception {
		// Left half red, right half blue, taken sideways
		Bitmap taken = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		taken.eraseColor(Color.BLUE);
		// This fills columns 0 to 19 of all 20 rows, which is the left half, with red.
		taken.setPixels(redPixels(20 * 20), 0, 20, 0, 0, 20, 20);
		// Orientation ROTATE_90 is EXIF value 6, the value a camera held sideways records.
		String path = DeviceMedia.takePicture(camera, capture, taken, ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

		assertEquals(Environment.getExternalStorageDirectory() + "/Android/data/com.garroza.darts/capture/profilePic.jpg", path);
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The 40x20 picture turned by 90 degrees must come back 20x40.
		assertEquals(20, saved.getWidth());
		assertEquals(40, saved.getHeight());
		// Turned 90 degrees clockwise, the left half is on top
		assertTrue(Color.red(saved.getPixel(10, 5)) > 200 && Color.blue(saved.getPixel(10, 5)) < 50);
		// The checks use thresholds rather than exact values because JPEG compression shifts the
		// colours.
		assertTrue(Color.blue(saved.getPixel(10, 35)) > 200 && Color.red(saved.getPixel(10, 35)) < 50);
		assertEquals(Arrays.asList("PhotoManager.imageSavedToDocuments(" + path + ")"), UnityPlayer.sentMessages);
		assertTrue(camera.isFinishing());
	}

	@Test
	public void cancelledCaptureSendsNothing() {
		// No picture is written; the cancelled result alone must finish Camera without any message
		// to Unity.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.emptyList(), UnityPlayer.sentMessages);
		assertTrue(camera.isFinishing());
	}

	/**
	 * Returns count pixels, all opaque red; here that is 20*20 = 400, one 20x20 square.
	 */
	private static int[] redPixels(int count) {
		int[] pixels = new int[count];
		Arrays.fill(pixels, Color.RED);
		return pixels;
	}
}
