/*
 * Static Android helpers for package lookups, opening apps and URLs, battery and connectivity
 * state, the Wi-Fi MAC address, an asynchronous advertising-ID fetch, debug-only logging gated on
 * that MAC, and a language code. isNetworkAvailable and getMacAddress are also used by
 * NetWorkHelper when building requests. Each method reads system services or package info through
 * the given Context, and several catch exceptions and return a default value instead.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.Map;

public class Tools {
	public interface OnRequestUserIdListener {
		void onComplete(String idfa);
	}
	
	/**
	 * getPackageInfo throws when the package is absent, so reaching the next line means it is
	 * installed.
	 */
	public static boolean isAppInstalled(Context context, String pkname) {
		boolean ret = false;
		try {
			context.getPackageManager().getPackageInfo(pkname, 0);
			ret = true;
		} catch (Exception ex) {
		}

		return ret;
	}

	public static long getFirstInstallTime(Context context) {
		// Falls back to the current time when package info can't be read.
		long ret = System.currentTimeMillis();
		try {
			PackageInfo pi;
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ret = pi.firstInstallTime;
		} catch (Exception ex) {
		}
		return ret;
	}

	public static void openApp(Context context, String pkg) {
		if (context != null) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			context.startActivity(intent);
		}
	}

	public static void gotoUrl(Context context, String url) {
		if (context != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
	}

	// 是否连接了充电线
	public static boolean isPowerConnected(Context context) {
		boolean ret = false;
		if (context != null) {
			IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
			// its last intent without subscribing to updates.
			Intent batteryIntent = context.registerReceiver(null, mIntentFilter);
			int chargeStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

			// Charging and full both count as connected; a missing status reads as -1 and gives
			// false.
			if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargeStatus == BatteryManager.BATTERY_STATUS_FULL) {
				ret = true;
			}
		}
		return ret;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean ret = false;
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Only the active network is checked, and only whether it is available.
				if (info != null && info.isAvailable()) {
					ret = true;
				}
			}
		}
		return ret;
	}

	public static String getMacAddress(Context context) {
		// Returned when there is no context or no Wi-Fi connection info; otherwise the result is
		// whatever WifiInfo reports.
		String id = "00000000000";
		if (context != null) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);

			WifiInfo wifiinfo = wifi.getConnectionInfo();
			if (wifiinfo == null) {
				id = "00000000000";
			}
			else {
				id = wifiinfo.getMacAddress();
			}
		}
		return id;
	}
	
	public static void requestUserId(final Context context, final OnRequestUserIdListener callback) {
		// The advertising ID lookup blocks, so it runs on a new thread; the callback runs on that
		// same thread and receives null if the lookup failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ret = null;
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					ret = (adInfo == null ? null : adInfo.getId());
				} catch (Exception ex) {
				}
				
				if (callback != null) {
					callback.onComplete(ret);
				}
			}
		}).start();
	}
	
	public static boolean isDebuggable(Context ctx) {
        // True only when the app's flags include FLAG_DEBUGGABLE; a null context gives false.
        return ctx != null && 0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

	public static void logInfo(Context context, Map<String, String> deviceMap, String debugTag, String message) {
		// Logs only in debuggable builds and only when this device's MAC is a key of deviceMap;
		// the map's values are never read.
		if (context != null && isDebuggable(context)) {
			String mac = getMacAddress(context);
			if (deviceMap.containsKey(mac) == true) {
				Log.i(debugTag, message);
			}
		}
	}
	
	public static String getSysLanguage() {
		String langue = Locale.getDefault().getLanguage();
		String county = Locale.getDefault().getCountry();
		// Chinese is split by region: zh with CN gives "zhs", while zh with any other country,
		// e.g. TW, gives "zht"; other languages such as "en" are returned unchanged.
		if (langue.equals("zh")) {
			if (county.equals("CN")) {
				langue = langue + "s";
			} else {
				langue = langue + "t";
			}
		}

		return langue;
	}
}
