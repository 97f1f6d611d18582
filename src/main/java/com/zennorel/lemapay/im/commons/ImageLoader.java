/*
 * Contract for loading an avatar, a picture or a video cover into an ImageView from a string
 * source.
 */
package com.zennorel.lemapay.im.commons;

import android.widget.ImageView;

public interface ImageLoader {

    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);

    void loadVideo(ImageView imageCover, String uri);

}
