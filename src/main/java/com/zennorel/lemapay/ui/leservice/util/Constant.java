/*
 * Holds the relative root directory name that FileUtils appends to a base storage path.
 */
package com.zennorel.lemapay.ui.leservice.util;

public class Constant {

    public static class FilePath {
        
        public static String rootDir = "lemapay/";

        static {
            String recordDir = rootDir + "record/";
        }
        
    }
}
