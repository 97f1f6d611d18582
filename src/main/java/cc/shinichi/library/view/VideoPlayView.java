/*
 * Shows a preview item as a thumbnail with a play button and, on request, plays its video in an
 * embedded IjkVideoView with a play/pause toggle, a seek bar and an elapsed/total time label.
 * showImage binds the ImgsBean and its position. Tapping the play button passes the bean's
 * videoUrl to playVideo and registers this view with VideoPlayHelper. One shared Runnable
 * refreshes the seek bar and time text each second while posted. Play/pause, seek drags, reset and
 * hiding the controls start or stop it.
 */
package cc.shinichi.library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.R;
import cc.shinichi.library.bean.ImgsBean;
import cc.shinichi.library.tool.utility.ui.ToastUtil;
import cc.shinichi.library.view.helper.VideoPlayHelper;

import com.zennorel.ijk.IjkVideoView;
import com.bumptech.glide.Glide;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayView extends FrameLayout implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private OnMediaControlListener mediaControlListener;
    private OnClickImageListener imageClickListener;
    /**
     * Position of this item, passed to the global ImagePreview click listener when the thumbnail
     * is tapped.
     */
    private int imagePosition;
    /**
     * Bound by showImage and read when the play button is tapped, so showImage must run before
     * that tap.
     */
    private ImgsBean imageBean;
    private IjkVideoView videoView;
    private ImageView playButton;
    private View progressBar;
    ImageView thumbView;
    private View controlLayout;
    private ImageView controlPlayButton;
    private SeekBar progressSeekBar;
    private TextView durationText;

    /**
     * Seek bar progress is a percentage: position 30000 ms of 120000 ms gives 0.25 * 100 = 25. The
     * * 1.0 keeps the division in floating point so it does not truncate to 0.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            progressSeekBar.setProgress((int) (videoView.getCurrentPosition() * 1.0 / videoView.getDuration() * 100));
            String curPositionStr = formatTime(videoView.getCurrentPosition()) + " / " + formatTime(videoView.getDuration());
            durationText.setText(curPositionStr);
            // Re-posts itself every 1000 ms until stopProgressUpdates removes it from the view's
            // queue.
            postDelayed(this, 1000);
        }
    };

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this FrameLayout first; every findViewById below depends on it.
     */
    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_video, this);
        playButton = this.findViewById(R.id.iv_play);
        progressBar = this.findViewById(R.id.progress_bar);
        videoView = this.findViewById(R.id.video_view);
        thumbView = this.findViewById(R.id.iv_thumb);
        controlLayout = this.findViewById(R.id.llt_control);
        controlLayout.setOnClickListener(this);
        controlPlayButton = this.findViewById(R.id.iv_control_play);
        progressSeekBar = this.findViewById(R.id.sb_progress);
        durationText = this.findViewById(R.id.tv_duration);

        // Notifies the per-view listener first, then the global ImagePreview listener with this
        // item's position.
        thumbView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick();
                }
                if (ImagePreview.getInstance().getImageClickListener() != null) {
                    ImagePreview.getInstance().getImageClickListener().onClick(v, imagePosition);
                }
            }
        });
        controlPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state means the player is currently paused. The first tap sees it
                // unselected, so it pauses and shows the play icon, and the flip at the end keeps
                // state and icon in step.
                if (controlPlayButton.isSelected()) {
                    controlPlayButton.setImageResource(R.drawable.ic_video_control_pause);
                    videoView.start();
                    startProgressUpdates();
                } else {
                    controlPlayButton.setImageResource(R.drawable.ic_video_control_play);
                    videoView.pause();
                    stopProgressUpdates();
                }
                controlPlayButton.setSelected(!controlPlayButton.isSelected());
            }
        });
        // Video taps toggle the control bar only when a mediaControlListener is set; without one
        // the bar's visibility never changes here.
        videoView.setOnVideoClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControlListener != null) {
                    if (controlLayout.getVisibility() == View.GONE) {
                        controlLayout.setVisibility(View.VISIBLE);
                        mediaControlListener.onControlVisibilityChange(true);
                    } else {
                        controlLayout.setVisibility(View.GONE);
                        mediaControlListener.onControlVisibilityChange(false);
                    }
                }
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("red_wall,videoplayview", " mVideoView.setOnClickListener");
            }
        });
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);

        // 点击后播放视频
        this.findViewById(R.id.iv_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the player is loaded, this view becomes the helper's current view, so a
                // later call to setCurrentView or release resets it.
                playVideo(imageBean.videoUrl);
                // Notify VideoPlayHelper to set current view.
                VideoPlayHelper.getInstance().setCurrentView(VideoPlayView.this);
            }
        });
    }

    public interface OnMediaControlListener {
        void onControlVisibilityChange(boolean isVisibility);
    }

    public interface OnClickImageListener {
        void onImageClick();
    }

    public void setOnVideoCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnVideoPlayStateChangeListener(OnVideoPlayStateChangeListener listener) {
    }

    public interface OnVideoPlayStateChangeListener {
    }

    /**
     * Switches to the loading state: the spinner replaces the play button.
     */
    private void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        hidePlayButton();
    }

    private void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    private void showPlayButton() {
        playButton.setVisibility(VISIBLE);
    }

    private void hidePlayButton() {
        playButton.setVisibility(GONE);
    }

    private void showThumb() {
        thumbView.setVisibility(VISIBLE);
    }

    /**
     * Hiding the controls also stops the once-a-second updater, so hidden controls are not
     * refreshed.
     */
    private void hideControls() {
        controlLayout.setVisibility(GONE);
        stopProgressUpdates();
    }

    /**
     * Returns to the idle thumbnail state. It pauses only when playback is running, then shows the
     * thumbnail and play button and hides the spinner and controls.
     */
    public void reset() {
        if (videoView.isPlaying()) videoView.pause();
        showThumb();
        showPlayButton();
        hideProgressBar();
        hideControls();
    }

    private void startProgressUpdates() {
        // post runs the updater on the next pass of the UI thread's queue, and the updater then
        // schedules itself.
        post(progressUpdater);
    }


    private void stopProgressUpdates() {
        removeCallbacks(progressUpdater);
    }


    public void setPlayIcon(@DrawableRes int resId) {
        playButton.setImageResource(resId);
    }

    public void setOnImageListener(OnClickImageListener listener) {
        imageClickListener = listener;
    }

    public void setOnMediaControlListener(OnMediaControlListener listener) {
        mediaControlListener = listener;
    }

    public void seekTo(int time) {
        if (videoView != null) {
            videoView.seekTo(time);
        }
    }

    /**
     * The bean's loading flag selects between the spinner and the play button; the thumbnail is
     * loaded through Glide either way.
     */
    public void showImage(ImgsBean bean, int imagePosition) {
        this.imagePosition = imagePosition;
        imageBean = bean;
        Glide.with(getContext()).load(bean.thumbnailUrl).into(thumbView);
        if (bean.loading) {
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The previous stream is released before the new path is set, so the player is reused
            // for each URL.
            videoView.release();
            videoView.setVideoPath(url);
            showProgressBar();
        } else {
            // A null or empty URL shows a toast and leaves the player and overlays unchanged.
            ToastUtil.getInstance().show(getContext(), getContext().getString(R.string.video_play_faile));
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Click callback
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * SeekBar
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The video is paused and progress updates are stopped while the thumb is dragged, so the
        // progress updater does not fight the user's drag.
        Log.d("VideoPlayHelper", "onStartTrackingTouch progress = ");
        videoView.pause();
        stopProgressUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("VideoPlayHelper", "onStopTrackingTouch progress = " + seekBar.getProgress());
        // Converts the percentage back to milliseconds. With duration 120000 and progress 25, it
        // seeks to 120000 / 100 * 25 = 30000 before resuming playback and updates.
        videoView.seekTo((int) (videoView.getDuration() * 1.0 / 100 * seekBar.getProgress()));
        videoView.start();
        startProgressUpdates();
    }

    /**
     * @param timeMs 毫秒
     */
    private String formatTime(long timeMs) {
        // Turns a millisecond count into a mm:ss string, padding each part below 10 with a zero.
        // Example: 125000 ms gives 125 s, which is 2 min 5 s, shown as "02:05". Minutes are not
        // wrapped into hours, so 3725 s gives "62:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60);
        String timeStr;
        if (seconds >= 10) {
            timeStr = String.valueOf(seconds);
        } else {
            timeStr = "0" + seconds;
        }
        if (minutes >= 10) {
            timeStr = String.valueOf(minutes) + ":" + timeStr;
        } else {
            timeStr = "0" + minutes + ":" + timeStr;
        }
        return timeStr;
    }
}
