/*
 * Checks W3AndroidTool's asset reads and copies against src/main/assets, and its free-space
 * figures against ShadowStatFs. Free space is registered per path as total, free and available
 * blocks, so each expected byte count is the available blocks times ShadowStatFs.BLOCK_SIZE.
 */
package com.solmetro.world3ol;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import testsupport.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** W3AndroidTool's asset and storage calls from Unity. */
@RunWith(RobolectricTestRunner.class)
public class W3AndroidToolTest {
    @Test
    public void assetsAndFreeStorage() throws Exception {
        Activity activity = Host.launch().get();
        byte[] channel = W3AndroidTool.LoadFromAssets("channel.properties");
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/channel.properties").toPath()), channel);
        assertNull(W3AndroidTool.LoadFromAssets("missing.txt"));
        // A trailing space in the name is trimmed before the lookup.
        assertTrue(W3AndroidTool.FileExists("", "channel.properties "));
        assertFalse(W3AndroidTool.FileExists("", "missing.txt"));
        assertTrue(Arrays.asList(W3AndroidTool.GetFileList("")).contains("GoodParam.properties"));
        File copy = new File(activity.getExternalFilesDir(null), "channel.copy");
        // Here the target is a full file path, and the copy is written to exactly that file.
        W3AndroidTool.CopyAssetFilesToSDCard(copy.getPath(), "channel.properties");
        assertArrayEquals(channel, Files.readAllBytes(copy.toPath()));

        // The arguments are the path, then total, free and available blocks; only the available
        // count, 40, appears in the expected bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 40);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 20);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(W3AndroidTool.HaveSdCard());
        // While external storage is mounted, Unity's free space is the external figure: 40 blocks
        // times BLOCK_SIZE.
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, W3AndroidTool.GetUnityFreeStorage());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Once storage is unmounted the SD figure is 0, and Unity's free space falls back to the
        // data directory's 20 available blocks.
        assertEquals(0, W3AndroidTool.GetSdFreestorage());
        assertEquals(20L * ShadowStatFs.BLOCK_SIZE, W3AndroidTool.GetUnityFreeStorage());
    }
}
