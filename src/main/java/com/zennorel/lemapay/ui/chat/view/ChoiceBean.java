/*
 * Minimal IChoice built from just an id and a name. The id answers both getQueueId and
 * getChoiceId, and the name answers both getRealName and getChoiceName. Avatar and color are empty
 * strings, group count is 0, and queue type is the fixed 3 that GroupChatDetailModel also uses.
 * Only the id and name are parceled, since every other value is constant.
 */
package com.zennorel.lemapay.ui.chat.view;

import android.os.Parcel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChoiceBean implements IChoice  {
    public String choiceId;
    public String choiceName;

    public ChoiceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NotNull
    public String getQueueId() {
        return choiceId;
    }

    @Override
    public int getQueueType() {
        return 3;
    }

    @Override
    @NotNull
    public String getRealName() {
        return choiceName;
    }

    @Override
    public int getGroupCount() {
        return 0;
    }

    public ChoiceBean(String choiceId, String choiceName) {
        this.choiceId = choiceId;
        this.choiceName = choiceName;
    }

    @Override
    @NotNull
    public String getChoiceId() {
        return choiceId;
    }

    @Override
    @NotNull
    public String getChoiceName() {
        return choiceName;
    }

    @Override
    @NotNull
    public String getChoiceAvatar() {
        return "";
    }

    /**
     * Returns an empty string, never null, although the interface allows null.
     */
    @Override
    @Nullable
    public String getChoiceColor() {
        return "";
    }

    /**
     * Reads choiceId then choiceName, mirroring writeToParcel.
     */
    protected ChoiceBean(Parcel in) {
        choiceId = in.readString();
        choiceName = in.readString();
    }

    public static final Creator<ChoiceBean> CREATOR = new Creator<ChoiceBean>() {
        @Override
        public ChoiceBean createFromParcel(Parcel in) {
            return new ChoiceBean(in);
        }

        @Override
        public ChoiceBean[] newArray(int size) {
            return new ChoiceBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(choiceId);
        dest.writeString(choiceName);
    }
}
