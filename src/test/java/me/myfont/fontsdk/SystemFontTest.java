/*
 * Tests changeKooBeeSystemFont and restoreKooBeeSystemFont under Robolectric. Before each test,
 * song.ttf is copied into a temporary folder and a Font is built from that copy with its path and
 * md5. Change must copy the font to the fixed TARGET path and broadcast an intent naming that
 * path, and restore must delete the file and broadcast system_fonts. TARGET is a real path on the
 * machine, so each test records which of its folders already existed and afterwards deletes the
 * file and only the folders it created.
 */
package me.myfont.fontsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.callback.FontChangeCallback;
import me.myfont.fontsdk.util.FileUtils;

/** Jobs 29-30: the system font is changed and restored through the fixed path and a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SystemFontTest {

    private static final File TARGET = new File("/data/founder/fonts/DroidSansFallback.ttf");
    /** The folders the change creates on this machine, removed again after each test. */
    private static final File[] CREATED = {TARGET.getParentFile(), TARGET.getParentFile().getParentFile(), new File("/data")};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private boolean[] existed;
    private Font font;

    /**
     * Keeps the last outcome: "ok" on success, or else the failure message.
     */
    static class Outcome implements FontChangeCallback {
        String result;

        public void onSuccess() {
            result = "ok";
        }

        public void onFailed(String message) {
            result = message;
        }
    }

    @Before
    public void init() throws Exception {
        existed = new boolean[CREATED.length];
        for (int i = 0; i < CREATED.length; i++) {
            existed[i] = CREATED[i].exists();
        }
        FounderFont.init(RuntimeEnvironment.getApplication(), "key-1");
        File copy = new File(temp.getRoot(), "song.ttf");
        FileUtils.copyFile(new File("stubs/fonts/song.ttf"), copy, false);
        font = new Font();
        font.setFontId("1003");
        font.setFontLocalPath(copy.getPath());
        // The md5 is taken from the copy, so it equals TARGET's hash once a change succeeds.
        font.md5 = FileUtils.getFileMd5(copy);
    }

    @After
    public void removeTarget() {
        TARGET.delete();
        // CREATED lists the innermost folder first, so each folder has lost its child before its
        // own delete runs; folders that existed before the test are kept.
        for (int i = 0; i < CREATED.length; i++) {
            if (!existed[i]) {
                CREATED[i].delete();
            }
        }
    }

    /**
     * Reads the result as soon as the call returns, so the test relies on the callback having run
     * by then; otherwise the result is null.
     */
    private static String change(Font font) {
        Outcome outcome = new Outcome();
        FounderFont.getInstance().changeKooBeeSystemFont(font, outcome);
        return outcome.result;
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void changeCopiesTheFontToTheFixedPathAndBroadcasts() {
        assertEquals("ok", change(font));
        assertEquals(font.md5, FileUtils.getFileMd5(TARGET));
        // The temporary name next to the target must be gone once the change is done.
        assertFalse(new File("/data/founder/fonts/DroidSansFallback-temp.ttf").exists());
        assertEquals("com.founder.hifont.CHANGE_FONT", lastBroadcast().getAction());
        assertEquals(TARGET.getPath(), lastBroadcast().getStringExtra("filepath"));
    }

    @Test
    public void eachFailedPreconditionIsReported() {
        assertEquals("font must not null!", change(null));

        Font gone = new Font();
        gone.md5 = font.md5;
        gone.setFontLocalPath(temp.getRoot() + "/gone.ttf");
        assertEquals("font local ttf file not exists!", change(gone));

        font.md5 = "";
        assertEquals("font ttf file md5 value is null!", change(font));

        // An md5 that does not match the file still lets the change through; only an empty md5 is
        // refused.
        font.md5 = "x";
        assertEquals("ok", change(font));
        font.setFontLocalPath(TARGET.getPath());
        // With the source path equal to TARGET, the copy fails with a message containing "cannot
        // be", and the file written by the previous change stays in place.
        assertTrue(change(font).contains("cannot be"));
        assertTrue(TARGET.exists());
        // Only the successful change sent a broadcast; none of the failures did.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void restoreRemovesTheFontAndBroadcastsSystemFonts() {
        // A change first puts a file at TARGET for restore to remove.
        change(font);
        Outcome outcome = new Outcome();
        FounderFont.getInstance().restoreKooBeeSystemFont(outcome);
        assertEquals("ok", outcome.result);
        assertFalse(TARGET.exists());
        assertEquals("com.founder.hifont.CHANGE_FONT", lastBroadcast().getAction());
        assertEquals("system_fonts", lastBroadcast().getStringExtra("filepath"));
    }
}
