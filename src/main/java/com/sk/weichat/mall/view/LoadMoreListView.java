/*
 * Subclasses supply only getName and getImage. The inner ItemAdapter reads the items field
 * directly, so setData is the only way to change the rows, and each call rebinds the whole list.
 * Both listeners are optional and can be set or replaced at any time, because each is checked for
 * null when it fires.
 */
package com.sk.weichat.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.helper.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城列表，写法同OrderListView：每行显示名称和图片；滑动停在最后一行且needPull时通知加载更多，点击一行时通知它的位置
 */
public abstract class LoadMoreListView<T> extends RecyclerView {
    /**
     * Never null after setData, which swaps null for an empty list. The caller's list is kept
     * rather than copied, so changes to it show only after the next notify.
     */
    private List<T> items = new ArrayList<>();
    private boolean needPull = true; // 是否支持上划加载更多
    private OnLoadMoreListener refreshListener;
    private OnItemClickListener clickListener;
    private final ItemAdapter adapter = new ItemAdapter();

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom is checked only when scrolling settles, so one gesture gives at most
                // one down call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // 当前已经是最底部的位置
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && needPull) {
                        if (refreshListener != null) {
                            refreshListener.down();
                        }
                    }
                }
            }
        });
        setAdapter(adapter);
    }

    public void setData(List<T> items) {
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        // notifyDataSetChanged rebinds every row without per-item animations.
        adapter.notifyDataSetChanged();
    }

    public void setNeedPull(boolean needPull) {
        this.needPull = needPull;
    }

    public void setRefreshListener(OnLoadMoreListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * These return the label text and image URL for one item and are called on every bind.
     */
    protected abstract String getName(T item);

    protected abstract String getImage(T item);

    class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_list, parent, false);
            // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            T item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.item_name_tv)).setText(getName(item));
            // findViewById is generic, so its result is inferred as the ImageView that loadImage
            // expects.
            ImageLoaderHelper.getInstance().loadImage(getImage(item), holder.itemView.findViewById(R.id.item_image_iv));
            // A fresh click listener is set on each bind. The position is read at click time, so
            // it stays right after rows move, but it can be NO_POSITION (-1) while the adapter is
            // changing.
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * 滑动到底部加载更多监听器
     */
    public interface OnLoadMoreListener {
        /**
         * Called on the main thread from the scroll callback, with no page number; the listener
         * tracks its own paging.
         */
        void down();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
