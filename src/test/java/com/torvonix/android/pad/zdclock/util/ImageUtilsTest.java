/*
 * Writes a generated PNG into a temporary folder, at a path that mirrors the host and path of the
 * URL both tests request, and serves the folder with LocalServer. The tests check that
 * ImageUtils.getBitmapFromUrl decodes that image and keeps a copy under the external storage cache
 * when the card is mounted. When the card is removed, it returns null and writes nothing. The
 * server is started before and stopped after each test.
 */
package com.torvonix.android.pad.zdclock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.torvonix.android.common.utils.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Images of urls: downloaded through the local server into the card's cache folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void serveAnImage() throws Exception {
        File png = new File(data.getRoot(), "img.example/icons/pic.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4x3 image, so a decoded width of 4 below shows the served file was the one read.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsIntoTheCardCache() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Bitmap bitmap = ImageUtils.getBitmapFromUrl("https://img.example/icons/pic.png");

        assertEquals(4, bitmap.getWidth());
        // The cached copy keeps the file name pic.png under .zdclock/cache/image on the card.
        assertTrue(new File(SDCardUtils.getPath(".zdclock/cache/image/pic.png")).isFile());
    }

    @Test
    public void withoutACardNothingIsCached() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        assertNull(ImageUtils.getBitmapFromUrl("https://img.example/icons/pic.png"));
        // With the card removed, not even the .zdclock folder is created.
        assertTrue(!new File(SDCardUtils.getPath(".zdclock")).exists());
    }
}
