/*
 * Contract for an entry in a choice list, giving its queue id and type, group count, names, color
 * and avatar. It extends Parcelable so choices can be passed through a Parcel.
 */
package com.zennorel.lemapay.ui.chat.view;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IChoice extends Parcelable {
    String getQueueId();

    int getQueueType();

    int getGroupCount();

    String getRealName();

    String getChoiceId();

    String getChoiceName();

    @Nullable
    String getChoiceColor();

    String getChoiceAvatar();

    @Retention(RetentionPolicy.SOURCE)
    @interface ChoiceMode {
    }
}
