/*
 * Converts objects to and from Java serialization bytes in memory and reads a block of up to a
 * given size from any file offset. The two serialization helpers report failure by returning null,
 * while the block reader wraps I/O errors in a RuntimeException.
 */
package com.zennorel.lemapay.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class FileUtils {

    /**
     * 反序列化
     */
    public static Object deserialize(byte[] bytes) {
        // Any exception, such as corrupt bytes or a class that cannot be loaded, is swallowed and
        // null is returned, so a null result cannot be told apart from a stream that held null.
        Object obj = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            obj = ois.readObject();
        } catch (Exception e) {

        } finally {
            // The object stream is closed before the byte stream it wraps; errors from either
            // close are ignored.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {

                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {

                }
            }
        }
        return obj;
    }


    /**
     * 获取指定文件指定位置的byte数组
     *
     * @param offset    开始读取的偏移量
     * @param file      目标文件
     * @param blockSize 需要读取的长度
     */
    public static byte[] readFileBytes(long offset, File file, int blockSize) {
        // The buffer is sized to blockSize up front; the result is this buffer, a shorter copy of
        // it, or null.
        byte[] bytes = new byte[blockSize];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            // Only one read call is made, so the result holds whatever that call returned.
            // Example: a 1500-byte file read at offset 1024 with blockSize 1024 yields a 476-byte
            // copy; at offset 1500 read returns -1 and the method returns null.
            int ret = raf.read(bytes);
            if (ret == -1) { // EOF
                return null;
            } else if (ret != blockSize) { // read less than needed
                byte[] newArray = new byte[ret];
                System.arraycopy(bytes, 0, newArray, 0, ret);
                return newArray;
            }
            return bytes;
        } catch (IOException e) {
            // Unlike the serialization helpers, failures here surface as an unchecked exception
            // carrying the original cause.
            throw new RuntimeException("Cannot read file block", e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 序列化
     */
    public static byte[] serialize(Object o) {
        byte[] bytes = null;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            // Flushing pushes buffered block data into the byte stream before its contents are
            // copied out; without it the array could lack the tail of the object.
            oos.flush();
            bytes = bos.toByteArray();
        } catch (Exception e) {

        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {

                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {

                }
            }
        }
        // Null here means writing failed, for example when the object or something it references
        // is not Serializable.
        return bytes;
    }
}
