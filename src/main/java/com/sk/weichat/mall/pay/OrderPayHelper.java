/*
 * Runs payment of a mall order. startPay fetches the channels the server allows for the order,
 * then either uses the only channel or lets the user pick one in PayTypeDialog, and dispatches to
 * WeChat, Alipay or balance payment. WeChat and Alipay first request a sign from mallPaySignUrl
 * and hand it to the matching SDK helper. Balance payment asks for the pay password, runs it
 * through PayDialogHelper.securePay and posts the result to mallSecurePayUrl. Every path reports
 * to the optional PayCallback through notifySuccess or notifyFailed, and each request's progress
 * indicator is dismissed in both its response and error handlers.
 */
package com.sk.weichat.mall.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.sk.weichat.R;
import com.sk.weichat.bean.event.EventPayFalied;
import com.sk.weichat.bean.event.EventPaySuccess;
import com.sk.weichat.bean.redpacket.Balance;
import com.sk.weichat.helper.ProgressHelper;
import com.sk.weichat.helper.PayDialogHelper;
import com.sk.weichat.mall.bean.ConfirmOrder;
import com.sk.weichat.mall.bean.MallPayType;
import com.sk.weichat.mall.bean.MyOrder;
import com.sk.weichat.mall.bean.OrderForPay;
import com.sk.weichat.mall.bean.OrderListItem;
import com.sk.weichat.mall.dialog.PayTypeDialog;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.alipay.AlipayHelper;
import com.sk.weichat.ui.me.redpacket.alipay.SignResult;
import com.sk.weichat.util.SpUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.util.DelayUtil;
import com.sk.weichat.util.money.MoneyFormatter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单支付帮助类
 *
 */
public class OrderPayHelper {
    public static final String TYPE_WXPAY = "WXPAY";
    public static final String TYPE_ALIPAY = "ALIPAY";
    public static final String TYPE_BALANCE = "BALANCE";
    private static final String TAG = "OrderPayHelper";
    /**
     * Maps each channel code the server may return to its display string resource; it is filled
     * once in the static block below and only read afterwards.
     */
    private static final Map<String, Integer> PAY_TYPE_NAMES = new HashMap<>();
    static {
        PAY_TYPE_NAMES.put(TYPE_WXPAY, R.string.wechat_pay);
        PAY_TYPE_NAMES.put(TYPE_ALIPAY, R.string.mall_pay_type_alipay);
        PAY_TYPE_NAMES.put(TYPE_BALANCE, R.string.mall_pay_type_balance);
    }

    /**
     * 确认订单依据
     */
    public static String buildConfirmKey(ConfirmOrder data) {
        // Concatenates, without separators, the formatted total, the address detail, area code and
        // telephone, then every shop id in list order; for shop ids s1 and s2 the tail is s1s2.
        // Changing any field, the shop order or the money formatting gives a different key.
        String totalPrice = MoneyFormatter.format(data.getTotlePrice());
        List<String> shopIds = new ArrayList<>(data.getList().size());
        for (OrderListItem orderListItem : data.getList()) {
            shopIds.add(orderListItem.getShopId());
        }
        return totalPrice + data.getAddressDTO().getDetail() + data.getAddressDTO().getAreaCode()
                + data.getAddressDTO().getTelephone() + TextUtils.join("", shopIds);
    }

    /**
     * 订单依据
     */
    public static String buildOrderKey(MyOrder data) {
        // Uses the same field order as buildConfirmKey but takes it from a placed order with a
        // single shop id, so a one-shop confirm and its order yield the same string when the total
        // and address values match.
        return MoneyFormatter.format(data.getRealTotalMoney())
                + data.getAddress().getDetail()
                + data.getAddress().getAreaCode()
                + data.getAddress().getTelephone()
                + data.getShopId();
    }

