/*
 * Shows one shop's header and its goods, and lets the buyer share the shop or chat with its owner.
 * The three start methods differ in what they pass: a goods detail as JSON, from which the shop id
 * is read, or a shop id with an optional parent id, or a shop id with an optional invite code.
 * onCreate reads these extras, sets up the views and calls loadShop. Only when that succeeds is
 * shop set, the header filled and page 0 of the goods fetched; refresh, load-more and chat all do
 * nothing while shop is still null. Goods pages of 20 accumulate in goods, and an answer for page
 * 0 clears the list first.
 */
package com.sk.weichat.mall.buyer;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.db.dao.FriendManager;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.helper.ImageLoaderHelper;
import com.sk.weichat.helper.MessageHelper;
import com.sk.weichat.helper.ShareHelper;
import com.sk.weichat.mall.bean.Goods;
import com.sk.weichat.mall.bean.GoodsDetail;
import com.sk.weichat.mall.bean.Shop;
import com.sk.weichat.mall.buyer.goods.GoodsDetailActivity;
import com.sk.weichat.mall.view.GoodsListView;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.util.ShareContentUtil;
import com.sk.weichat.util.ThemeUtil;
import com.sk.weichat.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShopDetailActivity extends BaseActivity {

    /**
     * Null until loadShop succeeds; several handlers check it so they stay inactive before then.
     */
    private Shop shop;

    private String shopId;
    private String parentId;
    private String inviteCode;
    /**
     * Set only when the screen was opened with startFromGoodsDetail; it decides whether the chat
     * button is visible and supplies the goods card sent into the chat.
     */
    private GoodsDetail goodsDetail;
    private FloatingActionButton carFab;
    private SmartRefreshLayout refreshLayout;
    private GoodsListView goodsList;
    /**
     * Zero-based goods page last requested; refresh resets it to 0 and load-more raises it.
     */
    private int pageIndex;
    private List<Goods> goods = new ArrayList<>();
    private ImageView avatarImg;
    private TextView nameTv;
    private TextView noticeTv;

    /**
     * Opened from a goods page: the JSON must parse as GoodsDetail, whose shop id is then used,
     * and only this path shows the chat button.
     */
    public static void startFromGoodsDetail(Context ctx, String goodsDetailJson) {
        Intent intent = new Intent(ctx, ShopDetailActivity.class);
        intent.putExtra("goodsDetail", goodsDetailJson);
        ctx.startActivity(intent);
    }

    public static void start(Context ctx, String shopId, String parentId) {
        Intent intent = new Intent(ctx, ShopDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("parentId", parentId);
        ctx.startActivity(intent);
    }

    /**
     * The invite code is added to the shop detail request only when it is non-empty, so an empty
     * string behaves like no code.
     */
    public static void startWithInviteCode(Context ctx, String shopId, String inviteCode) {
        Intent intent = new Intent(ctx, ShopDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("inviteCode", inviteCode);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_shop_detail);

        shopId = getIntent().getStringExtra("shopId");
        parentId = getIntent().getStringExtra("parentId");
        inviteCode = getIntent().getStringExtra("inviteCode");
        String goodsDetailJson = getIntent().getStringExtra("goodsDetail");
        // A non-empty JSON extra overrides the shopId extra with the shop id inside it. If parsing
        // yields null, a toast is shown and onCreate returns before any view setup or loading.
        if (!TextUtils.isEmpty(goodsDetailJson)) {
            goodsDetail = JSON.parseObject(goodsDetailJson, GoodsDetail.class);
            if (goodsDetail == null) {
                ToastUtil.showToast(mContext, getString(R.string.unknown));
                return;
            }
            shopId = goodsDetail.getShopId();
        }

        applyTheme();
        initTitleBar();
        initViews();
        bindListeners();

        loadShop();
    }

    private void applyTheme() {
        setStatusBarLight(false);
        ThemeUtil.ThemeColors colors = ThemeUtil.getThemeColors(mContext);
        findViewById(R.id.tool_bar).setBackgroundColor(colors.getPrimaryColor());
        findViewById(R.id.rlInfoBackground).setBackgroundColor(colors.getPrimaryColor());
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.mall_shop_detail));
        findViewById(R.id.iv_title_right).setOnClickListener(this::onShareClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        shareShop();
    }

    private void initViews() {
        avatarImg = findViewById(R.id.avatar_img);
        nameTv = findViewById(R.id.name_tv);
        noticeTv = findViewById(R.id.notice_tv);
        carFab = findViewById(R.id.car_fab);
        carFab.setBackgroundTintList(ColorStateList.valueOf(ThemeUtil.getThemeColors(MyApplication.getInstance()).getPrimaryColor()));
        refreshLayout = findViewById(R.id.refreshLayout);
        goodsList = findViewById(R.id.goods_lv);

        // Without a goods detail there is nothing to put in the chat card, so the button that
        // starts the chat is hidden; INVISIBLE rather than GONE keeps its space in the layout.
        if (goodsDetail == null) {
            carFab.setVisibility(View.INVISIBLE);
        }
    }

    private void onChatClick(View v) {
        contactShop();
    }

    private void bindListeners() {
        // Although named for a cart, this button starts a chat with the shop owner on this screen.
        carFab.setOnClickListener(this::onChatClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        goodsList.setRefreshListener(() -> onLoadMore());
        goodsList.setClickListener(this::onGoodsClick);
    }


    private void onRefresh(RefreshLayout layout) {
        // Ignored until the shop has loaded, since goods are fetched only for a shop that was
        // found.
        if (shop == null) return;

        pageIndex = 0;
        loadGoods();
    }

    private void onLoadMore() {
        if (shop == null) return;

        pageIndex += 1;
        loadGoods();
    }

    private void onGoodsClick(int pos) {
        GoodsDetailActivity.start(mContext, goods.get(pos).getId());
    }

    private void loadShop() {
        // The loading indicator is dismissed in both callbacks, so it does not stay up after a
        // failure.
        MessageHelper.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("shopId", shopId);
        // parentId and inviteCode are sent only when non-empty; ShopListFragment passes an empty
        // invite code for shops that need none.
        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId", parentId);
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        HttpUtils.get().url(coreManager.getConfig().shopDetailUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Shop>(Shop.class) {
                    @Override
                    public void onResponse(ObjectResult<Shop> result) {
                        MessageHelper.dismissLoading();
                        if (Result.checkSuccess(mContext, result)) {
                            shop = result.getData();
                            showShopInfo();
                            // Goods are fetched only once the shop is known, so the first goods
                            // request is for page 0 with an empty list.
                            loadGoods();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        MessageHelper.dismissLoading();
                    }
                });
    }

    private void loadGoods() {
        // The page this request asks for: a refresh or load-more sent before its answer changes
        // pageIndex.
        final int page = pageIndex;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("shopId", shopId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        HttpUtils.get().url(coreManager.getConfig().shopGoodsUrl)
                .params(params)
                .build()
                .execute(new ListCallback<Goods>(Goods.class) {
                    @Override
                    public void onResponse(ArrayResult<Goods> result) {
                        // The pull-to-refresh spinner is stopped on every answer, success or
                        // failure, whether or not a refresh started this request.
                        refreshLayout.finishRefresh();
                        if (Result.checkSuccess(mContext, result)) {
                            // Only a page-0 answer replaces the list. After a refresh the old rows
                            // are dropped and the first 20 new ones shown, while an answer for
                            // page 2 is appended.
                            if (page == 0) goods.clear();

                            List<Goods> pageData = result.getData();
                            // A page of 20 or more keeps load-more enabled; a shorter one ends
                            // paging.
                            goodsList.setNeedPull(pageData.size() >= 20);
                            goods.addAll(pageData);
                            goodsList.setData(goods);
                        } else {
                            // On failure pageIndex steps back, so the next load-more asks for the
                            // same page again.
                            rollbackPage();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtil.showNetError(mContext);
                        rollbackPage();
                    }
                });
    }

    /**
     * Builds share content from the shop id and the string the share endpoint returns, then hands
     * it to ShareHelper. The request carries no access token, only the shop id and the optional
     * parent id.
     */
    private void shareShop() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId", parentId);
        }
        HttpUtils.get().url(coreManager.getConfig().shopShareUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ShareHelper.share(
                                    mContext,
                                    coreManager,
                                    ShareContentUtil.buildShopShareContent(shopId, result.getData())
                            );
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showRequestError(mContext);
                    }
                });
    }

    private void contactShop() {
        // Does nothing before the shop has loaded, because the owner's user id is read from shop.
        if (shop == null) return;

        // Chatting with one's own shop is refused with a toast.
        if (TextUtils.equals(coreManager.getSelf().getUserId(), shop.getUserId())) {
            ToastUtil.showToast(mContext, getString(R.string.mall_cannot_talk_self));
            return;
        }

        MessageHelper.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("shopId", shopId);
        // The shop detail is fetched again, without parent id or invite code. The owner id and
        // name in this answer are used for the contact.
        HttpUtils.get().url(coreManager.getConfig().shopDetailUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Shop>(Shop.class) {
                    @Override
                    public void onResponse(ObjectResult<Shop> result) {
                        MessageHelper.dismissLoading();
                        if (Result.checkSuccess(mContext, result)) {
                            Shop shop = result.getData();
                            // Looks up the owner among the current user's stored contacts; if
                            // absent, one is created from the owner's id and name, and if that
                            // also fails the chat is not opened.
                            Friend friend = FriendManager.getInstance().getFriend(coreManager.getSelf().getUserId(), shop.getUserId());
                            // a stored contact with status 23 is reset to status 0 before chatting
                            if (friend != null && friend.getStatus() == 23) {
                                FriendManager.getInstance().updateStatus(friend.getOwnerId(), friend.getUserId(), 0);
                            }
                            if (friend == null) {
                                friend = FriendManager.getInstance().createFriend(shop.getUserId(), shop.getUserName());
                            }
                            if (friend == null) {
                                ToastUtil.showToast(mContext, getString(R.string.unknown));
                                return;
                            }

                            // The chat opens with a goods card built from goodsDetail. It uses the
                            // first product image, or none when the image list is empty or missing.
                            ChatActivity.start(
                                    mContext,
                                    friend,
                                    JSON.toJSONString(new Goods(
                                            goodsDetail.getId(),
                                            goodsDetail.getProductName(),
                                            goodsDetail.getProductImg() == null || goodsDetail.getProductImg().isEmpty()
                                                    ? null : goodsDetail.getProductImg().get(0).getUrl(),
                                            shop.getShopName()
                                    ))
                            );
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        MessageHelper.dismissLoading();
                    }
                });
    }

    /**
     * Fills the header with the shop's image, name and announcement; while shop is null the views
     * are left unchanged.
     */
    private void showShopInfo() {
        if (shop != null) {
            ImageLoaderHelper.getInstance().loadImage(shop.getShopImg(), avatarImg);
            nameTv.setText(shop.getShopName());
            noticeTv.setText(shop.getAnnouncement());
        }
    }

    /**
     * Steps back after a failed goods request, never below 0: a failed page 1 returns to 0, and a
     * failed page 0 stays at 0.
     */
    private void rollbackPage() {
        pageIndex -= 1;
        if (pageIndex < 0) pageIndex = 0;
    }
}
