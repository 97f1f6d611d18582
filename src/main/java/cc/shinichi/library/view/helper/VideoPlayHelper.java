/*
 * Lazily created singleton that keeps track of the one VideoPlayView acting as the active player.
 * Registering a view with setCurrentView first resets the previous one to its thumbnail state.
 * release resets the current view and drops the reference.
 */
package cc.shinichi.library.view.helper;

import cc.shinichi.library.view.VideoPlayView;

public class VideoPlayHelper {

    private static VideoPlayHelper instance;
    private VideoPlayView currentView;

    private VideoPlayHelper() {
    }

    public static VideoPlayHelper getInstance() {
        if (instance == null) {
            instance = new VideoPlayHelper();
        }
        return instance;
    }

    public void release() {
        resetCurrentView();
        currentView = null;
    }

    /**
     * Reset and set a new video player.
     */
    public void setCurrentView(VideoPlayView view) {
        // The old view is reset even when the argument is null, but a null argument leaves the old
        // reference in place.
        resetCurrentView();
        if (view != null) {
            currentView = view;
        }
    }

    /**
     * Reset current video player.
     */
    public void resetCurrentView() {
        if (currentView != null) {
            currentView.reset();
        }
    }

}
