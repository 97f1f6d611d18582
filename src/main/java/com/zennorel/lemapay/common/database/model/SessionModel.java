/*
 * Records whether a queue is muted for a given user in the session_model table, keyed by the pair
 * of queue_id and uid. This lets one queue have a separate row per user. Both constructors take
 * uid from the current user at creation time. isMute treats only 1 as muted, and equals and
 * hashCode use the same two key fields as the table.
 */
package com.zennorel.lemapay.common.database.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.lemapay.common.AccountUtils;

import java.util.Objects;

@Entity(indices = {@Index(value = {"queue_id", "uid"}, unique = true)},primaryKeys = {"queue_id", "uid"},tableName = "session_model")
public class SessionModel {


    @NonNull
    @ColumnInfo(name = "queue_id")
    private String queue_id;

    @NonNull
    @ColumnInfo(name = "uid")
    private String uid;



    @ColumnInfo(name = "is_mute")
    private int is_mute;

    @Ignore
    public SessionModel(@NonNull String queue_id){
        this(queue_id,0);
    }

    // Room builds rows with this constructor and then sets uid from the stored column; for new
    // objects uid is the user who is current at creation time.
    public SessionModel(@NonNull String queue_id,int is_mute){
        this.queue_id = queue_id;
        this.uid = AccountUtils.Companion.getUserId();
        this.is_mute = is_mute;
    }


    public int getIs_mute() {
        return is_mute;
    }

    public void setIs_mute(int is_mute) {
        this.is_mute = is_mute;
    }

    @NonNull
    public String getQueue_id() {
        return queue_id;
    }

    public void setQueue_id(@NonNull String queue_id) {
        this.queue_id = queue_id;
    }

    @NonNull
    public String getUid() {
        // A read can change the object: an empty uid is replaced with the current user id before
        // it is returned.
        if(TextUtils.isEmpty(uid)){
            uid = AccountUtils.Companion.getUserId();
        }
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public boolean isMute(){
        return 1 == is_mute;
    }


    @Override
    public String toString() {
        return "SessionModel{" +
                "queue_id='" + queue_id + '\'' +
                ", uid='" + uid + '\'' +
                ", is_mute=" + is_mute +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SessionModel)) {
            return false;
        }
        SessionModel temp = (SessionModel) obj;
        // Compares the raw fields rather than getUid and ignores is_mute, so a muted and an
        // unmuted object with the same key pair are equal.
        return temp.queue_id.equals(this.queue_id) && temp.uid.equals(this.uid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects give equal hash codes.
        return Objects.hash(queue_id, uid);
    }
}
