/*
 * Reads identifiers for the SDK from the running app and device: an app key from manifest
 * meta-data, and a device key taken from the IMEI, then the Wi-Fi MAC address, then a fixed
 * literal. All methods are static and take a Context. Failed lookups in readMetaData and getImei
 * are logged through Logger and give null rather than throwing.
 */
package me.myfont.fontsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import me.myfont.fontsdk.config.SdkConfig;

public class DeviceInfo {

    /**
     * getAppKey
     *
     * @param context Context
     * @return String
     */
    public static String getAppKey(Context context) {
    	// The manifest is read only when SdkConfig.appKey is empty; when a key is already
    	// configured this returns null, not that key.
    	if(TextUtils.isEmpty(SdkConfig.appKey)){
    		return readMetaData(context, "FOUNDER_FONT_APP_KEY");
    	}else{
    		return null;
    	}
       
	}
	
    /**
     * Returns the named meta-data string trimmed, or null when it is missing or blank. It also
     * returns null when the lookup throws, which includes an app with no meta-data bundle, since
     * metaData is then null and the catch below handles it.
     */
    private static String readMetaData(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai == null) {
                return null;
            } 
            String value = ai.metaData.getString(name);
            if (!TextUtils.isEmpty(value)){
            	return value.trim();
            } else{
            	Logger.error("read " + name + " meta-data from AndroidManifest.xml ,fail.");
            	return null;
            }
        } catch (Exception e) {
        	Logger.error("read " + name
                    + " meta-data meta-data from AndroidManifest.xml ,fail.");
        }
        return null;
    }

    /**
     * getDeviceKey
     *
     * @param context Context
     * @return String
     */
    public static String getDeviceKey(Context context) {
        // The IMEI is tried first; the MAC address is used only when the IMEI is null or empty.
        String deviceKey = getImei(context);
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = getMacAddress(context);
        }
        if (TextUtils.isEmpty(deviceKey)) {
            // When both sources are empty, every such device shares this same key.
            deviceKey = "android";
        }
        return deviceKey;
    }

    /**
     * getMacAddress
     *
     * @param context Context
     * @return String
     */
    private static String getMacAddress(Context context) {
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            macAddress = info.getMacAddress();
        }
        return macAddress;
    }
    
    /**
     * getImei
     *
     * @param context Context
     * @return String
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager;
        String imei = null;
        try {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a missing permission, is logged and yields null, so
            // getDeviceKey moves on to the MAC address.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Logger.error(DeviceInfo.class.getSimpleName(),e.getMessage());
        }
        return imei;
    }
}
