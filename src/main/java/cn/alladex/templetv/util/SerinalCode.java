package cn.alladex.templetv.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 盒子唯一码
 *
 * The box's unique code sent to the server as UniqueCode and carried in its QR codes: the Wi-Fi
 * MAC, the same one the other screens send as mac, or the device serial when there is no MAC.
 */
public class SerinalCode {

	public static String getserinalCode(Context context) {
		String mac = WifiUtil.getMac(context);
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		}
		return Build.SERIAL;
	}
}
