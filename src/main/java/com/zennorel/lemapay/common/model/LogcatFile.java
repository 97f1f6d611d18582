/*
 * Pairs a log file on disk with its UploadFileBean in public, mutable fields.
 */
package com.zennorel.lemapay.common.model;

import com.zennorel.lemapay.common.UploadFileBean;

import java.io.File;

/**
 * @Description： 日志文件的实体类
 */

public class LogcatFile {

    public File file;
    public UploadFileBean uploadBean;


    public LogcatFile(File file, UploadFileBean bean) {
        this.file = file;
        this.uploadBean = bean;
    }
}
