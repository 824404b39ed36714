/*
 * Reads the JPEG's EXIF orientation, builds a matching rotation, decodes the file, redraws it
 * through that rotation and writes the result back over the same path as a full-quality JPEG.
 */
package com.garroza.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a camera picture upright by its EXIF orientation and saves it over the same file.
 */
public class BitmapOptions {

	public void saveRotatedImage(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL, and so does any value other than the
			// three rotations handled below; in either case the matrix is left unrotated.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Matrix matrix = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}

			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// Rotating swaps width and height; for example, a 40x20 picture at 90 degrees comes
			// out 20x40.
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			FileOutputStream out = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// The error is only logged and never rethrown, so the caller cannot tell whether the
			// file was rewritten.
			Log.e("CameraPlugin", "Cannot save rotated image - " + e.getMessage());
		}
	}
}
