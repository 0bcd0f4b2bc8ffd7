/*
 * Shows chat image messages as swipeable, zoomable pages, one page for each message in the list.
 * Each page view is built once per position and kept in viewCache, so instantiateItem reuses it
 * and destroyItem only detaches it from the pager. A page shows the locally stored file when
 * MessageFileUtil returns a path that exists, and otherwise loads the message content as a URL.
 * loadImage lets a caller load another URL into a page that has already been built.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.helper.ImageDisplayHelper;
import com.sk.weichat.helper.ImageLoaderHelper;
import com.sk.weichat.util.FileUtil;
import com.sk.weichat.util.MessageFileUtil;
import com.sk.weichat.view.ZoomImageView;

import java.io.File;
import java.util.List;

/**
 * 消息界面-图片的PagerAdapter
 */
public class ChatImagePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Keyed by page position. Entries are never removed, so a page that is revisited gets back the
     * same view object and its loaded image.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    private List<ChatMessage> messages;

    public ChatImagePagerAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Looks the view up by position, so it only acts on a page that instantiateItem has already
     * created.
     */
    public void loadImage(String url, int pos) {
        ImageLoaderHelper.getInstance().displayImage(url, (ZoomImageView) viewCache.get(pos));
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View cacheView = viewCache.get(position);
        if (cacheView == null) {
            cacheView = new ZoomImageView(context);
            viewCache.put(position, cacheView);
        }
        ChatMessage item = messages.get(position);
        String filePath = MessageFileUtil.getFilePath(context, item);
        // An empty path and a missing file both fall back to loading the URL held in the message
        // content.
        if (!TextUtils.isEmpty(filePath) && FileUtil.fileExists(filePath)) {
            ImageDisplayHelper.displayFile(context, new File(filePath), (ZoomImageView) cacheView);
        } else {
            ImageDisplayHelper.displayUrl(context, item.getContent(), (ZoomImageView) cacheView, true);
        }
        container.addView(cacheView);
        return cacheView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View cacheView = viewCache.get(position);
        if (cacheView == null) {
            super.destroyItem(container, position, object);
        } else {
            container.removeView(cacheView);
        }
    }
}
