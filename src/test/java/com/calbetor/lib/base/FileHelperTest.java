/*
 * Robolectric tests of FileHelper's config files. A saved config is not stored as plain text yet
 * reads back equal; a missing file reads as empty and gets created; and a file of plain text reads
 * as null because it does not decode.
 */
package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    private File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void savedConfigIsEncryptedOnDiskAndReadBack() throws Exception {
        File cfg = file("game.cfg");
        assertTrue(FileHelper.saveCfgFile(cfg.getPath(), "{\"level\":12}"));

        String onDisk = new String(Files.readAllBytes(cfg.toPath()), "utf-8");
        // The plain key name must not appear in the stored bytes, which shows the content was
        // transformed before it was written.
        assertFalse(onDisk.contains("level"));
        assertEquals("{\"level\":12}", FileHelper.readCfgFile(cfg.getPath()));
    }

    @Test
    public void missingFileReadsEmptyAndPlainTextReadsNull() throws Exception {
        File missing = file("missing.cfg");
        assertEquals("", FileHelper.readCfgFile(missing.getPath()));
        // Reading a missing file also creates it.
        assertTrue(missing.exists());

        File plain = file("plain.cfg");
        FileOutputStream out = new FileOutputStream(plain);
        out.write("not encrypted".getBytes("utf-8"));
        out.close();
        // Text that is not Base64 cipher text fails to decode, and readCfgFile then returns null
        // instead of throwing.
        assertNull(FileHelper.readCfgFile(plain.getPath()));
    }
}
