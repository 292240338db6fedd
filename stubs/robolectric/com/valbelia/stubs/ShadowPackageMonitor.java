/*
 * Stand-in for the host's part of ShareActionProvider: on SDK 35, Robolectric's package manager
 * lacks registerPackageMonitorCallback, which PackageMonitor.register calls when the share
 * provider starts watching for packages. Here registering does nothing, so setShareIntent runs.
 * Named in src/test/resources/robolectric.properties.
 */
package com.valbelia.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}
}
