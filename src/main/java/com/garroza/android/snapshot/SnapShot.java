/*
 * Copies an image file into the camera folder on external storage under a timestamped name, then
 * asks the media scanner to index the copy. The context, the single shared instance and the source
 * path all live in static fields, so a context must be set through the constructor, instance or
 * setContext before setImagePath triggers the copy.
 */
package com.garroza.android.snapshot;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SnapShot {
	public static Context mContext = null;
	public static SnapShot mInstance = null;
	public static String imagePath = null;
	
	public SnapShot(Context context){
		setContext(context);
	}
	public Context getContext(){
		return mContext;
	}
	public static void setContext(Context context){
		mContext = context;
	}
	/**
	 * Only the first call creates the instance; later calls return it and ignore their context
	 * argument.
	 */
	public static SnapShot instance(Context context){
		if(mInstance==null){
			mInstance = new SnapShot(context);
		}
		return mInstance;
	}
	/**
	 * A null path is only logged; otherwise the path is stored and copied at once, and any
	 * IOException reaches the caller.
	 */
	public void setImagePath(String path) throws IOException{
		if(path==null){
			Log.d("Snapshot","path is null!");
			return;
		} else {
			imagePath=path;
			copyDirectoryOneLocationToAnotherLocation();
		}
	}
	
	// Copies the image file into the camera folder and lets the media scanner index it.
	public static void copyDirectoryOneLocationToAnotherLocation() throws IOException {
		
		File sourceLocation = new File (imagePath);
		// The timestamp is in whole seconds, so two copies in the same second get the same file
		// name and the later one overwrites the earlier.
		long ts=System.currentTimeMillis()/1000;
		
		String path = Environment.getExternalStorageDirectory().getAbsoluteFile()+
				"/DCIM/Camera/darts_"+ts+".png";
		
		File targetLocation = new File(path);

        InputStream in = new FileInputStream(sourceLocation);
        OutputStream out = null;
        try {
            out = new FileOutputStream(targetLocation);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
            }
        } finally {
            in.close();
            if (out != null) out.close();
        }
        // Scanning runs after both streams are closed, so the indexed file is complete.
        MediaScannerConnection.scanFile(mContext, new String[] { targetLocation.toString() }, null, null);
	}
}
