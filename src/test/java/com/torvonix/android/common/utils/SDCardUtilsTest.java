/*
 * Tests path building and folder creation under Robolectric's shadowed external storage, and
 * unzipping and deleting a chime package with ZipExtractor and FileUtils. Each test sets the
 * storage state itself through ShadowEnvironment. The unzip tests write a small zip beside the
 * target folder and record each extraction callback as "targetDir|name". This shows that a
 * directory entry gives no callback, that a file reports its parent folder and bare name, and that
 * a subfolder with no entry of its own is still created.
 */
package com.torvonix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.torvonix.android.common.ExtractCallback;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Folders on the card: paths, the missing-card error, chime packages unzipped and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SDCardUtilsTest {

    @Test
    public void aMissingCardIsAnErrorAndNoFolderIsMade() throws Exception {
        // With the card unmounted, getPath still returns a path string; only makeSureDirExist
        // reports the missing card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        String dir = SDCardUtils.getPath("zdclock/record");
        try {
            SDCardUtils.makeSureDirExist(dir);
            // Reached only if makeSureDirExist returned normally, which would mean no exception
            // was thrown.
            fail();
        } catch (SDCardUtils.SDCardNotFoundExcetpion expected) {
        }
        // The error must come before any folder is made.
        assertFalse(new File(dir).exists());
    }

    @Test
    public void pathsJoinTheCardRootAndKeepATrailingSeparator() {
        String root = Environment.getExternalStorageDirectory().getPath();

        // A leading slash is not doubled and a trailing one is kept, while a relative path gets a
        // separator inserted after the root.
        assertEquals(root + "/.torvonix/", SDCardUtils.getPath("/.torvonix/"));
        assertEquals(root + "/zdclock/record", SDCardUtils.getPath("zdclock/record"));
    }

    @Test
    public void aChimePackageIsUnzippedIntoItsFolderAndDeletedWhole() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The zip sits beside the folder as dir + ".zip", so deleting the folder leaves the zip to
        // be deleted on its own.
        String dir = SDCardUtils.getPath("zdclock/strikes/bells");
        SDCardUtils.makeSureDirExist(dir);
        File zip = new File(dir + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An explicit directory entry; the expected callback list shows that it produces no
            // callback.
            out.putNextEntry(new ZipEntry("sounds/"));
            out.putNextEntry(new ZipEntry("sounds/08_30.mp3"));
            // One byte per file, so each entry has content.
            out.write(1);
            out.putNextEntry(new ZipEntry("config.xml"));
            out.write(2);
        }
        List<String> extracted = new ArrayList<>();
        // The list keeps callbacks in call order, which the assertion below expects to follow the
        // entry order in the zip.
        ExtractCallback callback = (targetDir, name) -> extracted.add(targetDir + "|" + name);

        ZipExtractor.unzip(zip.getPath(), dir, callback);

        // Trace: "sounds/08_30.mp3" reports targetDir dir + "/sounds" and name "08_30.mp3", and
        // "config.xml" reports dir itself.
        assertEquals("[" + dir + "/sounds|08_30.mp3, " + dir + "|config.xml]", extracted.toString());
        // getFileName drops both the folder and the extension.
        assertEquals("08_30", FileUtils.getFileName(dir + "/sounds/08_30.mp3"));
        // The folder is deleted with its contents; the zip delete runs only if the folder delete
        // returned true, because of &&.
        assertTrue(FileUtils.delete(dir) && FileUtils.delete(zip.getPath()));
        assertFalse(new File(dir).exists() || zip.exists());
    }

    @Test
    public void aChimePackageWhoseSubfolderHasNoEntryOfItsOwnIsUnzippedToo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = SDCardUtils.getPath("zdclock/strikes/birds");
        SDCardUtils.makeSureDirExist(dir);
        File zip = new File(dir + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // No "sounds/" entry precedes this file, so the extractor must create the parent
            // folder itself.
            out.putNextEntry(new ZipEntry("sounds/08_30.mp3"));
            out.write(1);
            out.putNextEntry(new ZipEntry("config.xml"));
            out.write(2);
        }
        List<String> extracted = new ArrayList<>();

        ZipExtractor.unzip(zip.getPath(), dir, (targetDir, name) -> extracted.add(targetDir + "|" + name));

        assertEquals("[" + dir + "/sounds|08_30.mp3, " + dir + "|config.xml]", extracted.toString());
        // The file is written to disk, not just reported through the callback.
        assertTrue(new File(dir + "/sounds/08_30.mp3").isFile());
        assertTrue(FileUtils.delete(dir) && FileUtils.delete(zip.getPath()));
    }
}
