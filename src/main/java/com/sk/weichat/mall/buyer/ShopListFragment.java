/*
 * Shows the shops found for one search keyword, 20 per request, and adds a page each time the user
 * pulls for more. onInitData reads the keyword, binds the list and loads page 0. Pages are
 * appended to shops, and a failed request steps the page back. Tapping a shop opens
 * ShopDetailActivity, first asking for an invite code when that shop requires one.
 */
package com.sk.weichat.mall.buyer;

import android.content.Context;
import android.os.Bundle;

import com.sk.weichat.R;
import com.sk.weichat.mall.bean.Shop;
import com.sk.weichat.mall.view.ShopListView;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.VerifyDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShopListFragment extends BaseFragment {
    private String keyword;
    private ShopListView shopList;
    private int pageIndex;
    /**
     * All shops received so far, in order; click positions from the list index into it.
     */
    private List<Shop> shops = new ArrayList<>();

    public static ShopListFragment newInstance(Context context, String name) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle b = new Bundle();
        b.putString("name", name);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onInitData(Bundle savedInstanceState, boolean isFirst) {
        keyword = getArguments().getString("name");

        initViews();
        bindListeners();

        loadShops();
    }

    private void initViews() {
        shopList = findViewById(R.id.shop_lv);
    }

    private void bindListeners() {
        // Pulling only appends the next page; nothing here resets to page 0 or clears shops.
        shopList.setRefreshListener(() -> onLoadMore());
        shopList.setClickListener(this::onShopClick);
    }

    private void onLoadMore() {
        pageIndex += 1;
        loadShops();
    }

    private void onShopClick(int pos) {
        // The position comes from the list view and maps straight into shops.
        Shop shop = shops.get(pos);
        // strategy 2 shops may require an invite code unless the user is already a child shop
        if (shop.getRewardStrategy() == 2
                && shop.getNeedInviteCode() == 1
                && shop.getIsShopChild() != 1) {
            // The text typed into the dialog is passed on unchanged as the invite code, and the
            // shop screen sends it with its shop detail request.
            VerifyDialog dialog = new VerifyDialog(getActivity());
            dialog.setVerifyClickListener(
                    getString(R.string.mall_search_input_invited_code_title),
                    getString(R.string.mall_search_input_invited_code),
                    new VerifyDialog.VerifyCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm(String password) {
                            ShopDetailActivity.startWithInviteCode(getActivity(), shop.getShopId(), password);
                        }
                    });
            dialog.show();
        } else {
            // ShopDetailActivity's loadShop does not send an empty invite code, so these shops
            // open without one.
            ShopDetailActivity.startWithInviteCode(getActivity(), shop.getShopId(), "");
        }
    }

    private void loadShops() {
        Map<String, String> params = new HashMap<>();
        // This endpoint takes page and limit rather than pageIndex and pageSize, and no access
        // token is sent.
        params.put("keyword", keyword);
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(20));
        HttpUtils.get().url(coreManager.getConfig().shopSearchUrl)
                .params(params)
                .build()
                .execute(new ListCallback<Shop>(Shop.class) {
                    @Override
                    public void onResponse(ArrayResult<Shop> result) {
                        // The answer is dropped when the user has left the screen meanwhile.
                        if (!isAdded()) return;
                        if (Result.checkSuccess(requireContext(), result)) {
                            List<Shop> pageData = result.getData();
                            // A page of 20 or more results keeps pulling enabled; fewer ends the
                            // list.
                            shopList.setNeedPull(pageData.size() >= 20);
                            shops.addAll(pageData);
                            shopList.setData(shops);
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
     * Undoes onLoadMore's increment after a failure, clamped at 0, so the next pull retries the
     * same page.
     */
    private void rollbackPage() {
        pageIndex -= 1;
        if (pageIndex < 0) pageIndex = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_shop_list;
    }
}
