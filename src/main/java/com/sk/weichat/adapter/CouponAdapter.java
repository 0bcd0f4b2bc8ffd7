/*
 * Lists coupons with a check box each and keeps at most one coupon selected. getView draws each
 * box from the item's select flag: a checked box gets the icon tinted with the theme colors, and
 * an unchecked box gets a different icon. Toggling a box clears every item's flag, marks only the
 * toggled item with the new state, redraws the list, and then reports that item to the
 * CouponCheckListener if one is set.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.CouponBean;
import com.sk.weichat.util.ThemeUtil;
import com.sk.weichat.util.ViewHolderUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<CouponBean.CouponItemBean> coupons;
    private CouponCheckListener listener;

    public CouponAdapter(Context context, List<CouponBean.CouponItemBean> givingCoupons) {
        this.context = context;
        this.coupons = givingCoupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the coupon.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon_layout, viewGroup, false);
        }
        ColorStateList colorStateList = ThemeUtil.getInstance(MyApplication.getInstance()).getThemeColorList();
        TextView titleTv = ViewHolderUtil.get(view, R.id.tv_title);
        final CheckBox checkBox = ViewHolderUtil.get(view, R.id.iv_select);
        final CouponBean.CouponItemBean couponItemBean = coupons.get(i);
        titleTv.setText(couponItemBean.getName());
        // Cleared before setChecked so that binding a recycled view does not fire the listener of
        // the row it showed before and change that row's coupon.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(couponItemBean.isSelect());
        if (checkBox.isChecked()) {
            Drawable drawable = DrawableCompat.wrap(MyApplication.getInstance().getResources().getDrawable(R.drawable.sel_check_wx2));
            DrawableCompat.setTintList(drawable, colorStateList);
            checkBox.setButtonDrawable(drawable);
        } else {
            checkBox.setChecked(false);
            checkBox.setButtonDrawable(context.getResources().getDrawable(R.mipmap.prohibit_icon));
        }
        checkBox.setOnCheckedChangeListener((box, isChecked) -> {
            // Resetting every flag first makes the choice single. Checking coupon 2 while coupon 0
            // is selected leaves only coupon 2 selected, and unchecking coupon 2 leaves none
            // selected.
            for (CouponBean.CouponItemBean item : coupons) {
                item.setSelect(false);
            }
            // The list is redrawn on a later layout pass, so the flag set on the next line is what
            // the toggled row shows.
            notifyDataSetChanged();
            couponItemBean.setSelect(isChecked);
            if (checkBox.isChecked()) {
                Drawable drawable = DrawableCompat.wrap(MyApplication.getInstance().getResources().getDrawable(R.drawable.sel_check_wx2));
                DrawableCompat.setTintList(drawable, colorStateList);
                checkBox.setButtonDrawable(drawable);
            } else {
                checkBox.setChecked(false);
                checkBox.setButtonDrawable(context.getResources().getDrawable(R.mipmap.prohibit_icon));
            }
            // Called for both check and uncheck, and the listener can tell them apart by the
            // coupon's isSelect().
            if (listener != null) {
                listener.couponCheck(couponItemBean);
            }
        });

        return view;
    }

    public void setCouponCheckListener(CouponCheckListener listener) {
        this.listener = listener;
    }

    public interface CouponCheckListener {
        void couponCheck(CouponBean.CouponItemBean coupon);
    }
}
