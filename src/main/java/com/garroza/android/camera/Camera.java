/*
 * Headless Activity that Unity starts through Launch(). onCreate immediately asks a camera app to
 * write a photo to a fixed file. onActivityResult then post-processes that file, passes its path
 * to Unity and closes. mImagePath is set by setImagePath before the capture and read back when the
 * result arrives, so both steps must run in the same instance.
 */
package com.garroza.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class Camera extends Activity{

	//Private Variable
	private String mImagePath;
	private String TAG = "CameraPlugin";
	private final int PICK_FROM_CAMERA = 0, PICK_FROM_FILE = 1;
	
	/*
	 * Not Being Used
	 */
	public static void setDialogTitles(String items, String text) {
	}
	
	public static void setDialogBoxItems(String mItems[]) {

	}


   /**
    * Static entry point for Unity; it starts this Activity from the player's current Activity, and
    * that Activity's onCreate then opens the camera.
    */
   public static void Launch()
    {
    	Intent myIntent = new Intent(UnityPlayer.currentActivity, Camera.class);
    	UnityPlayer.currentActivity.startActivity(myIntent);
    }   
    	
   protected void onCreate (Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	   intent.putExtra(MediaStore.EXTRA_OUTPUT, setImagePath());
	   startActivityForResult(intent, PICK_FROM_CAMERA);
   }

	public void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, setImagePath());
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	public void chooseImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), PICK_FROM_FILE);
	}

	/**
	 * The file name is constant, so every capture overwrites the previous photo. The directory is
	 * created first so the output path exists when the camera app writes to it.
	 */
	public Uri setImagePath() {

		/* Set Content Directory */
		String IMAGE_DIRECTORY = Environment.getExternalStorageDirectory()
				.toString() + "/Android/data/com.garroza.darts/capture/";
		File newdir = new File(IMAGE_DIRECTORY);
		if (!newdir.exists()) {
			newdir.mkdirs();
		}

		// Create Photo Name
		String photoName = "profilePic";
		String file = IMAGE_DIRECTORY + photoName + ".jpg";
		File newfile = new File(file);

		// Assign Path and Image Uri
		Uri outputFileUri = Uri.fromFile(newfile);
		mImagePath = newfile.getAbsolutePath();
		Log.i(TAG, "ImagePath: " + mImagePath);

		return outputFileUri;

	}

	// Handle Result from Camera Intent
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Boolean imageCaptured = false;
		// Only a successful camera request counts; a picker result (PICK_FROM_FILE) or a cancelled
		// capture skips the post-processing and the Unity message.
		if (requestCode == PICK_FROM_CAMERA) {
			imageCaptured = (resultCode == Activity.RESULT_OK);
		} else {
			imageCaptured = false;
		}

		if (imageCaptured) {

			BitmapOptions mBitmapOptions = new BitmapOptions();
			mBitmapOptions.saveRotatedImage(mImagePath);

			try {
				UnityPlayer.UnitySendMessage("PhotoManager", "imageSavedToDocuments",	mImagePath);
			} catch (UnsatisfiedLinkError e) {
				Log.e("PushService", "UnitySendMessage failed - unsatisfied link error");
			} catch (Exception e) {
				Log.e("PushService", "UnitySendMessage failed" + e.getMessage());
			}
		}

		// Runs on every result, so the Activity closes even after a cancel.
		finish();
	}	
}
