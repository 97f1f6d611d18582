package com.zennorel.lemapay.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chunks of a chunked upload: the last chunk is as long as what is left, past the end there is none.
 */
public class FileUtilsTest {

    @Test
    public void lastChunkIsTrimmedAndNoneFollows() throws Exception {
        File file = File.createTempFile("chunk", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        }
        assertArrayEquals(new byte[]{5, 6, 7, 8}, FileUtils.readFileBytes(4, file, 4));
        assertArrayEquals(new byte[]{9, 10}, FileUtils.readFileBytes(8, file, 4));
        assertNull(FileUtils.readFileBytes(12, file, 4));
    }
}
