package com.sk.weichat.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderHelper {
    private static final ImageLoaderHelper instance = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
