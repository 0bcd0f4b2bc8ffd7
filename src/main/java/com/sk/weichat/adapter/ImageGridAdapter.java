/*
 * Fills a grid of up to nine square thumbnails from a post's media list. getView inflates a cell
 * once and keeps its image view in a holder stored as the view's tag. Each cell loads the
 * resource's original URL, as an animated GIF when the URL ends in ".gif" and as a sized still
 * image otherwise.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sk.weichat.R;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.helper.ImageDisplayHelper;
import com.sk.weichat.view.SquareCenterImageView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<PublicMessage.Resource> mediaList;

    ImageGridAdapter(Context context, List<PublicMessage.Resource> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        // Example: 12 resources give 9 cells for positions 0 to 8, and the remaining three are
        // never shown.
        if (mediaList.size() >= 9) {
            return 9;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder imageViewHolder;
        if (convertView == null) {
            imageViewHolder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_mu_normal, parent, false);
            imageViewHolder.image = convertView.findViewById(R.id.muc_normal);
            convertView.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) convertView.getTag();
        }
        // The suffix check is case-sensitive, so a URL ending in ".GIF" takes the still-image
        // path.
        if (mediaList.get(position).getOriginalUrl().endsWith(".gif")) {
            // 顯示動態图
            ImageDisplayHelper.displayGif(context, mediaList.get(position).getOriginalUrl(),
                    R.drawable.default_gray, R.drawable.image_download_fail_icon, imageViewHolder.image);
        } else {
            ImageDisplayHelper.displayImage(context, mediaList.get(position).getOriginalUrl(),
                    R.drawable.default_gray, R.drawable.image_download_fail_icon, 150, 150, imageViewHolder.image);
        }
        return convertView;
    }

    /**
     * Caches the cell's image view so that recycled cells skip findViewById.
     */
    static class ImageViewHolder {
        SquareCenterImageView image;
    }
}
