package me.myfont.fontsdk.config;

import android.content.Context;
import android.os.Environment;

/**
 * The SDK's settings, set by FounderFont.init and read across the SDK.
 */
public class SdkConfig {

    /**
     * These fields are static, so there is one set of settings per process. The references stay
     * null until init sets them.
     */
    public static Context context;

    public static String appKey;

    /**
     * The application's package name, sent with every request.
     */
    public static String bundleId;

    /**
     * SHA-1 of the application's signing certificate.
     */
    public static String signature;

    /**
     * False until the font store's key check says the key is usable; only its reply sets it.
     */
    public static boolean appKeyAvailable = false;

    public static boolean logEnabled = false;

    /**
     * Once set, this stays set for the life of the process, since nothing shown resets it.
     */
    public static boolean initialized = false;

    public static String sdkVersion = "1.0";

    /**
     * Where fonts are downloaded to; ends in "/". FontDataManager.init appends the app key and "/".
     */
    public static String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/FounderFont/";

}
