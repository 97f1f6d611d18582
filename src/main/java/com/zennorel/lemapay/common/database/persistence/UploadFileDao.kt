/*
 * Records uploaded files in upload_file, looked up by md5_name or url, with saves replacing
 * clashing rows.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zennorel.lemapay.common.UploadFileBean

@Dao
interface UploadFileDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUploadFile(info: UploadFileBean)

    /**
     * A null md5_name compares as = NULL, which matches no row, so the result is null.
     */
    @Query("select * from upload_file where md5_name = :md5_name")
    fun queryUploadFileOfMd5(md5_name: String?): UploadFileBean?

    @Query("select * from upload_file where url = :url")
    fun queryUploadFile(url: String?): UploadFileBean?
}
