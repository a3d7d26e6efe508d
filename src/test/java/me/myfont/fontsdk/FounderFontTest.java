package me.myfont.fontsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.config.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class FounderFontTest {

    @Test
    public void initWithKeyMakesTheSdkUsable() {
        Application app = RuntimeEnvironment.getApplication();
        FounderFont.init(app, "key-1");

        assertNotNull(FounderFont.getInstance());
        assertEquals("key-1", SdkConfig.appKey);
        assertEquals(app.getPackageName(), SdkConfig.bundleId);
        assertTrue(SdkConfig.downloadDir.endsWith("/key-1/"));

        Capture<ArrayList<Font>> local = new Capture<>();
        FounderFont.getInstance().getLocalFontList(local);
        local.await();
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
}
