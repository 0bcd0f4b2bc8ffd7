/*
 * Renders the "me" tab: the signed-in user's avatar, nickname and account, links to profile,
 * wallet, space, collections, settings and QR code, and a mall block that flips between a buyer
 * view and a seller view. On first creation onInitData applies theme colours, looks up views,
 * registers syncReceiver and binds click handlers, in that order, since the handlers and receiver
 * use the view fields. The header reads coreManager.getSelf() and the mall counters read static
 * BuyerStatus fields; both are redrawn on resume, on activity result or when a matching broadcast
 * arrives. Seller entries go through openShopPage, which fetches the shop first and then opens a
 * screen chosen by an open type and an order status.
 */
package com.sk.weichat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sk.weichat.R;
import com.sk.weichat.bean.event.MessageEventHongdian;
import com.sk.weichat.broadcast.ChatBroadcastActions;
import com.sk.weichat.course.LocalCourseActivity;
import com.sk.weichat.helper.ImageLoaderHelper;
import com.sk.weichat.helper.MessageHelper;
import com.sk.weichat.mall.bean.Shop;
import com.sk.weichat.mall.business.order.BusinessOrderActivity;
import com.sk.weichat.mall.business.shop.ApplyShopActivity;
import com.sk.weichat.mall.business.shop.GoodsTransferActivity;
import com.sk.weichat.mall.business.shop.MyShop;
import com.sk.weichat.mall.buyer.BuyerStatus;
import com.sk.weichat.mall.buyer.GoodsCollectionListActivity;
import com.sk.weichat.mall.buyer.cart.MyCartActivity;
import com.sk.weichat.mall.buyer.order.BuyerOrderActivity;
import com.sk.weichat.mall.buyer.relation.RelationActivity;
import com.sk.weichat.mall.buyer.relation.RelationChildActivity;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.ui.circle.BusinessCircleActivity;
import com.sk.weichat.ui.circle.SendMenuPopup;
import com.sk.weichat.ui.circle.range.NewZanActivity;
import com.sk.weichat.ui.circle.range.SendAudioActivity;
import com.sk.weichat.ui.circle.range.SendFileActivity;
import com.sk.weichat.ui.circle.range.SendShuoshuoActivity;
import com.sk.weichat.ui.circle.range.SendVideoActivity;
import com.sk.weichat.ui.groupchat.SelectContactsActivity;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.me.collection.MyCollection;
import com.sk.weichat.ui.me.redpacket.MyWalletActivity;
import com.sk.weichat.ui.other.QRcodeActivity;
import com.sk.weichat.ui.tool.SingleImagePreviewActivity;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.ThemeUtil;
import com.sk.weichat.util.ThemeUtil.ThemeColors;
import com.sk.weichat.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Rebuilt on each tap of the title add icon; kept so popupClickListener can dismiss the one on
     * screen.
     */
    private SendMenuPopup popupMenu; // 点击添加按钮显示的弹出窗口
    private ImageView avatarImage;
    private TextView nickNameText;
    private TextView phoneNumberText;
    private TextView entranceText;
    /**
     * False (buyer view) until toggleEntranceMode flips it; when true, the relation entry opens
     * the shop's relation page instead of the buyer one.
     */
    private boolean businessMode;
    /**
     * Counter views for cart, collected goods, and seller orders to ship, shipped and refunding,
     * filled from BuyerStatus by refreshMallCounts.
     */
    private TextView shopCarText;
    private TextView collectedText;
    private TextView shipText;
    private TextView shippedText;
    private TextView refundText;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Runs setup only when create is true, so views are looked up and the receiver is registered
     * once per fragment instance, matching the single unregister in onDestroy.
     */
    @Override
    protected void onInitData(Bundle savedInstanceState, boolean create) {

        if (create) {
            initTheme();
            initViews();
            bindListeners();
        }
    }

    /**
     * Refreshes the shared current-user data each time the tab becomes visible when the fragment
     * is paged by visibility hints.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CurrentUserHelper.refresh();
        }
    }

    /**
     * Covers hosts that switch tabs by hiding and showing fragments; the refresh runs only when
     * the fragment is being shown, and before super is called.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            CurrentUserHelper.refresh();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Redraws the header from the locally cached self data first, then asks CurrentUserHelper to
     * refresh it.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        CurrentUserHelper.refresh();
    }

    /**
     * Pairs with the registerReceiver call in initViews; both go through getActivity().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(syncReceiver);
    }

    /**
     * Paints the toolbar and the info header with the theme's primary colour.
     */
    private void initTheme() {
        ThemeColors colors = ThemeUtil.getThemeColors(requireContext());
        findViewById(R.id.tool_bar).setBackgroundColor(colors.getPrimaryColor());
        findViewById(R.id.rlInfoBackground).setBackgroundColor(colors.getPrimaryColor());
    }

    /**
     * Hides the wallet row when the config disables the wallet and the "more" block when the
     * config marks it hidden. The receiver is registered only after every view field is set, so an
     * early broadcast finds the views in place; the header and counters are then drawn once from
     * current data.
     */
    private void initViews() {
        if (!coreManager.getConfig().walletEnabled) {
            findViewById(R.id.my_monry).setVisibility(View.GONE);
        }


        if (coreManager.getConfig().moreHidden) {
            findViewById(R.id.ll_more).setVisibility(View.GONE);
        }



        avatarImage = findViewById(R.id.avatar_img);
        nickNameText = findViewById(R.id.nick_name_tv);
        phoneNumberText = findViewById(R.id.phone_number_tv);
        entranceText = findViewById(R.id.entrance_tv);
        shopCarText = findViewById(R.id.buyer_shop_car_tv);
        collectedText = findViewById(R.id.buyer_collected_tv);
        shipText = findViewById(R.id.business_order_ship_tv);
        shippedText = findViewById(R.id.business_order_shiped_tv);
        refundText = findViewById(R.id.business_order_refund_tv);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChatBroadcastActions.ACTION_SYNC_SELF_DATA_NOTIFY);
        intentFilter.addAction(ChatBroadcastActions.ACTION_MALL_ME_FRAGMENT_NUM_NOTIFY);
        intentFilter.addAction(ChatBroadcastActions.ACTION_MALL_ME_FRAGMENT_SHOP_NOTIFY);
        getActivity().registerReceiver(syncReceiver, intentFilter);

        refreshUserInfo();
        refreshMallCounts();
    }

    /**
     * Avatar taps and the title add icon use their own lambdas; every other row routes to onClick
     * below and is told apart by its view id.
     */
    private void bindListeners() {
        findViewById(R.id.iv_title_add).setOnClickListener(v -> showPopupMenu(v));

        avatarImage.setOnClickListener(v -> previewAvatar(v));
        phoneNumberText.setOnClickListener(this);

        findViewById(R.id.info_rl).setOnClickListener(this);
        findViewById(R.id.my_monry).setOnClickListener(this);
        findViewById(R.id.my_space_rl).setOnClickListener(this);
        findViewById(R.id.my_collection_rl).setOnClickListener(this);
        findViewById(R.id.local_course_rl).setOnClickListener(this);
        findViewById(R.id.rlRelation).setOnClickListener(this);

        findViewById(R.id.entrance_ll).setOnClickListener(this);
        findViewById(R.id.buyer_shop_car_ll).setOnClickListener(this);
        findViewById(R.id.buyer_collected_ll).setOnClickListener(this);
        findViewById(R.id.order_buyer_rl).setOnClickListener(this);
        findViewById(R.id.business_order_ship_ll).setOnClickListener(this);
        findViewById(R.id.business_order_shiped_ll).setOnClickListener(this);
        findViewById(R.id.business_order_refund_ll).setOnClickListener(this);
        findViewById(R.id.shop_rl).setOnClickListener(this);
        findViewById(R.id.order_business_rl).setOnClickListener(this);
        findViewById(R.id.transfer_product_rl).setOnClickListener(this);
        findViewById(R.id.meeting_rl).setOnClickListener(this);
        findViewById(R.id.setting_rl).setOnClickListener(this);
        findViewById(R.id.qccodeforshiku).setOnClickListener(this);


    }

    /**
     * Measures the content with UNSPECIFIED specs first, because an unlaid-out view reports a
     * measured width of 0. The x offset puts the popup's right edge 40 px right of the anchor's
     * centre: with a 300 px popup and a 48 px icon, the offset is -(300 - 24 - 40) = -236, so the
     * right edge sits at anchor left + 64 = centre + 40.
     */
    private void showPopupMenu(View view) {
        // 一个自定义的布局，作为显示的内容
        popupMenu = new SendMenuPopup(getActivity(), popupClickListener);

        popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupMenu.showAsDropDown(view, -(popupMenu.getContentView().getMeasuredWidth() - view.getWidth() / 2 - 40), 0);
    }

    /**
     * Passes the user id, not a URI, under the "image_uri" key, the same id displayAvatar uses to
     * load the avatar.
     */
    private void previewAvatar(View view) {
        Intent intent =new Intent(getActivity(), SingleImagePreviewActivity.class);
        intent.putExtra("image_uri", coreManager.getSelf().getUserId());
        startActivity(intent);
    }

    /**
     * Drops the tap when ClickUtil.canClick() returns false; otherwise opens the screen mapped to
     * the tapped view's id.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtil.canClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.info_rl:// 个人资料
                intent = new Intent(getActivity(), BasicInfoEditActivity.class);
                // Request code 1 is what onActivityResult checks to refresh the header after
                // profile editing.
                startActivityForResult(intent, 1);
                break;
            case R.id.my_monry:// 我的钱包
                MyWalletActivity.start(requireContext());
                break;
            case R.id.my_space_rl:// 个人空间
                intent = new Intent(getActivity(),
                        BusinessCircleActivity.class);
                intent.putExtra("circle_type", 1);
                startActivity(intent);
                break;
            case R.id.my_collection_rl:// 我的收藏
                startActivity(new Intent(getActivity(), MyCollection.class));
                break;
            case R.id.setting_rl:// 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.phone_number_tv:// 复制账号
                // Nothing is copied and no toast shown when the account is empty.
                if (TextUtils.isEmpty(coreManager.getSelf().getAccount())) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将账号复制到剪切板
                clipboard.setText(coreManager.getSelf().getAccount());
                ToastUtil.showToast(getActivity(), "已复制");
                break;

            case R.id.qccodeforshiku:// 二维码
                // The QR code carries the account when one is set and falls back to the user id;
                // the avatar is still keyed by user id.
                intent = new Intent(getActivity(), QRcodeActivity.class);
                intent.putExtra("isgroup", false);
                if (!TextUtils.isEmpty(coreManager.getSelf().getAccount())) {
                    intent.putExtra("userid", coreManager.getSelf().getAccount());
                } else {
                    intent.putExtra("userid", coreManager.getSelf().getUserId());
                }
                intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
                intent.putExtra("nickName", coreManager.getSelf().getNickName());
                intent.putExtra("sex", coreManager.getSelf().getSex());
                startActivity(intent);
                break;

            case R.id.rlRelation:
                // In seller view this needs the shop id, so it goes through the network lookup
                // with open type 3; the status is unused for that type.
                if (businessMode) {
                    openShopPage(3, 0);
                } else {
                    RelationActivity.start(requireContext());
                }
                break;

            // Switches between buyer and seller view, or explains why it cannot; see
            // toggleEntranceMode.
            case R.id.entrance_ll:
                toggleEntranceMode();
                break;

            case R.id.buyer_shop_car_ll:
                MyCartActivity.start(requireContext());
                break;

            case R.id.buyer_collected_ll:
                GoodsCollectionListActivity.start(getActivity());
                break;

            case R.id.order_buyer_rl:
                BuyerOrderActivity.start(getActivity());
                break;

            // Seller order shortcuts open the order screen (type 1) with a status filter: 2, 3 and
            // 4 for the ship, shipped and refund rows; the full order list below passes 0.
            case R.id.business_order_ship_ll:
                openShopPage(1, 2);
                break;

            case R.id.business_order_shiped_ll:
                openShopPage(1, 3);
                break;

            case R.id.business_order_refund_ll:
                openShopPage(1, 4);
                break;

            case R.id.shop_rl:
                startActivity(new Intent(getActivity(), MyShop.class));
                break;

            case R.id.order_business_rl:
                openShopPage(1, 0);
                break;

            // Type 2 falls to the else branch in openShopPage and opens goods transfer.
            case R.id.transfer_product_rl:
                openShopPage(2, 0);
                break;

            case R.id.meeting_rl:
                SelectContactsActivity.start(requireContext());
                break;

            case R.id.local_course_rl:
                intent = new Intent(getActivity(), LocalCourseActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Refreshes when either the request was the profile edit (code 1) or any returning activity
     * reported RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }

    /**
     * Each null check lets this run from onResume, the receiver or onActivityResult without
     * touching a view field that initViews has not yet assigned. The account is shown after a
     * fixed prefix.
     */
    private void refreshUserInfo() {
        if (avatarImage != null) {
            ImageLoaderHelper.getInstance().displayAvatar(coreManager.getSelf().getUserId(), avatarImage, true);
        }

        if (nickNameText != null) {
            nickNameText.setText(coreManager.getSelf().getNickName());
        }

        if (phoneNumberText != null) {
            String number = coreManager.getSelf().getAccount();
            phoneNumberText.setText("华信号：" + number);
        }
    }

    /**
     * Only reads the static BuyerStatus counters; it does not fetch them, so the numbers change
     * only when other code updates those fields and sends the count broadcast.
     */
    private void refreshMallCounts() {
        if (shopCarText != null) {
            shopCarText.setText(String.valueOf(BuyerStatus.cartCount));
        }
        if (collectedText != null) {
            collectedText.setText(String.valueOf(BuyerStatus.collectionCount));
        }
        if (shipText != null) {
            shipText.setText(String.valueOf(BuyerStatus.toShipCount));
        }
        if (shippedText != null) {
            shippedText.setText(String.valueOf(BuyerStatus.shippedCount));
        }
        if (refundText != null) {
            refundText.setText(String.valueOf(BuyerStatus.refundCount));
        }
    }

    /**
     * Without a shop it opens the apply screen with no existing shop and leaves the mode
     * unchanged. Only shopStatus 1 lets the mode flip; 0, -1 and -2 each show their own tip and
     * any other value shows the generic invalid-status tip. A flip swaps two buyer containers and
     * two seller containers, and the label then names the other mode, the one a tap would switch
     * to.
     */
    private void toggleEntranceMode() {
        if (!BuyerStatus.hasShop) {
            ApplyShopActivity.start(getActivity(), false, null);
            return;
        }
        if (BuyerStatus.shopStatus != 1) {
            String message;
            if (BuyerStatus.shopStatus == 0) {
                message = getString(R.string.mall_tip_shop_under_review);
            } else if (BuyerStatus.shopStatus == -1) {
                message = getString(R.string.mall_tip_shop_reject);
            } else if (BuyerStatus.shopStatus == -2) {
                message = getString(R.string.mall_tip_shop_ban);
            } else {
                message = getString(R.string.mall_tip_shop_illegal_status);
            }
            MessageHelper.showTip(requireContext(), message);
            return;
        }
        businessMode = !businessMode;
        findViewById(R.id.buyer_ll).setVisibility(businessMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_buyer_mall).setVisibility(businessMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.business_ll).setVisibility(businessMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_business_mall).setVisibility(businessMode ? View.VISIBLE : View.GONE);
        entranceText.setText(getString(businessMode ? R.string.mall_buyer_entrance : R.string.mall_business_entrance));
    }

    /**
     * Fetches the current user's shop with the access token, stores its reward strategy in
     * BuyerStatus, then opens a page by openType: 1 opens orders filtered by status, 3 opens the
     * relation child page, and any other value opens goods transfer. status matters only for type
     * 1.
     */
    private void openShopPage(final int openType, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        HttpUtils.get().url(coreManager.getConfig().shopInfoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Shop>(Shop.class) {
                    @Override
                    public void onResponse(ObjectResult<Shop> result) {
                        // The answer is dropped when the user has left the tab meanwhile.
                        if (!isAdded()) return;
                        // When checkSuccess fails nothing further happens here; a success with no
                        // data shows the missing-shopId toast.
                        if (Result.checkSuccess(getActivity(), result)) {
                            Shop shop = result.getData();
                            if (shop != null) {
                                BuyerStatus.rewardStrategy = shop.getRewardStrategy();
                                if (openType == 1) {
                                    BusinessOrderActivity.start(getActivity(), shop.getShopId(), status);
                                } else if (openType == 3) {
                                    RelationChildActivity.start(requireContext(), shop.getShopId());
                                } else {
                                    GoodsTransferActivity.start(getActivity(), shop.getShopId());
                                }
                            } else {
                                Toast.makeText(getActivity(), "服务端没有返回shopId", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Network failures show the standard network error toast, but only while the
                    // fragment is still attached.
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isAdded()) return;
                        ToastUtil.showNetError(requireContext());
                    }
                });
    }

    // 弹出菜单的点击事件
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        // Dismisses the popup before launching so it is not left open over the new screen;
        // popupMenu is null only if no popup was ever shown.
        @Override
        public void onClick(View v) {
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_send_picture:
                    intent.setClass(getActivity(), SendShuoshuoActivity.class);
                    startActivity(intent);
                    break;
                // Opens the new-likes/comments list with "OpenALL" set, then posts a red-dot event
                // with 0 to clear the badge.
                case R.id.new_comment:
                    intent.setClass(getActivity(), NewZanActivity.class);
                    intent.putExtra("OpenALL", true);
                    startActivity(intent);
                    // 清除红点提示
                    EventBus.getDefault().post(new MessageEventHongdian(0));
                    break;
                case R.id.btn_send_video:
                    intent.setClass(getActivity(), SendVideoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_send_file:
                    intent.setClass(getActivity(), SendFileActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_send_voice:
                    intent.setClass(getActivity(), SendAudioActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Created as a field initializer, so it exists before initViews registers it and is the same
     * instance onDestroy unregisters. The self-data action redraws the header and the count action
     * redraws the mall counters; the shop action runs toggleEntranceMode, so it flips the view or
     * shows the apply screen or a status tip exactly as a tap on the entrance would.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ChatBroadcastActions.ACTION_SYNC_SELF_DATA_NOTIFY)) {
                refreshUserInfo();
            } else if (TextUtils.equals(action, ChatBroadcastActions.ACTION_MALL_ME_FRAGMENT_NUM_NOTIFY)) {
                refreshMallCounts();
            } else if (TextUtils.equals(action, ChatBroadcastActions.ACTION_MALL_ME_FRAGMENT_SHOP_NOTIFY)) {
                toggleEntranceMode();
            }
        }
    };

}
