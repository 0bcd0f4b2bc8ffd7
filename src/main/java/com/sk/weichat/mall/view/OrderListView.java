/*
 * Shows a vertical list of shop orders. Each row holds the shop name, a status text, a nested list
 * of the order's products, the total price, delivery details and up to three action buttons,
 * chosen from the order status and from whether the viewer is the buyer or the seller. setData
 * hands over the list and rebinds every row. Button taps and whole-row taps reach one
 * OnOrderActionListener as row positions, while a tap on a product opens the order detail screen
 * directly. When scrolling settles on the last row, an OnLoadMoreListener is asked for more.
 */
package com.sk.weichat.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.helper.ImageLoaderHelper;
import com.sk.weichat.mall.bean.MyOrder;
import com.sk.weichat.mall.buyer.order.OrderDetailActivity;
import com.sk.weichat.ui.tool.ViewBackgroundUtil;
import com.sk.weichat.util.DensityUtil;
import com.sk.weichat.util.ThemeUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ViewHolderUtil;
import com.sk.weichat.view.ListDividerDecoration;
import com.sk.weichat.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListView extends RecyclerView {
    public final static int PAGE_SIZE = 20;
    private Context context;
    /**
     * The adapter reads this field directly, and setData stores the caller's list itself rather
     * than a copy. Later changes the caller makes to that list show only after refresh() or
     * setData. After setData runs, the field is never null.
     */
    private List<MyOrder> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Each row reads this flag only while it binds, so a change shows on a row only after that row
     * is rebound, for example after refresh().
     */
    private boolean buyer; // false：卖家视图；true: 买家视图
    private boolean needPull = true; // 是否支持上划加载更多
    private OnOrderActionListener clickListener;
    private OnLoadMoreListener refreshListener;

    public OrderListView(Context context) {
        this(context, null);
    }

    public OrderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. Calling it again would add a second divider and a second
     * scroll listener, and would swap in a new adapter.
     */
    public void init(Context context) {
        this.context = context;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        setLayoutManager(manager);
        ListDividerDecoration listDividerDecoration = new ListDividerDecoration(getContext(), 1);
        listDividerDecoration.setDivider(getResources().getDrawable(R.drawable.divider_mall_checkable_goods_list));
        addItemDecoration(listDividerDecoration);
        // Load-more trigger: the check runs only when a fling or drag has come to rest, not on
        // every scrolled pixel. Each time scrolling settles on the last row, down() is called
        // again, so the listener must guard against duplicate page requests itself.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastVisiblePos = -1;
                        // 当前已经是最底部的位置
                        if (layoutManager instanceof GridLayoutManager) {
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                        }
                        // On an empty list, findLastVisibleItemPosition gives
                        // RecyclerView.NO_POSITION (-1) and getItemCount() - 1 is also -1, so
                        // settling an empty list also calls down(). With 20 rows, it fires once
                        // row 19 is visible.
                        if (lastVisiblePos == layoutManager.getItemCount() - 1 && needPull) {
                            if (refreshListener != null) {
                                refreshListener.down();
                            }
                        }
                    }
                }
            }
        });
        adapter = new OrderAdapter();
        setAdapter(adapter);
    }

    /**
     * A null list becomes an empty list, so getItemCount can rely on a non-null field.
     */
    public void setData(List<MyOrder> orders) {
        this.orders = orders;
        if (orders == null) {
            this.orders = new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is created in init, so the null check matters only if this runs during super
     * construction, before init.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setRefreshListener(OnLoadMoreListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setClickListener(OnOrderActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBuyer(boolean buyer) {
        this.buyer = buyer;
    }

    /**
     * When false, the scroll listener never calls down(), for example after the last page has
     * loaded.
     */
    public void setNeedPull(boolean needPull) {
        this.needPull = needPull;
    }

    /**
     * Backs each order's nested product list. A new instance is built on every bind. products
     * stays null until setProducts runs, so setProducts must come before the adapter is attached,
     * as bind does. Otherwise getCount would throw.
     */
    class ProductAdapter extends BaseAdapter {
        private List<MyOrder.OrderProductsBean> products;

        public void setProducts(List<MyOrder.OrderProductsBean> products) {
            this.products = products;
            if (this.products == null) {
                this.products = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as it is. Every bound field is then overwritten
            // below, except when the product is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.mall_item_goods_order, parent, false);
            }

            ImageView goodsImageIv = ViewHolderUtil.get(convertView, R.id.order_goods_image_iv);
            TextView goodsTitleTv = ViewHolderUtil.get(convertView, R.id.order_goods_title_tv);
            TextView goodsNumTv = ViewHolderUtil.get(convertView, R.id.order_goods_num_tv);
            TextView goodsSizeTv = ViewHolderUtil.get(convertView, R.id.order_goods_size_tv);
            TextView goodsSinglePriceTv = ViewHolderUtil.get(convertView, R.id.order_goods_single_price_tv);

            MyOrder.OrderProductsBean product = products.get(position);
            // A null product leaves the reused row showing whatever product it displayed last.
            if (product != null) {

                ImageLoaderHelper.getInstance().displayImage(product.getProductPic(), goodsImageIv);
                goodsTitleTv.setText(product.getProductName());
                // A quantity of 3 is shown as "x3".
                goodsNumTv.setText("x" + product.getProductNum());
                goodsSizeTv.setText(product.getProductAttr());
                goodsSinglePriceTv.setText(product.getPrice());
            }

            return convertView;
        }
    }

    /**
     * Holds one order row. Its views are looked up once, when the holder is created, and bind
     * fills them each time RecyclerView reuses the holder for another position.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout orderLayout;

        private TextView shopNameText;
        private TextView statusText;

        private MyListView goodsList;
        private TextView totalPriceTipText;
        private TextView totalPriceText;
        private RelativeLayout freightLayout;
        private TextView freightText;

        private LinearLayout logisticsLayout; // seller view
        private TextView logisticsNameText;
        private TextView logisticsTelText;
        private TextView logisticsAddressText;

        private LinearLayout buyerLogisticsLayout;
        private View logisticsView;
        private TextView logisticsNumberText;
        private TextView logisticsCompanyText;


        private LinearLayout statusLayout;
        private LinearLayout statusLayout1;
        private LinearLayout statusLayout2;
        private LinearLayout statusLayout3;
        private Button button1;
        private Button button2;
        private Button button3;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderLayout = itemView.findViewById(R.id.order_ll);

            shopNameText = itemView.findViewById(R.id.order_shop_name_tv);
            statusText = itemView.findViewById(R.id.order_status_tv);

            goodsList = itemView.findViewById(R.id.order_list);
            totalPriceTipText = itemView.findViewById(R.id.order_goods_total_price_tip_tv);
            totalPriceText = itemView.findViewById(R.id.order_goods_total_price_tv);
            freightLayout = itemView.findViewById(R.id.order_goods_freight_rl);
            freightText = itemView.findViewById(R.id.order_goods_freight_tv);

            logisticsLayout = itemView.findViewById(R.id.order_logistics_business_ll);
            logisticsNameText = itemView.findViewById(R.id.order_logistics_name_tv);
            logisticsTelText = itemView.findViewById(R.id.order_logistics_tel_tv);
            logisticsAddressText = itemView.findViewById(R.id.order_logistics_address_tv);

            buyerLogisticsLayout = itemView.findViewById(R.id.order_logistics_buyer_ll);
            logisticsView = itemView.findViewById(R.id.order_logistics_view);
            logisticsNumberText = itemView.findViewById(R.id.order_logistics_number_tv);
            logisticsCompanyText = itemView.findViewById(R.id.order_logistics_company_tv);


            statusLayout = itemView.findViewById(R.id.order_status_ll);
            statusLayout1 = itemView.findViewById(R.id.order_status_ll1);
            statusLayout2 = itemView.findViewById(R.id.order_status_ll2);
            statusLayout3 = itemView.findViewById(R.id.order_status_ll3);
            button1 = itemView.findViewById(R.id.order_status_btn1);
            button2 = itemView.findViewById(R.id.order_status_btn2);
            button3 = itemView.findViewById(R.id.order_status_btn3);

            // Theme styling is applied once per holder, not on every bind. button1 and button2 get
            // theme-coloured text and a 1dp theme-coloured stroke. Their layout backgrounds must
            // be GradientDrawable, or these casts throw. button3 gets a filled background resource
            // instead.
            button1.setTextColor(ThemeUtil.getInstance(MyApplication.getInstance()).getThemeColor());
            GradientDrawable skin1 = (GradientDrawable) button1.getBackground();
            skin1.setStroke(DensityUtil.dp2px(MyApplication.getInstance(), 1.0F), ThemeUtil.getInstance(MyApplication.getInstance()).getThemeColor());
            button2.setTextColor(ThemeUtil.getInstance(MyApplication.getInstance()).getThemeColor());
            GradientDrawable skin2 = (GradientDrawable) button2.getBackground();
            skin2.setStroke(DensityUtil.dp2px(MyApplication.getInstance(), 1.0F), ThemeUtil.getInstance(MyApplication.getInstance()).getThemeColor());
            ViewBackgroundUtil.setBackgroundResource(MyApplication.getInstance(), button3, R.drawable.mall_item_order_full_btn);
        }

        /**
         * A null order changes nothing, so the recycled row keeps the previous order's content and
         * listeners. Every other path sets every view it touches, both ways, so a reused holder
         * shows nothing stale.
         */
        public void bind(MyOrder order, int position) {
            if (order != null) {
                shopNameText.setText(order.getShopName());
                statusText.setText(getStatusText(order.getOrderStatus()));

                // A fresh adapter per bind keeps one order's products from leaking into another
                // row when the holder is recycled.
                ProductAdapter productAdapter = new ProductAdapter();
                productAdapter.setProducts(order.getOrderProducts());
                goodsList.setAdapter(productAdapter);
                // A product tap goes straight to the detail screen with the viewer's role and the
                // order id. It does not pass through clickListener.
                goodsList.setOnItemClickListener((parent, view, productPosition, id) -> {
                    onGoodsItemClick(order, parent, view, productPosition, id);
                });
                // The total-price label sits right for buyers and left for sellers.
                totalPriceTipText.setGravity(buyer ? Gravity.RIGHT : Gravity.LEFT);
                totalPriceText.setText(order.getRealTotalMoney());

                // The freight and delivery-address blocks appear only in the seller view.
                freightLayout.setVisibility(buyer ? View.GONE : View.VISIBLE);
                logisticsLayout.setVisibility(buyer ? View.GONE : View.VISIBLE);
                freightText.setText(order.getDeliverMoney());
                // Without an address, the name, phone and address texts are cleared, so a recycled
                // row shows nothing of the last order bound to it.
                if (order.getAddress() != null) {
                    logisticsNameText.setText(order.getAddress().getUserName());
                    // The phone line is built as "+", then the area code, a space, and the number.
                    logisticsTelText.setText("+" + order.getAddress().getAreaCode() + " " + order.getAddress().getTelephone());
                    logisticsAddressText.setText(order.getAddress().getDetail());
                } else {
                    logisticsNameText.setText("");
                    logisticsTelText.setText("");
                    logisticsAddressText.setText("");
                }

                // The shipping number and carrier block shows only for status 3 (awaiting
                // receipt), in both views.
                buyerLogisticsLayout.setVisibility(order.getOrderStatus() == 3 ? View.VISIBLE : View.GONE);
                // For a seller at status 3 the separator view is hidden. In every other case,
                // including buyers at status 3, it stays visible.
                if (order.getOrderStatus() == 3 && !buyer) {
                    logisticsView.setVisibility(View.GONE);
                } else {
                    logisticsView.setVisibility(View.VISIBLE);
                }
                logisticsNumberText.setText(order.getExpressNo());
                logisticsCompanyText.setText(order.getExpressId());

                setupButtons(order, position);

                // position is captured at bind time. The listener then reports that index, which
                // stays correct as long as list changes go through setData or refresh, since both
                // rebind every row.
                orderLayout.setOnClickListener(v -> {
                    onLayoutClick(position, v);
                });
            }
        }

        private void onGoodsItemClick(MyOrder order, AdapterView<?> parent, View view, int productPosition, long id) {
            OrderDetailActivity.start(context, buyer, order.getId());
        }

        private void onLayoutClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onOrderClick(position);
            }
        }

        private String getString(int resId) {
            return MyApplication.getInstance().getResources().getString(resId);
        }

        /**
         * Maps status codes 1 to 8 to text. Codes 5 and 6 read differently for buyer and seller,
         * and any other code yields an empty string, so the status label goes blank.
         */
        private String getStatusText(int orderStatus) {
            if (orderStatus == 1) { // 待付款
                return getString(R.string.mall_order_status_pending_payment);
            } else if (orderStatus == 2) { // 待发货
                return getString(R.string.mall_order_status_to_be_delivered);
            } else if (orderStatus == 3) { // 待收货
                return getString(R.string.mall_order_status_to_be_received);
            } else if (orderStatus == 4) { // 待退款
                return getString(R.string.mall_order_status_pending_refund);
            } else if (orderStatus == 5) { // 退款成功 / 同意退款。 remark: 这里，买家与卖家看到的文字不同
                return getString(buyer ? R.string.mall_order_status_refund_successful : R.string.mall_order_status_refund_agree);
            } else if (orderStatus == 6) { // 退款失败 / 退款。 remark: 这里，买家与卖家看到的文字不同
                return getString(buyer ? R.string.mall_order_status_refund_failed : R.string.mall_order_status_refund_refund);
            } else if (orderStatus == 7) { // 交易关闭
                return getString(R.string.mall_order_status_transaction_close);
            } else if (orderStatus == 8) { // 交易完成
                return getString(R.string.mall_order_status_transaction_success);
            } else {
                return "";
            }
        }

        /**
         * Picks which buttons show and what each does. Buttons always fill from the right: button3
         * is used first, then button2, then button1. Listeners are set anew on each bind, and a
         * button hidden by setButtonsVisibility keeps an old listener, which cannot be reached
         * while it is hidden. The buyer view handles statuses 1, 2, 3 and 8, the seller view 1, 2
         * and 4. Every other pairing hides the button row.
         */
        private void setupButtons(MyOrder order, int position) {
            int orderStatus = order.getOrderStatus();

            if (buyer) {
                // 买家视图
                if (orderStatus == 1) { // 待付款，买家视图
                    // Status 1, buyer: button1 contacts the shop, button2 cancels, button3 pays.
                    setButtonsVisibility(3);
                    button1.setText(getString(R.string.mall_order_status_contact_business));
                    button2.setText(getString(R.string.mall_order_status_transaction_cancel));
                    button3.setText(getString(R.string.rp_payment));
                    button1.setOnClickListener(v -> onContactBusinessClick(position, v));
                    button2.setOnClickListener(v -> onCancelTransactionClick(position, v));
                    button3.setOnClickListener(v -> onPayClick(position, v));
                } else if (orderStatus == 2) { // 待发货，买家视图
                    // Status 2, buyer: the two buttons call different handlers than at status 1,
                    // but those handlers reach the same listener methods, onContactBusiness and
                    // onCancelOrder.
                    setButtonsVisibility(2);
                    button2.setText(getString(R.string.mall_order_status_contact_business));
                    button3.setText(getString(R.string.mall_order_status_transaction_cancel));
                    button2.setOnClickListener(v -> onContactClick(position, v));
                    button3.setOnClickListener(v -> onCancelOrderClick(position, v));
                } else if (orderStatus == 3) { // 待收货，买家视图
                    setButtonsVisibility(1);
                    button3.setText(getString(R.string.mall_order_status_sure_get));
                    button3.setOnClickListener(v -> onConfirmReceiptClick(position, v));
                } else if (orderStatus == 8) { // 交易成功，买家视图
                    // Status 8, buyer: two flags choose one of four layouts. The first flag is set
                    // only once more than seven days have passed since receipt. The second is set
                    // when getIsComment() equals 1.
                    boolean reviewVisible;
                    boolean deleteVisible;
                    // A receive time of 0 means no receipt time was recorded, and the flag stays
                    // false.
                    if (order.getReceiveTime() == 0) {
                        reviewVisible = false;
                    } else {
                        // now is divided by 1000 and compared directly with receiveTime, so
                        // receiveTime is taken to be in the same unit as that quotient.
                        long now = TimeUtil.now() / 1000;
                        long receiveTimestamp = order.getReceiveTime();
                        // 60*60*24*7 = 604800. A receipt exactly 604800 units ago gives false, and
                        // 604801 gives true.
                        reviewVisible = now - receiveTimestamp > 60 * 60 * 24 * 7; // 大于7天
                    }
                    deleteVisible = order.getIsComment() == 1;
                    // With both flags set, only a delete button shows, on button3.
                    if (deleteVisible && reviewVisible) {
                        setButtonsVisibility(1);
                        button3.setText(getString(R.string.mall_order_status_delete));
                        button3.setOnClickListener(v -> onCompletedDeleteClick(position, v));
                    } else if (reviewVisible) {
                        setButtonsVisibility(2);
                        button2.setText(getString(R.string.mall_order_status_delete));
                        button3.setText(getString(R.string.mall_order_status_reviews));
                        button2.setOnClickListener(v -> onDeleteReviewClick(position, v));
                        button3.setOnClickListener(v -> onViewCommentClick(position, v));
                    } else if (deleteVisible) {
                        // 只显示删除
                        Button toBind = button2;
                        int visibilityNum = 2;
                        if (order.getIsClosed() > 0) {
                            // 显示并绑定button3
                            toBind = button3;
                            visibilityNum = 1;
                        } else {
                            // 显示并绑定button3
                            button3.setText(getString(R.string.mall_order_status_request_refund));
                            button3.setOnClickListener(v -> onRequestRefundClick(position, v));
                        }
                        setButtonsVisibility(visibilityNum);
                        toBind.setText(getString(R.string.mall_order_status_delete));
                        toBind.setOnClickListener(v -> onDeleteOrderClick(position, v));
                    } else {
                        // With neither flag: if the order is open, button1 deletes, button2
                        // requests a refund and button3 reviews. If it is closed, button2 deletes
                        // and button3 reviews, showing two buttons.
                        Button btnToBindFirst = button1;
                        Button btnToBindSecond = button3;
                        int visibilityNum = 3;
                        if (order.getIsClosed() > 0) {
                            // 显示并绑定button2
                            btnToBindFirst = button2;
                            visibilityNum = 2;
                        } else {
                            // 显示并绑定button2
                            button2.setText(getString(R.string.mall_order_status_request_refund));
                            button2.setOnClickListener(v -> onRequestRefundClick(position, v));
                        }
                        setButtonsVisibility(visibilityNum);
                        btnToBindFirst.setText(getString(R.string.mall_order_status_delete));
                        btnToBindFirst.setOnClickListener(v -> onDeleteClick(position, v));
                        btnToBindSecond.setText(getString(R.string.mall_order_status_reviews));
                        btnToBindSecond.setOnClickListener(v -> onCommentClick(position, v));
                    }
                } else {
                    setButtonsVisibility(0);
                }
            } else {
                // 卖家视图
                if (orderStatus == 1) { // 待付款，卖家视图
                    // Status 1, seller: only button3 shows, to contact the buyer.
                    setButtonsVisibility(1);
                    button3.setText(getString(R.string.mall_order_status_contact_buyer));
                    button3.setOnClickListener(v -> onContactBuyerClick(position, v));
                } else if (orderStatus == 2) { // 待发货，卖家视图
                    // Status 2, seller: button2 cancels through onCancelOrder, and button3 goes to
                    // delivery through onDeliver.
                    setButtonsVisibility(2);
                    button2.setText(getString(R.string.mall_order_status_transaction_cancel));
                    button3.setText(getString(R.string.mall_order_status_go_push));
                    button2.setOnClickListener(v -> onCancelTransactionClick(position, v));
                    button3.setOnClickListener(v -> onGoPushClick(position, v));
                } else if (orderStatus == 4) { // 待退款
                    setButtonsVisibility(1);
                    button3.setText(getString(R.string.mall_order_status_refund_detail));
                    button3.setOnClickListener(v -> onRefundDetailClick(position, v));
                } else {
                    setButtonsVisibility(0);
                }
            }
        }

        /**
         * 联系商家（买家视图）
         *
         * @param position
         * @param v
         */
        private void onContactBusinessClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onContactBusiness(position);
            }
        }

        /**
         * 取消订单
         *
         * @param position
         * @param v
         */
        private void onCancelTransactionClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onCancelOrder(position);
            }
        }

        /**
         * 付款（买家视图）
         *
         * @param position
         * @param v
         */
        private void onPayClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onPay(position);
            }
        }

        /**
         * 联系商家（买家视图）
         *
         * @param position
         * @param v
         */
        private void onContactClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onContactBusiness(position);
            }
        }

        /**
         * 取消订单（买家视图）
         *
         * @param position
         * @param v
         */
        private void onCancelOrderClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onCancelOrder(position);
            }
        }

        /**
         * 确认收货（买家视图）
         *
         * @param position
         * @param v
         */
        private void onConfirmReceiptClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onConfirmReceipt(position);
            }
        }

        /**
         * 已完成－删除（买家视图）
         *
         * @param position
         * @param v
         */
        private void onCompletedDeleteClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onDeleteOrder(position);
            }
        }

        /**
         * 删除（买家视图）
         *
         * @param position
         * @param v
         */
        private void onDeleteReviewClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onDeleteOrder(position);
            }
        }

        /**
         * 评价（买家视图）
         *
         * @param position
         * @param v
         */
        private void onViewCommentClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onReview(position);
            }
        }

        /**
         * 申请退款（买家视图）
         *
         * @param position
         * @param v
         */
        private void onRequestRefundClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onRequestRefund(position);
            }
        }

        /**
         * 删除订单（买家视图）
         *
         * @param position
         * @param v
         */
        private void onDeleteOrderClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onDeleteOrder(position);
            }
        }

        /**
         * 联系买家（卖家视图）
         *
         * @param position
         * @param v
         */
        private void onContactBuyerClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onContactBuyer(position);
            }
        }

        /**
         * 去发货（卖家视图）
         *
         * @param position
         * @param v
         */
        private void onGoPushClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onDeliver(position);
            }
        }

        /**
         * 删除（买家视图）
         *
         * @param position
         * @param v
         */
        private void onDeleteClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onDeleteOrder(position);
            }
        }

        /**
         * 评价（买家视图）
         *
         * @param position
         * @param v
         */
        private void onCommentClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onReview(position);
            }
        }

        /**
         * 退款详情（卖家视图）
         *
         * @param position
         * @param v
         */
        private void onRefundDetailClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onRefundDetail(position);
            }
        }

        /**
         * @param index 0: 全部不显示，1: 只显示button3，2: 只显示button2＋button3, 3：显示全部
         */
        private void setButtonsVisibility(int index) {
            if (index == 0) {
                statusLayout.setVisibility(View.GONE);
            } else if (index == 1) {
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout1.setVisibility(View.INVISIBLE);
                statusLayout2.setVisibility(View.INVISIBLE);
                statusLayout3.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout1.setVisibility(View.INVISIBLE);
                statusLayout2.setVisibility(View.VISIBLE);
                statusLayout3.setVisibility(View.VISIBLE);
            } else if (index == 3) {
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout1.setVisibility(View.VISIBLE);
                statusLayout2.setVisibility(View.VISIBLE);
                statusLayout3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A single view type. The cast in onBindViewHolder holds because onCreateViewHolder only ever
     * returns OrderViewHolder.
     */
    class OrderAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((OrderViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(MyApplication.getInstance())
                    .inflate(R.layout.mall_item_order, parent, false);
            return new OrderViewHolder(layoutView);
        }

        public void bindItem(OrderViewHolder holder, int position) {
            // Passes the adapter position through, so every listener callback indexes the same
            // orders list that setData supplied.
            holder.bind(orders.get(position), position);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    /**
     * 滑动到底部加载更多监听器
     */
    public interface OnLoadMoreListener {
        /**
         * Called from the scroll listener each time scrolling settles on the last row while
         * needPull is true.
         */
        void down();
    }

    /**
     * Each method receives the row's position in the list last given to setData, as captured at
     * that row's latest bind. onOrderClick fires on a tap anywhere in the row's outer layout.
     */
    public interface OnOrderActionListener {
        void onOrderClick(int position);

        /** 取消订单
         * @param position
         */
        void onCancelOrder(int position);

        /** 付款（买家视图）
         * @param position
         */
        void onPay(int position);

        /** 联系商家（买家视图）
         * @param position
         */
        void onContactBusiness(int position);

        /** 确认收货（买家视图）
         * @param position
         */
        void onConfirmReceipt(int position);

        /** 删除（买家视图）
         * @param position
         */
        void onDeleteOrder(int position);

        /** 申请退款（买家视图）
         * @param position
         */
        void onRequestRefund(int position);

        /** 评价（买家视图）
         * @param position
         */
        void onReview(int position);

        /** 联系买家（卖家视图）
         * @param position
         */
        void onContactBuyer(int position);

        /** 去发货（卖家视图）
         * @param position
         */
        void onDeliver(int position);

        /** 退款详情（卖家视图）
         * @param position
         */
        void onRefundDetail(int position);
    }
}
