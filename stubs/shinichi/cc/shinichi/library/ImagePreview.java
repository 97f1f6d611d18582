// Stands in for the image preview library's ImagePreview (cc.shinichi.library): the shared settings of the preview screens.
package cc.shinichi.library;

import cc.shinichi.library.view.listener.OnBigImageClickListener;

public class ImagePreview {

    private static ImagePreview instance;

    private boolean enableClickClose = true;
    private OnBigImageClickListener imageClickListener;

    public static ImagePreview getInstance() {
        if (instance == null) {
            instance = new ImagePreview();
        }
        return instance;
    }

    /** A tap on an image closes the preview. */
    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public ImagePreview setImageClickListener(OnBigImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public OnBigImageClickListener getImageClickListener() {
        return imageClickListener;
    }
}
