/*
 * Plain holder that pairs a title and icon with the Intent they stand for.
 */
package com.garroza.android.camera;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
