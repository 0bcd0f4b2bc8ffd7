/*
 * Lists nearby places and marks the tapped place with a tinted check icon. It works like
 * NearPositionAdapter, except that a new list clears the selection instead of picking the first
 * place. Selection is a latitude and longitude pair. setPositions sets it to 0.0, 0.0, and a tap
 * stores the tapped place's coordinates, forwards the place to the OnItemClickListener and
 * redraws. onBindViewHolder checks every row whose coordinates exactly equal the pair, and a tap
 * does nothing when no listener is set.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.map.MapHelper;
import com.sk.weichat.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

// 附近位置Adapter
public class NearPositionResetAdapter extends RecyclerView.Adapter<NearPositionResetAdapter.PositionViewHolder> {

    private Context context;
    private List<MapHelper.PoiItem> positions = new ArrayList<>();
    private OnItemClickListener listener;
    private double selectedLatitude;// 位置单选
    private double selectedLongitude;

    public NearPositionResetAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPositions(List<MapHelper.PoiItem> positions) {
        this.positions = positions;
        // A null list becomes an empty list, so getItemCount and binding never dereference null.
        if (positions == null) {
            this.positions = new ArrayList<>();
        }
        // After a new list no row is checked, unless a place lies exactly at 0.0, 0.0.
        selectedLatitude = 0.0;
        selectedLongitude = 0.0;
        notifyDataSetChanged();
    }

    @Override
    public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.near_position_adapter, parent, false);
        return new PositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PositionViewHolder holder, int position) {
        final MapHelper.PoiItem poiItem = positions.get(position);
        // 设置位置
        holder.checkIcon.setVisibility(View.GONE);
        if (poiItem != null) {
            holder.nameView.setText(poiItem.getName());
            holder.detailView.setText(poiItem.getAddress());
            // Compares doubles exactly, so places that share coordinates are checked together.
            if (poiItem.getLatLng().getLatitude() == selectedLatitude && poiItem.getLatLng().getLongitude() == selectedLongitude) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(holder.checkIcon,
                        ColorStateList.valueOf(ThemeUtil.getInstance(context).getThemeColor()));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Set again on every bind so that a recycled row reports the place it now shows.
            holder.itemLayout.setOnClickListener(v -> onItemSelected(poiItem, v));
        }
    }

    private void onItemSelected(MapHelper.PoiItem poiItem, View v) {
        if (listener != null) {
            selectedLatitude = poiItem.getLatLng().getLatitude();
            selectedLongitude = poiItem.getLatLng().getLongitude();
            listener.onItemClick(poiItem);
            // Redraws all rows so that the previous check disappears wherever it was.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PositionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
        TextView detailView;
        ImageView checkIcon;

        PositionViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_ll);
            nameView = itemView.findViewById(R.id.map_name_tv);
            detailView = itemView.findViewById(R.id.map_detail_tv);
            checkIcon = itemView.findViewById(R.id.check);
        }
    }

    // 单选按钮点击事件
    public interface OnItemClickListener {
        void onItemClick(MapHelper.PoiItem item);
    }
}
