/*
 * Room entity for the upload_file table. Each row records one file, keyed by its non-null
 * md5_name, with its path, two name fields, url and long size.
 */
package com.zennorel.lemapay.common;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "upload_file")
public class UploadFileBean {
    @NonNull
    @ColumnInfo(name = "md5_name")
    @PrimaryKey
    public String  md5_name;
    @ColumnInfo(name = "path")
    public String  path;
    @ColumnInfo(name = "realname")
    public String  realname;
    @ColumnInfo(name = "filename")
    public String  filename;
    @ColumnInfo(name = "url")
    public String  url;
    @ColumnInfo(name = "size")
    public long    size;
}
