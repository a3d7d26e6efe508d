package me.myfont.fontsdk;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fontstore.stub.FontStoreStub;
import me.myfont.fontsdk.config.SdkConfig;

/**
 * Starts the font store stand-in for a test class, and the SDK as an app does for each test; the
 * tests then go on behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BehindKeyCheck {

    protected static FontStoreStub store;

    @BeforeClass
    public static void startStore() throws Exception {
        // One server per test class, shared by all its tests and serving what lies under the
        // "stubs" folder.
        store = new FontStoreStub(new File("stubs")).start();
    }

    @AfterClass
    public static void stopStore() {
        store.stop();
    }

    /** What a test may do, and only a test: go on as if the key had been accepted. */
    @Before
    public void initBehindKeyCheck() {
        // The refusal is awaited first, so it has been handled before the flag below is set.
        initAndAwaitRefusal("demo-key");
        SdkConfig.appKeyAvailable = true;
    }

    /** init, then wait for the font store's refusal of the key (it shows a toast). */
    static void initAndAwaitRefusal(String appKey) {
        // Clears the toast count, so a toast from an earlier test cannot end the wait early.
        ShadowToast.reset();
        // Starts with no stored key, so init cannot pick one up from an earlier test.
        SdkConfig.appKey = null;
        FounderFont.init(RuntimeEnvironment.getApplication(), appKey);
        Capture.until(() -> ShadowToast.shownToastCount() > 0);
    }

    static FounderFont sdk() {
        return FounderFont.getInstance();
    }
}
