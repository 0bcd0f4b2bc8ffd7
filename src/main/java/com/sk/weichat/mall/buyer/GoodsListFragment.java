/*
 * Shows the goods found for one search keyword as a list that grows page by page, 20 items per
 * request. onInitData reads the keyword, wires the views and fetches page 0. Each load-more pull
 * advances pageIndex and fetches the next page, whose items are appended to goods. A failed fetch
 * moves pageIndex back, so the next pull asks for the same page again. The floating button opens
 * the cart, and a tapped row opens that item's detail page.
 */
package com.sk.weichat.mall.buyer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.mall.bean.Goods;
import com.sk.weichat.mall.buyer.cart.MyCartActivity;
import com.sk.weichat.mall.buyer.goods.GoodsDetailActivity;
import com.sk.weichat.mall.view.GoodsListView;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.util.ThemeUtil;
import com.sk.weichat.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GoodsListFragment extends BaseFragment {
    private String keyword;
    private FloatingActionButton carFab;
    private GoodsListView goodsList;
    /**
     * Zero-based page last requested; it is raised before a request is sent and lowered again if
     * that request fails.
     */
    private int pageIndex;
    /**
     * Every page received so far, in order; the list view is handed this whole list, so the row
     * positions it reports index straight into it.
     */
    private List<Goods> goods = new ArrayList<>();

    public static GoodsListFragment newInstance(Context context, String name) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle b = new Bundle();
        b.putString("name", name);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onInitData(Bundle savedInstanceState, boolean isFirst) {
        // Key "name" matches what newInstance stores.
        keyword = getArguments().getString("name");

        initViews();
        bindListeners();

        loadGoods();
    }

    private void initViews() {
        carFab = findViewById(R.id.car_fab);
        carFab.setBackgroundTintList(ColorStateList.valueOf(ThemeUtil.getThemeColors(MyApplication.getInstance()).getPrimaryColor()));
        goodsList = findViewById(R.id.goods_lv);
    }

    private void onCarClick(View view) {
        MyCartActivity.start(requireContext());
    }

    private void bindListeners() {
        carFab.setOnClickListener(this::onCarClick);
        // The list's pull callback only fetches the next page; nothing in this fragment reloads
        // from page 0 or clears goods.
        goodsList.setRefreshListener(() -> onLoadMore());
        goodsList.setClickListener(this::onGoodsClick);
    }

    private void onLoadMore() {
        pageIndex += 1;
        loadGoods();
    }

    private void onGoodsClick(int pos) {
        GoodsDetailActivity.start(requireContext(), goods.get(pos).getId());
    }

    private void loadGoods() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        HttpUtils.get().url(coreManager.getConfig().goodsSearchUrl)
                .params(params)
                .build()
                .execute(new ListCallback<Goods>(Goods.class) {
                    @Override
                    public void onResponse(ArrayResult<Goods> result) {
                        // The answer is dropped when the user has left the screen meanwhile.
                        if (!isAdded()) return;
                        if (Result.checkSuccess(requireContext(), result)) {
                            List<Goods> pageData = result.getData();
                            // A full page of 20 means more may follow, so pulling stays enabled; a
                            // short page, say 7 items, is taken as the last one and pulling is
                            // turned off.
                            goodsList.setNeedPull(pageData.size() >= 20);
                            goods.addAll(pageData);
                            goodsList.setData(goods);
                        } else {
                            rollbackPage();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isAdded()) return;
                        ToastUtil.showNetError(requireContext());
                        rollbackPage();
                    }
                });
    }

    /**
     * Undoes the increment made by onLoadMore after a failed fetch: a failed page 3 leaves
     * pageIndex at 2, so the next pull retries page 3. The clamp keeps a failed first load at 0
     * rather than -1.
     */
    private void rollbackPage() {
        pageIndex -= 1;
        if (pageIndex < 0) pageIndex = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_goods_list;
    }
}
