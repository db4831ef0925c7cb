/*
 * Reads the MAC address that the Wi-Fi service's current connection info reports for the given
 * context, and returns it as is.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {
	public static String getMac( Context mContext) {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String mac = wm.getConnectionInfo().getMacAddress();
		return mac;
	}
}
