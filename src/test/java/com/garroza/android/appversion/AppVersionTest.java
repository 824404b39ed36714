/*
 * Checks that AppVersion reports the versionName of the package set on it, and "5" for a package
 * that is not installed.
 */
package com.garroza.android.appversion;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {

	private AppVersion version;

	@Before
	public void setUp() {
		// Clearing the static instance gives each test a fresh object bound to the test
		// application.
		AppVersion.mInstance = null;
		version = AppVersion.instance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void versionIsTheManifestsVersionName() {
		version.setPackageName(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals("1.0", version.getVersion());
	}

	@Test
	public void unknownPackageGivesFive() {
		version.setPackageName("com.example.unknown");
		assertEquals("5", version.getVersion());
	}
}
