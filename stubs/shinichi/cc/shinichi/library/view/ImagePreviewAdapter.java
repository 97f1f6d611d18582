// Stands in for the image preview library's ImagePreviewAdapter (cc.shinichi.library): the pages of the preview
// screen, a zoomable picture for an image and a VideoPlayView for a video; a picture dragged down far enough closes
// the screen.
package cc.shinichi.library.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImgsBean;
import cc.shinichi.library.view.helper.VideoPlayHelper;
import cc.shinichi.library.view.photoview.PhotoView;

public class ImagePreviewAdapter extends PagerAdapter {

    public interface OnDragListener {
        /** 1 when the picture is at rest, falling towards 0 as it is dragged away. */
        void onDrag(float f);
    }

    private final Activity activity;
    private final List<ImgsBean> imageList;
    private final int initPosition;
    private final int initVideoPos;
    private OnDragListener dragListener;
    private VideoPlayView.OnMediaControlListener mediaControlListener;
    private final SparseArray<View> pages = new SparseArray<>();

    public ImagePreviewAdapter(Activity activity, List<ImgsBean> imageList, int initPosition, int initVideoPos) {
        this.activity = activity;
        this.imageList = imageList;
        this.initPosition = initPosition;
        this.initVideoPos = initVideoPos;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnMediaControlListener(VideoPlayView.OnMediaControlListener listener) {
        this.mediaControlListener = listener;
    }

    /** The screen is closing: the playing video stops. */
    public void closePage() {
        VideoPlayHelper.getInstance().release();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImgsBean bean = imageList.get(position);
        View page;
        if (bean.isVideo()) {
            VideoPlayView videoPlayView = new VideoPlayView(activity, null);
            videoPlayView.setOnMediaControlListener(mediaControlListener);
            videoPlayView.showImage(bean, position);
            if (position == initPosition && initVideoPos > 0) {
                videoPlayView.seekTo(initVideoPos);
            }
            page = videoPlayView;
        } else {
            PhotoView photoView = new PhotoView(activity);
            Glide.with(activity).load(bean.url).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImagePreview.getInstance().isEnableClickClose()) {
                        activity.finish();
                    }
                    if (ImagePreview.getInstance().getImageClickListener() != null) {
                        ImagePreview.getInstance().getImageClickListener().onClick(v, position);
                    }
                }
            });
            photoView.setOnTouchListener(new DragToClose());
            page = photoView;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    /** The page now shown for position, or null when the pager has not built it or has let it go. */
    public View getItemView(int position) {
        return pages.get(position);
    }

    /** Follows a downward drag; past a quarter of the page height the screen closes, short of it the picture returns. */
    private class DragToClose implements View.OnTouchListener {
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dy = Math.max(0, event.getRawY() - downY);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (v.getScaleX() == 1f && v.getHeight() > 0) {
                        v.setTranslationY(dy);
                        notifyDrag(1 - dy / v.getHeight());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (v.getTranslationY() > v.getHeight() / 4f) {
                        activity.finish();
                    } else if (v.getTranslationY() > 0) {
                        v.setTranslationY(0);
                        notifyDrag(1);
                    }
                    break;
            }
            return false;
        }

        private void notifyDrag(float f) {
            if (dragListener != null) {
                dragListener.onDrag(f);
            }
        }
    }
}
