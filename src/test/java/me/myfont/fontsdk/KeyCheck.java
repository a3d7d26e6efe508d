package me.myfont.fontsdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.myfont.fontsdk.config.SdkConfig;

/** Starts the SDK as an app does; tests then go on behind the licence check. */
public final class KeyCheck {

    private KeyCheck() {
    }

    /** init, then wait for the font store's refusal of the key (it shows a toast). */
    public static void initAndAwaitRefusal(String appKey) {
        ShadowToast.reset();
        SdkConfig.appKey = null;
        FounderFont.init(RuntimeEnvironment.getApplication(), appKey);
        Capture.until(() -> ShadowToast.shownToastCount() > 0);
    }

    /** What a test may do, and only a test: go on as if the key had been accepted. */
    public static void initBehindKeyCheck(String appKey) {
        initAndAwaitRefusal(appKey);
        SdkConfig.appKeyAvailable = true;
    }
}
