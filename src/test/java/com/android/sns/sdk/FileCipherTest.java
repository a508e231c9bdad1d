/*
 * Checks the file utilities against the app's cache and private storage: a FileCipher round trip,
 * FileMd5, UuidHelper saving and loading (directly and on worker threads, cross-checked with
 * FileStorage), and AssetReader. Each test also covers a missing input: encryption returns false,
 * and MD5, load and asset reading each give "".
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The file utilities: cipher, MD5, private file storage, the stored ids, assets.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCipherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Encrypting and then decrypting returns the original bytes; the encrypted file differs. */
    @Test
    public void encryptThenDecryptReturnsTheFile() throws Exception {
        File dir = context.getCacheDir();
        File plain = new File(dir, "plain");
        File secret = new File(dir, "secret");
        File back = new File(dir, "back");
        // 3000 bytes of i*7 truncated to a byte, so the data varies from byte to byte.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        Files.write(plain.toPath(), data);
        FileCipher cipher = new FileCipher("example-key");

        assertTrue(cipher.encryptFile(plain, secret));
        // The encrypted file must not equal the plain bytes.
        assertFalse(java.util.Arrays.equals(data, Files.readAllBytes(secret.toPath())));
        assertTrue(cipher.decryptFile(secret, back));
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
        // Encrypting a file that does not exist returns false.
        assertFalse(cipher.encryptFile(new File(dir, "missing"), secret));
    }

    @Test
    public void md5OfFileIsLowercaseHex() throws Exception {
        File file = new File(context.getCacheDir(), "abc");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));

        // Lowercase hex MD5 of "abc"; a missing file gives "".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileMd5.md5Hex(file.getPath()));
        assertEquals("", FileMd5.md5Hex(new File(context.getCacheDir(), "missing").getPath()));
    }

    /** A value saved under a key is loaded back, on the caller's thread and on worker threads. */
    @Test
    public void savedValueLoadsBack() throws Exception {
        UuidHelper.save(context, "first-id", "example_key");
        assertEquals("first-id", UuidHelper.load(context, "example_key"));
        // A value saved by UuidHelper is readable through FileStorage under the same key name.
        assertEquals("first-id", FileStorage.readFile(context, "example_key"));
        // A key never saved loads as "".
        assertEquals("", UuidHelper.load(context, "never_saved"));

        UuidHelper.saveAsync(context, "second-id", "async_key");
        // Polls up to 40 × 50 ms = 2 s for the async save to land.
        for (int i = 0; i < 40 && !"second-id".equals(UuidHelper.load(context, "async_key")); i++) {
            Thread.sleep(50);
        }
        final String[] loaded = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread, so the value goes through an array and a latch
        // with a 2 s limit.
        UuidHelper.loadAsync(context, "async_key", new UuidHelper.StringCallback() {
            @Override
            public void onResult(String val) {
                loaded[0] = val;
                done.countDown();
            }
        });
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertEquals("second-id", loaded[0]);
    }

    @Test
    public void assetReadsWholeFile() throws Exception {
        // The expected text is the asset's source file, read relative to the working directory.
        String expected = new String(Files.readAllBytes(new File("src/main/assets/mi").toPath()), StandardCharsets.UTF_8);

        assertEquals(expected, AssetReader.readAsset(context, "mi"));
        assertEquals("", AssetReader.readAsset(context, "no_such_asset"));
    }
}
