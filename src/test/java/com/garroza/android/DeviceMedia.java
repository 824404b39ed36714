package com.garroza.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the device's media provider and camera app. For an app that targets SDK 29 or
 * lower, Android has the media provider scan the camera's file:// output before the camera starts
 * and hands the camera the content Uri that it gives; writes to that Uri go to the file.
 */
public class DeviceMedia extends ContentProvider {

	/**
	 * Both tests call this before Camera.Launch, so the content Uri handed to the camera resolves
	 * to a real file.
	 */
	public static void install() {
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
	}

	/**
	 * Acts as the camera app for an ACTION_IMAGE_CAPTURE intent: writes the picture as a JPEG with
	 * the given EXIF orientation to the Uri it was given, and returns the file's path.
	 */
	public static String takePicture(Context context, Intent capture, Bitmap picture, int orientation) throws IOException {
		// The picture goes to a cache file first because ExifInterface saves attributes to a file
		// path.
		File shot = new File(context.getCacheDir(), "shot.jpg");
		FileOutputStream jpeg = new FileOutputStream(shot);
		picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		jpeg.close();
		ExifInterface exif = new ExifInterface(shot.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();

		// The Uri the camera was asked to write to; copying through the resolver reaches openFile,
		// which maps it to the file.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream out = context.getContentResolver().openOutputStream(output);
		Files.copy(shot.toPath(), out);
		out.close();
		return file(output).getPath();
	}

	private static File file(Uri uri) {
		return new File(uri.getPath().substring("/file".length()));
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/file" + arg));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Opens the real file, so writes to the content Uri land on disk.
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
