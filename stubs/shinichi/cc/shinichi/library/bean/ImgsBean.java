// Stands in for the image preview library's ImgsBean (cc.shinichi.library): one previewed image, or a video with its thumbnail.
package cc.shinichi.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgsBean implements Parcelable {

    public String url;
    public String thumbnailUrl;
    public String videoUrl;
    public String msgId;
    /** The video is still loading (downloading): a spinner shows in place of the play button. */
    public boolean loading;

    public ImgsBean(String url) {
        this(url, null);
    }

    public ImgsBean(String url, String msgId) {
        this.url = url;
        this.thumbnailUrl = url;
        this.msgId = msgId;
    }

    public ImgsBean(String thumbnailUrl, String videoUrl, String msgId) {
        this(thumbnailUrl, msgId);
        this.videoUrl = videoUrl;
    }

    public boolean isVideo() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    protected ImgsBean(Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
        videoUrl = in.readString();
        msgId = in.readString();
        loading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoUrl);
        dest.writeString(msgId);
        dest.writeByte((byte) (loading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
        @Override
        public ImgsBean createFromParcel(Parcel in) {
            return new ImgsBean(in);
        }

        @Override
        public ImgsBean[] newArray(int size) {
            return new ImgsBean[size];
        }
    };
}
