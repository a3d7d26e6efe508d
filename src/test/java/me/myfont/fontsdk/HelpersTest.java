/*
 * Checks the SDK's standalone utilities on real files in a TemporaryFolder. It covers name reading
 * from a TrueType file and zipping and unzipping, including non-ASCII names, folder entries, font
 * packages and entries that escape the target. It also covers file copy, MD5 and delete helpers,
 * label JSON round trips, and device and signing identity read through Robolectric shadows.
 * write() and read() move text as UTF-8. openHandles() counts this process's descriptors for a
 * file through /proc, so it only works where /proc/self/fd exists, as on Linux. The zip tests use
 * it to show that no stream is left open.
 */
package me.myfont.fontsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.sdk.prase.FontLabelList.Label;
import me.myfont.fontsdk.config.SdkConfig;
import me.myfont.fontsdk.util.DeviceInfo;
import me.myfont.fontsdk.util.FileUtils;
import me.myfont.fontsdk.util.FontNameReader;
import me.myfont.fontsdk.util.JsonUtil;
import me.myfont.fontsdk.util.SdkUtils;
import me.myfont.fontsdk.util.Unzipper;
import me.myfont.fontsdk.util.ZipUtils;

/** Jobs 31-34: the SDK's public helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** A self-signed X.509 certificate (CN=FontTest), DER, as an app's signature. */
    private static final String CERT = "MIIBxzCCATCgAwIBAgIJANFoujU0uHRBMA0GCSqGSIb3DQEBCwUAMBMxETAPBgNVBAMTCEZvbnRUZXN0MCAXDTI2MTIxMjIxMTQzMloYDzIxMjYxMTE4MjExNDMyWjATMREwDwYDVQQDEwhGb250VGVzdDCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAkAznNIMCobbXrBMuu8e8HDvqu8LHFRjHH4DN0pB/W44KvLig8gSImT4VfaM3HYlGZHxTf0Me4FGw0ZcSdJg7xneR0S161/9uhhf/WTNo54xtdGWT94uSCDnYYfsqFb8BxN2Df0ZRsjRjo7vXUR24jiHCMMWsh0RBi4XH/bFOmcUCAwEAAaMhMB8wHQYDVR0OBBYEFO8O5/B8tjvS/ODb70basicTlgpiMA0GCSqGSIb3DQEBCwUAA4GBAHClLHNU2lm7etC2JuIfY5Gj9HgcOqv/f64Z5YQrI060it08uFfpUN+8Kf39Ndi2Fp96/6ewZu0ya7KwhsRZDmozBKfvgJmHVwh7+ud6Vn9HpXfMDgIL7J1VZ7cLUgJvi42wk2AsMITFM8u+hoUAk39Y9rpntLmMyaNY6diSbDIk";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** java.io, not java.nio, so that names outside the machine's locale still work. */
    private File write(String path, String text) throws IOException {
        File file = new File(temp.getRoot(), path);
        // Creates missing parent folders, so nested paths such as src/dir/b.ttf can be written in
        // one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void fontNameReaderReadsTheNamesOfARealFont() throws Exception {
        FontNameReader reader = new FontNameReader();
        // A relative path, resolved against the working directory's stubs folder.
        reader.load("stubs/fonts/hei_regular.ttf");
        assertEquals("DejaVu Sans Mono", reader.getName(FontNameReader.FAMILY_NAME_ID));
        assertEquals("DejaVu Sans Mono Oblique", reader.getPreferredName());
        // Name ID 2 in the TrueType name table is the subfamily.
        assertEquals("Oblique", reader.getName(2));

        // another file replaces the names; a file that is no TrueType font has none
        reader.load(write("plain.txt", "not a font at all").getPath());
        // A null preferred name after loading a non-font shows that load drops the previous file's
        // names rather than keeping them.
        assertEquals(null, reader.getPreferredName());
    }

    /** How many of this process's open files are the given one (Linux's /proc). */
    private static long openHandles(File file) throws IOException {
        // Canonical, because the fd links resolve to real paths and a plain path could differ in
        // form.
        String path = file.getCanonicalPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // A descriptor closed between listing and reading throws here, and counts as
                    // not this file.
                    return Files.readSymbolicLink(fd).toString().equals(path);
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void zipAndUnzipRoundTrip() throws Exception {
        File a = write("src/方正.ttf", "font a");
        File nested = write("src/dir/b.ttf", "font b");
        File zip = new File(temp.getRoot(), "fonts.zip");
        // Zipping a folder stores its contents under the folder's name, so src/dir gives
        // dir/b.ttf, while a plain file goes in under its bare name.
        ZipUtils.zipFiles(Arrays.asList(a, nested.getParentFile()), zip);
        List<String> names = ZipUtils.listEntryNames(zip);
        // Sorted because entry order isn't what is being checked.
        Collections.sort(names);
        assertEquals(Arrays.asList("dir/b.ttf", "方正.ttf"), names);
        // Zero means listEntryNames closed the archive.
        assertEquals(0, openHandles(zip));

        File out = temp.newFolder("out");
        assertTrue(Unzipper.unzip(zip.getPath(), out.getPath() + "/"));
        assertEquals("font a", read(new File(out, "方正.ttf")));
        assertEquals("font b", read(new File(out, "dir/b.ttf")));

        // Filtering by "b.ttf" picks the nested entry dir/b.ttf and returns the extracted File.
        ArrayList<File> picked = ZipUtils.extractEntries(zip, temp.getRoot() + "/picked", "b.ttf");
        assertEquals(1, picked.size());
        assertEquals("font b", read(picked.get(0)));
        assertEquals(0, openHandles(zip));
        // A filter that is only part of the name still picks the entry, and the extracted file
        // keeps the full non-ASCII name.
        assertEquals("方正.ttf", ZipUtils.extractEntries(zip, temp.getRoot() + "/picked", "方正").get(0).getName());
        // An entry created without a comment reports null.
        assertNull(ZipUtils.getEntryComment(new ZipEntry("a.ttf")));

        // an archive that lists its folders: only files are extracted
        File listed = new File(temp.getRoot(), "listed.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(listed))) {
            zos.putNextEntry(new ZipEntry("dir/"));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("dir/c.ttf"));
            zos.write("font c".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        // The filter "dir" matches both "dir/" and "dir/c.ttf", but only the file comes back.
        picked = ZipUtils.extractEntries(listed, temp.getRoot() + "/listed", "dir");
        assertEquals(1, picked.size());
        assertEquals("font c", read(picked.get(0)));

        // a font package: its font at the fixed path is moved out to the target, renamed; a file
        // at its top goes into the package's folder
        File font = write("pkg/assets/fonts/pre4Q21Zxkc.ttf", "packaged font");
        File pkg = new File(temp.getRoot(), "pkg.zip");
        ZipUtils.zipFiles(Arrays.asList(write("pkg/说明.txt", "read me"), new File(temp.getRoot(), "pkg/assets")), pkg);
        File target = temp.newFolder("target");
        ZipUtils.unzipInto(pkg, target.getPath());
        // The moved font keeps its base name followed by an underscore and a suffix; the filter
        // accepts any suffix because its value is not fixed.
        File[] moved = target.listFiles((dir, name) -> name.startsWith("pre4Q21Zxkc_") && name.endsWith(".ttf"));
        assertEquals(1, moved.length);
        assertEquals("packaged font", read(moved[0]));
        assertEquals("read me", read(new File(target, "pkg/说明.txt")));
    }

    @Test
    public void zipEntryOutsideTheTargetIsRefused() throws Exception {
        File zip = new File(temp.getRoot(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Resolves one level above any target folder.
            out.putNextEntry(new ZipEntry("../evil.ttf"));
            out.write("evil".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Nested inside "a" so that an escape would land in a/, where the last assert looks.
        File target = temp.newFolder("a", "target");
        // Unzipper signals the refusal by returning false; ZipUtils.extractEntries signals it by
        // throwing an IOException that mentions "outside".
        assertFalse(Unzipper.unzip(zip.getPath(), target.getPath() + "/"));
        try {
            ZipUtils.extractEntries(zip, target.getPath(), "");
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("outside"));
        }
        assertFalse(new File(target.getParentFile(), "evil.ttf").exists());
    }

    @Test
    public void fileHelpers() throws Exception {
        // md5 keeps its leading zero
        assertEquals("0f2238a24c224430c5e06ae6c5a59b6c", FileUtils.getFileMd5(write("m.txt", "font14")));

        File source = write("copy/src.ttf", "source");
        File target = new File(temp.getRoot(), "copy/deep/target.ttf");
        // The missing "deep" folder is created on the way.
        assertTrue(FileUtils.copyFile(source, target, false));
        assertEquals("source", read(target));
        // With overwrite false, an existing target is refused and left as it was.
        assertFalse("no overwrite", FileUtils.copyFile(write("other.ttf", "other"), target, false));
        assertTrue(FileUtils.copyFile(new File(temp.getRoot(), "other.ttf"), target, true));
        assertEquals("other", read(target));

        // Two ttf files under copy, src.ttf and deep/target.ttf, so the search recurses into
        // subfolders; other.ttf sits outside copy.
        assertEquals(2, new FileUtils().findTtfFiles(new File(temp.getRoot(), "copy").getPath()).size());
        assertTrue(FileUtils.deleteRecursively(new File(temp.getRoot(), "copy").getPath()));
        assertFalse(new File(temp.getRoot(), "copy").exists());

        // Creates x/y but not z.ttf itself.
        File child = FileUtils.ensureParentDir(temp.getRoot() + "/x/y/z.ttf");
        assertTrue(child.getParentFile().isDirectory());
        assertFalse(child.exists());
    }

    @Test
    public void labelsRoundTripThroughJson() {
        Label label = new Label();
        label.labelId = "2";
        label.labelName = "书法";
        Font font = new Font();
        font.setFontLabelList(new ArrayList<>(Collections.singletonList(label)));
        // toJson serializes only the label list, which is why a Font without labels gives "[]".
        ArrayList<Label> back = JsonUtil.parseLabels(JsonUtil.toJson(font));
        assertEquals(1, back.size());
        assertEquals("2", back.get(0).labelId);
        assertEquals("书法", back.get(0).labelName);
        // Input that is not JSON yields an empty list, not an exception.
        assertTrue(JsonUtil.parseLabels("not json").isEmpty());
        assertEquals("[]", JsonUtil.toJson(new Font()));
    }

    @Test
    public void deviceAndAppIdentity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getDeviceId takes no context, so it reads this static one.
        SdkConfig.context = app;
        // without the phone permission: the Wi-Fi MAC, and a fresh random id each time
        assertEquals("02:00:00:00:00:00", DeviceInfo.getDeviceKey(app));
        // Without the permission, two calls give different ids, so that id is neither stored nor
        // reused.
        assertNotEquals(SdkUtils.getDeviceId(), SdkUtils.getDeviceId());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceInfo.getDeviceKey(app));
        // With the permission granted and the telephony shadow set, both helpers return the
        // telephony device id.
        assertEquals("860000000000001", SdkUtils.getDeviceId());

        byte[] cert = Base64.getDecoder().decode(CERT);
        // Installs the certificate as the app's only signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(cert);
        String signature = SdkUtils.getSignatureSha1(app);
        // SHA-1 is 20 bytes, written as 20 two-digit hex pairs (40 characters) joined by 19
        // colons, for 59 characters.
        assertEquals(59, signature.length());
        String[] bytes = signature.split(":");
        byte[] parsed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair must already be upper-case hex.
            assertEquals(bytes[i].toUpperCase(), bytes[i]);
            parsed[i] = (byte) Integer.parseInt(bytes[i], 16);
        }
        // The parsed bytes equal the SHA-1 of the certificate's DER bytes, so the fingerprint is
        // taken over the whole certificate.
        assertArrayEquals(sha1, parsed);
    }
}
