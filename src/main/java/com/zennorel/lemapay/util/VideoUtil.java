/*
 * Reads a video's duration and its width and height in display orientation, and optionally a cover
 * frame saved through BitmapUtil, into a JSONObject. Any failure while reading yields null
 * instead, and the retriever is released on every path.
 */
package com.zennorel.lemapay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zennorel.core.util.BitmapUtil;
import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 获取视频信息工具类
 */
public class VideoUtil {

    /**
     * Values are put as the strings MediaMetadataRetriever returns, so duration is milliseconds in
     * text form, and a key the file lacks gives a null value that JSONObject.put leaves out of the
     * object.
     */
    public static JSONObject getVideoInfo(Context context, Uri fileUri, boolean returnCover) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        JSONObject object = null;
        try {
            mmr.setDataSource(context, fileUri);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //得到时间
            String vwidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//得到宽度
            String vheight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//得到高度
            /*
             * 文件旋转角度, 如果该字段不为0, 则视频需要旋转, 并修改宽高值
             * */
            int rotation = 0;
            // Below Android 4.2 rotation stays 0, so width and height are kept as reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//Android 4.2
                String _rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // A missing rotation value makes Integer.valueOf throw, which the catch turns into
                // a null result.
                rotation = Integer.valueOf(_rotation);
                LogUtils.d("dev_video", "rotation = " + rotation);
            }
            object = new JSONObject();
            object.put("duration", duration);
            // A rotation of 90 or 270 degrees swaps width and height to give the displayed orientation.
            object.put("width", rotation % 180 == 0 ? vwidth : vheight);
            object.put("height", rotation % 180 == 0 ? vheight : vwidth);
            if (returnCover) {
                // The time is in microseconds, so this asks for the sync frame nearest 0.1 ms, the
                // start of the video; the cover entry is whatever string BitmapUtil.saveBitmap
                // returns.
                Bitmap bitmap = mmr.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                String cover = BitmapUtil.saveBitmap(context, bitmap, false);
                object.put("cover", cover);
            }
            LogUtils.d("dev_video", "getVideoInfo = " + object.toString());
        } catch (Exception ex) {
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
            return null;
        } finally {
            // The finally block runs after both the normal path and the early null return, so the
            // retriever is released either way.
            mmr.release();
        }
        return object;
    }
}
