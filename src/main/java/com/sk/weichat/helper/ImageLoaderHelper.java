/*
 * Loads images into ImageViews with Glide. Avatars are fetched from the configured avatar URL
 * followed by the user id, optionally cropped to a circle.
 */
package com.sk.weichat.helper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sk.weichat.ui.base.CurrentUserHelper;

public class ImageLoaderHelper {
    private static final ImageLoaderHelper instance = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    /**
     * @param round 是否显示为圆形
     */
    public void displayAvatar(String userId, ImageView imageView, boolean round) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext())
                .load(new CurrentUserHelper(imageView.getContext()).getConfig().avatarUrl + userId);
        if (round) {
            request = request.circleCrop();
        }
        request.into(imageView);
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
