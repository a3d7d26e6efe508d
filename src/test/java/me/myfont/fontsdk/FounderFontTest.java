/*
 * Tests FounderFont start-up directly, without the BehindKeyCheck setup. It covers init with an
 * explicit key or one read from manifest meta-data, rejection of a null application, an empty key
 * and too many download threads, and the debug switch that turns SDK logging on and off. The tests
 * check the static SdkConfig fields that init fills, and they reset those fields where a value
 * left by another test could change the outcome.
 */
package me.myfont.fontsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.config.FontConfig;
import me.myfont.fontsdk.config.SdkConfig;
import me.myfont.fontsdk.manager.FontDataManager;

@RunWith(RobolectricTestRunner.class)
public class FounderFontTest {

    @Test
    public void initWithKeyMakesTheSdkUsable() {
        Application app = RuntimeEnvironment.getApplication();
        FounderFont.init(app, "key-1");

        assertNotNull(FounderFont.getInstance());
        assertEquals("key-1", SdkConfig.appKey);
        assertEquals(app.getPackageName(), SdkConfig.bundleId);
        // The download folder is per key, so it ends in the key followed by a slash.
        assertTrue(SdkConfig.downloadDir.endsWith("/key-1/"));

        Capture<ArrayList<Font>> local = new Capture<>();
        FounderFont.getInstance().getLocalFontList(local);
        local.await();
        // Even an empty result is delivered on the main looper.
        assertTrue(local.onMainThread);
        assertTrue(local.value.isEmpty());
    }

    @Test
    public void initRefusesNullApplicationAndEmptyKey() {
        try {
            FounderFont.init(null, "key-1");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("application"));
        }
        try {
            FounderFont.init(RuntimeEnvironment.getApplication(), "");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("appKey"));
        }
    }

    @Test
    public void moreThreadsThanTheMaximumIsRefused() {
        // Built from a fresh FontConfig's own maximum, so the test follows whatever limit the
        // config sets.
        FontConfig config = new FontConfig().setThreadCount(new FontConfig().getMaxThreadNum() + 1);
        try {
            FontDataManager.getInstance().init(RuntimeEnvironment.getApplication(), config);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("thread num"));
        }
    }

    @Test
    public void initReadsTheKeyFromManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so no key from an earlier test remains. Without meta-data, init(app) then throws
        // a message naming appKey.
        SdkConfig.appKey = null;
        try {
            FounderFont.init(app);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("appKey"));
        }

        Bundle metaData = new Bundle();
        // The surrounding spaces are there to show that init trims the meta-data value.
        metaData.putString("FOUNDER_FONT_APP_KEY", " manifest-key ");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        FounderFont.init(app);
        assertEquals("manifest-key", SdkConfig.appKey);
    }

    @Test
    public void debugModeSwitchesLogging() {
        FounderFont.init(RuntimeEnvironment.getApplication(), "key-1");
        FounderFont.setDebugMode(false);
        // Cleared so only the call below can put logs under the FontDataManager tag.
        ShadowLog.clear();
        FounderFont.getInstance().getLocalFontList(new Capture<>());
        assertTrue(ShadowLog.getLogsForTag("FontDataManager").isEmpty());

        FounderFont.setDebugMode(true);
        FounderFont.getInstance().getLocalFontList(new Capture<>());
        // Debug is switched off before the assert, so a failure here does not leave logging on for
        // later tests.
        FounderFont.setDebugMode(false);
        assertFalse(ShadowLog.getLogsForTag("FontDataManager").isEmpty());
    }
}
