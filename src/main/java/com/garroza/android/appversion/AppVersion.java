/*
 * Reports the versionName of a chosen package through the PackageManager, using a Context held in
 * a static field that all instances share. instance() builds the single instance on its first
 * call, and later calls return that same object without changing its context.
 */
package com.garroza.android.appversion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {
	
	public static Context mContext;
	public static AppVersion mInstance = null;
	public static String imagePath = null;
	public String packageName = null;
	
	public AppVersion(Context context) {
		setContext(context);
	}
	
	public Context getContext() {
		return mContext;
	}

	public void setContext(Context mContext) {
		AppVersion.mContext = mContext;
	}
	
	public static AppVersion instance(Context context) {
		if (mInstance == null) {
			mInstance = new AppVersion(context);
		}
		return mInstance;
	}
	

	public String getVersion() {
		// Returned unchanged when the package lookup throws NameNotFoundException.
		String vers = "5";
		try {
		    PackageInfo pInfo=mContext.getPackageManager().getPackageInfo(this.packageName,0);
		    vers = pInfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e) {
			
		}
		
		return vers;
	}
	
	public void setPackageName(String packageName) {
		if (!packageName.equals("")) {
			this.packageName = packageName;
		}
	
	}
}