    /**
     * 开始支付
     *
     * @param activity   活动
     * @param key        支付密码对话框的内容
     * @param order      待支付订单
     * @param keySuffix  拼接到订单依据末尾的内容
     * @param callback   回调
     */
    public static void startPay(Activity activity, String key, OrderForPay order, String keySuffix, @Nullable PayCallback callback) {
        // This instance supplies the configured URLs and, for balance payment, the current user id;
        // every nested callback below captures it.
        final CurrentUserHelper coreManager = new CurrentUserHelper(activity);
        CurrentUserHelper.refresh();
        ProgressHelper.showDefault(activity);
        // payOrderId is sent with every server request. orderKey joins the pay order id, the
        // order id and the caller's keySuffix, e.g. P1 + O7 + X gives P1O7X, and is only passed
        // on as the extra input to securePay for balance payment.
        String payOrderId = order.getPayOrderId();
        String orderKey = order.getPayOrderId() + order.getOrderId() + keySuffix;
        Map<String, String> params = new HashMap<>();
        params.put("payOrderId", payOrderId);

        // Step one asks which channels may pay this pay order; all later steps run inside this
        // callback, so its methods share activity, key, callback and the two ids.
        HttpUtils.get()
                .url(coreManager.getConfig().mallPayTypesUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<MallPayType>(MallPayType.class) {
                    @Override
                    public void onResponse(ObjectResult<MallPayType> result) {
                        ProgressHelper.dismiss();
                        if (Result.checkSuccess(activity, result)) {
                            List<String> channels = result.getData().getPayChannelList();
                            // An empty list ends the flow with a toast and a failure report;
                            // nothing is dispatched.
                            if (channels.isEmpty()) {
                                ToastUtil.showToast(activity, R.string.mall_tip_pay_type_empty);
                                notifyFailed(callback);
                                return;
                            }

                            // Resolves display names for the channels; a code missing from
                            // PAY_TYPE_NAMES only produces a toast and leaves its slot null.
                            String[] payTypeNames = new String[channels.size()];
                            for (int i = 0; i < channels.size(); i++) {
                                String channel = channels.get(i);
                                Integer payTypeName = PAY_TYPE_NAMES.get(channel);
                                if (payTypeName == null) {
                                    ToastUtil.showToast(activity, activity.getString(R.string.mall_pay_type_unknown, channel));
                                } else {
                                    payTypeNames[i] = activity.getString(payTypeName);
                                }
                            }

                            if (channels.size() == 1) {
                                // 只有一个支付方式，直接使用
                                dispatchPay(channels.get(0));
                            } else {
                                // The dialog receives the raw channel codes and reports the chosen
                                // one to onChannelSelected; its second listener reports failure to
                                // the caller.
                                PayTypeDialog.show(activity, channels,
                                        this::onChannelSelected,
                                        () -> fail(callback));
                            }
                        } else {
                            notifyFailed(callback);
                        }
                    }

                    private void onChannelSelected(String channel) {
                        dispatchPay(channel);
                    }

                    private void fail(PayCallback callback) {
                        notifyFailed(callback);
                    }

                    // Routes a channel code to its payment method; the codes are the TYPE_*
                    // strings, which are also the channelId values the WeChat and Alipay sign
                    // requests send. Any other code, already named in a toast, is a failure.
                    private void dispatchPay(String channel) {
                        switch (channel) {
                            case TYPE_WXPAY:
                                payWithWechat();
                                break;
                            case TYPE_ALIPAY:
                                payWithAlipay();
                                break;
                            case TYPE_BALANCE:
                                payWithBalance();
                                break;
                            default:
                                notifyFailed(callback);
                        }
                    }

                    /**
                     * 支付宝 支付
                     */
                    private void payWithAlipay() {
                        // The second request fetches Alipay order info signed for this pay order
                        // from mallPaySignUrl. The indicator is shown again because it was
                        // dismissed when the channel list arrived.
                        ProgressHelper.showDefault(activity);
                        Map<String, String> params = new HashMap<>();
                        params.put("payOrderId", payOrderId);
                        params.put("channelId", "ALIPAY");
                        HttpUtils.get()
                                .url(coreManager.getConfig().mallPaySignUrl)
                                .params(params)
                                .build()
                                .execute(new BaseCallback<SignResult>(SignResult.class) {
                                    @Override
                                    public void onResponse(ObjectResult<SignResult> result) {
                                        ProgressHelper.dismiss();

                                        // A rejected sign request counts as a payment failure, the
                                        // same as a network error below.
                                        if (Result.checkSuccess(activity, result)) {
                                            String orderInfo = result.getData().getOrderInfo();
                                            Log.i(TAG, "onResponse: orderInfo = " + orderInfo);
                                            // The order info goes to AlipayHelper, and the caller
                                            // hears the outcome only through these two listeners,
                                            // not when this response arrives.
                                            AlipayHelper.mallCallAlipay(activity, orderInfo,
                                                    () -> succeed(callback),
                                                    () -> fail(callback));

                                        } else {
                                            notifyFailed(callback);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ProgressHelper.dismiss();
                                        ToastUtil.showNetError(activity);
                                        notifyFailed(callback);
                                    }

                                    // These wrap the static notify helpers so they can be passed
                                    // to AlipayHelper as listeners.
                                    private void succeed(PayCallback callback) {
                                        notifySuccess(callback);
                                    }

                                    private void fail(PayCallback callback) {
                                        notifyFailed(callback);
                                    }
                                });
                    }

                    /**
                     * 微信支付
                     */
                    private void payWithWechat() {
                        // This is the same sign request as for Alipay but with channelId WXPAY;
                        // the response is parsed as Balance, whose fields carry the WeChat prepay
                        // parameters.
                        ProgressHelper.showDefault(activity);
                        Map<String, String> params = new HashMap<>();
                        params.put("payOrderId", payOrderId);
                        params.put("channelId", "WXPAY");
                        HttpUtils.get()
                                .url(coreManager.getConfig().mallPaySignUrl)
                                .params(params)
                                .build()
                                .execute(new BaseCallback<Balance>(Balance.class) {
                                    @Override
                                    public void onResponse(ObjectResult<Balance> result) {
                                        ProgressHelper.dismiss();
                                        if (Result.checkSuccess(activity, result)) {
                                            // Builds the WeChat SDK request from the signed
                                            // fields; packageValue is a fixed literal and extData
                                            // tags the request as mallBuy.
                                            PayReq req = new PayReq();
                                            req.appId = result.getData().getAppId();
                                            req.partnerId = result.getData().getPartnerId();
                                            req.prepayId = result.getData().getPrepayId();
                                            req.packageValue = "Sign=WXPay";
                                            req.nonceStr = result.getData().getNonceStr();
                                            req.timeStamp = result.getData().getTimeStamp();
                                            req.sign = result.getData().getSign();
                                            req.extData = "mallBuy";
                                            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                                            msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                            msgApi.sendReq(req);
                                            // The outcome arrives later as an EventPaySuccess or
                                            // EventPayFalied on the EventBus. A fresh
                                            // PaySubscriber is registered for each payment and
                                            // forwards the first of these events to callback.
                                            EventBus.getDefault()
                                                    .register(new PaySubscriber(callback));
                                        } else {
                                            notifyFailed(callback);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ProgressHelper.dismiss();
                                        ToastUtil.showNetError(activity);
                                        notifyFailed(callback);
                                    }
                                });
                    }

                    /**
                     * 余额支付
                     */
                    private void payWithBalance() {
                        // A missing flag defaults to true, so balance payment goes to the password
                        // dialog unless the flag for this user id was stored as false.
                        if (SpUtil.getBoolean(activity, "isPayPasswordSet" + coreManager.getSelf().getUserId(), true)) {
                            showPayPasswordDialog(activity, coreManager, key, payOrderId, orderKey, callback);
                        } else {
                            // Failure is reported before the delayed redirect, so the caller is
                            // not left waiting while the user sets a password.
                            notifyFailed(callback);
                            ToastUtil.showToast(activity, R.string.tip_no_pay_password);
                            // 设置支付密码界面
                            DelayUtil.postDelayed(this, ignored ->
                                    startChangePassword(activity, ignored), 1000);
                        }
                    }

                    private void startChangePassword(Activity activity, Object ignored) throws Exception {
                        activity.startActivity(new Intent(activity, ChangePayPasswordActivity.class));
                    }

                    // This handles only the channel-list request; the sign requests and the secure
                    // pay have their own onError.
                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressHelper.dismiss();
                        ToastUtil.showNetError(activity);
                        notifyFailed(callback);
                    }
                });
    }

    /**
     * Shows the password dialog titled mall_pay_order with key as its content. A confirmed
     * password goes to verifyPayPassword, and cancelling reports failure through onCancelPay.
     */
    private static void showPayPasswordDialog(Context context, CurrentUserHelper coreManager,
                                              String key, String payOrderId, String orderKey, @Nullable PayCallback callback) {
        PayDialogHelper.inputPayPassword(context, context.getString(R.string.mall_pay_order),
                key,
                payPassword -> verifyPayPassword(
                        payOrderId, context, orderKey, callback, coreManager, payPassword))
                .setOnCancelListener(dialog -> onCancelPay(callback, dialog));
    }

    /**
     * Passes the password, a params map holding payOrderId, and the joined orderKey to
     * PayDialogHelper.securePay. Errors go to onSecureError; on success securePay hands over the
     * map p, which submitSecurePay sends as request parameters.
     */
    private static void verifyPayPassword(String payOrderId, Context context, String orderKey,
                                          PayCallback callback, CurrentUserHelper coreManager, String payPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("payOrderId", payOrderId);
        ProgressHelper.show(context);
        PayDialogHelper.securePay(context, payPassword, params,
                orderKey,
                t -> onSecureError(context, callback, t),
                (p, q) -> submitSecurePay(coreManager, context, callback, p, q));
    }

    /**
     * The throwable's message is placed into the tip_pay_secure_place_holder string for the toast,
     * and the caller is told of failure.
     */
    private static void onSecureError(Context context, PayCallback callback, Throwable t) {
        ProgressHelper.dismiss();
        ToastUtil.showToast(context, context.getString(R.string.tip_pay_secure_place_holder, t.getMessage()));
        notifyFailed(callback);
    }

    /**
     * The last step of balance payment posts the parameters produced by securePay to
     * mallSecurePayUrl; only a successful result counts as paid.
     */
    private static void submitSecurePay(CurrentUserHelper coreManager,
                                        Context context, PayCallback callback, Map p, byte[] q) {
        HttpUtils.get()
                .url(coreManager.getConfig().mallSecurePayUrl)
                .params(p)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ProgressHelper.dismiss();
                        // Only here does balance payment report success, after a success toast and
                        // another CurrentUserHelper.refresh() like the one at the start of startPay.
                        if (Result.checkSuccess(context, result)) {
                            ToastUtil.showToast(context, R.string.mall_tip_order_pay_success);
                            CurrentUserHelper.refresh();
                            notifySuccess(callback);
                        } else {
                            notifyFailed(callback);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressHelper.dismiss();
                        ToastUtil.showNetError(context);
                        notifyFailed(callback);
                    }
                });
    }

    /**
     * The dialog argument is ignored; any cancellation counts as a failure.
     */
    private static void onCancelPay(PayCallback callback, DialogInterface dialog) {
        notifyFailed(callback);
    }

    /**
     * callback is optional throughout this class, and these two helpers are the only places it is
     * invoked, so a null callback drops the outcome without error.
     */
    private static void notifyFailed(@Nullable PayCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private static void notifySuccess(@Nullable PayCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Every path of startPay ends in one of these calls: success after the server or payment flow
     * confirms, and failure for empty channels, network errors, rejected requests, cancellation or
     * a missing pay password.
     */
    public interface PayCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Carries the EventBus payment events back to a PayCallback for WeChat payment. It unregisters
     * itself after the first event of either type, so later events from another payment don't
     * reach this callback.
     */
    public static class PaySubscriber {
        @Nullable
        private PayCallback callback;

        public PaySubscriber(@Nullable PayCallback callback) {
            this.callback = callback;
        }

        /**
         * Delivered on the main thread, so the callback may update the UI.
         */
        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onPaySuccess(EventPaySuccess event) {
            notifySuccess(callback);
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onPayFailed(EventPayFalied falied) {
            notifyFailed(callback);
            EventBus.getDefault().unregister(this);
        }
    }
}
