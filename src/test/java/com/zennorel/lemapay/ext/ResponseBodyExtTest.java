package com.zennorel.lemapay.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * A downloaded body is written into its file, folders made on the way; where no folder can be
 * made the save reports false.
 */
public class ResponseBodyExtTest {

    @Test
    public void savesIntoNewFolders() throws Exception {
        File dir = Files.createTempDirectory("download").toFile();
        File file = new File(dir, "voice/a.amr");
        ResponseBody body = ResponseBody.create(MediaType.parse("audio/amr"), new byte[]{1, 2, 3});

        assertTrue(ResponseBodyExtKtKt.saveToFile(body, file));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void parentThatIsAFileFails() throws Exception {
        File notADir = File.createTempFile("plain", ".txt");
        notADir.deleteOnExit();
        ResponseBody body = ResponseBody.create(MediaType.parse("audio/amr"), new byte[]{1});

        assertFalse(ResponseBodyExtKtKt.saveToFile(body, new File(notADir, "a.amr")));
    }
}
