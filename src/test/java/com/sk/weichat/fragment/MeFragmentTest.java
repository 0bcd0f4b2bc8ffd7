/*
 * Tests the Me tab inside MainActivity: the profile header, the clipboard and QR-code shortcuts,
 * the page each row opens, the plus popup menu, config switches, and a mall section that toggles
 * between buyer and business views. Each test logs in through TestSupport and builds MainActivity.
 * For values that come from the server, a test waits through TestSupport until the asynchronous
 * answers have reached the views. Taps go through tap, which advances the shadow clock by a second
 * first, because a tap that follows too quickly is dropped. Static BuyerStatus fields are set
 * directly to choose which branch a tap takes.
 */
package com.sk.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.event.MessageEventHongdian;
import com.sk.weichat.broadcast.ChatBroadcastActions;
import com.sk.weichat.course.LocalCourseActivity;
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
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.ui.circle.BusinessCircleActivity;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private Context context;
    private MainActivity activity;

    /** MainActivity with the Me tab, once the refreshes its start asks for have come back. */
    private MainActivity open(String nickName, String account) {
        context = TestSupport.login(nickName, account);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForStart(context);
        return activity;
    }

    /**
     * Joins the five mall counts with spaces in the order cart, collected, to ship, shipped,
     * refund, so a test can compare them as one string such as 1 2 3 4 5.
     */
    private String counts() {
        return String.join(" ", text(R.id.buyer_shop_car_tv), text(R.id.buyer_collected_tv),
                text(R.id.business_order_ship_tv), text(R.id.business_order_shiped_tv), text(R.id.business_order_refund_tv));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Overwrites the stored current user with user id 10010 and the given account, so the next tap
     * sees the new account without a new login. commit writes synchronously, before that tap
     * happens.
     */
    private void setSelf(String account) {
        context.getSharedPreferences(CurrentUserHelper.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(CurrentUserHelper.KEY_SELF,
                "{\"userId\":\"10010\",\"account\":\"" + account + "\",\"nickName\":\"Alice\",\"sex\":0}").commit();
    }

    /** A tap a second after the last one, so ClickUtil lets it through. */
    private Intent tap(int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Used for rows whose page opens only after a server answer: it peeks until a start is queued,
     * then takes it.
     */
    private Intent tapAndWait(int id) {
        tap(id);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void profileShowsTheStoredUserThenTheRefreshedOne() {
        context = TestSupport.login("Old name", "hx10010");
        // The activity is created and started but not resumed, so the header shows only what login
        // stored, with the account label adding its fixed prefix to hx10010.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = controller.get();
        assertEquals("Old name", text(R.id.nick_name_tv));
        assertEquals("华信号：hx10010", text(R.id.phone_number_tv));
        controller.resume(); // asks the server for the user
        // The nick name changes to the server's Alice only after the request sent at resume has
        // come back.
        TestSupport.waitFor(() -> "Alice".equals(text(R.id.nick_name_tv)));
    }

    @Test
    public void tappingTheAccountCopiesItUnlessItIsEmpty() {
        open("Alice", "hx10010");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first tap copies the account and shows exactly one toast.
        tap(R.id.phone_number_tv);
        assertEquals("hx10010", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // With an empty account, a tap must leave the clipboard unchanged and show no second
        // toast, so the toast count stays at 1.
        setSelf("");
        tap(R.id.phone_number_tv);
        assertEquals("hx10010", clipboard.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void qrCodeCarriesTheAccountOrElseTheUserIdAndTheAvatarOpensItsPreview() {
        open("Alice", "hx10010");
        // The QR page gets the account as userid while one is set, and userAvatar carries the user
        // id 10010. Once the account is empty, userid falls back to 10010 as well.
        Intent qr = tap(R.id.qccodeforshiku);
        assertOpens(QRcodeActivity.class, qr);
        assertFalse(qr.getBooleanExtra("isgroup", true));
        assertEquals("hx10010", qr.getStringExtra("userid"));
        assertEquals("10010", qr.getStringExtra("userAvatar"));
        assertEquals("Alice", qr.getStringExtra("nickName"));
        assertEquals(0, qr.getIntExtra("sex", -1));
        setSelf("");
        assertEquals("10010", tap(R.id.qccodeforshiku).getStringExtra("userid"));

        // The avatar preview is also keyed by the user id 10010 rather than by the account.
        Intent preview = tap(R.id.avatar_img);
        assertOpens(SingleImagePreviewActivity.class, preview);
        assertEquals("10010", preview.getStringExtra("image_uri"));
    }

    @Test
    public void eachRowOpensItsPageAndATooQuickTapNothing() {
        open("Alice", "hx10010");
        Intent edit = tap(R.id.info_rl);
        assertOpens(BasicInfoEditActivity.class, edit);
        // The stored user is swapped before the result arrives, so the redraw can be seen: the
        // header must show Alicia even though the result code is cancelled.
        context.getSharedPreferences(CurrentUserHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(CurrentUserHelper.KEY_SELF, "{\"userId\":\"10010\",\"nickName\":\"Alicia\"}").commit();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, null); // request code 1 redraws
        assertEquals("Alicia", text(R.id.nick_name_tv));

        // My space passes circle_type 1. The table then pairs each row id with the page class it
        // must open, and every entry goes through tap so the one-second gap applies each time.
        assertEquals(1, tap(R.id.my_space_rl).getIntExtra("circle_type", 0));
        Object[][] rows = {{R.id.my_monry, MyWalletActivity.class}, {R.id.my_collection_rl, MyCollection.class},
                {R.id.setting_rl, SettingActivity.class}, {R.id.buyer_shop_car_ll, MyCartActivity.class},
                {R.id.buyer_collected_ll, GoodsCollectionListActivity.class}, {R.id.order_buyer_rl, BuyerOrderActivity.class},
                {R.id.shop_rl, MyShop.class}, {R.id.meeting_rl, SelectContactsActivity.class},
                {R.id.local_course_rl, LocalCourseActivity.class}, {R.id.rlRelation, RelationActivity.class},
                {R.id.my_space_rl, BusinessCircleActivity.class}};
        for (Object[] row : rows) {
            assertOpens((Class<? extends Activity>) row[1], tap((int) row[0]));
        }
        // This click skips the clock advance, so it lands within a second of the previous tap and
        // must start nothing.
        activity.findViewById(R.id.setting_rl).performClick(); // no time since the last tap
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Collects the number carried by each MessageEventHongdian posted while the listener is
     * registered.
     */
    public static class HongdianListener {
        final List<Integer> numbers = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEventHongdian event) {
            numbers.add(event.number);
        }
    }

    @Test
    public void thePlusMenuOpensEachPageAndCloses() {
        open("Alice", "hx10010");
        HongdianListener listener = new HongdianListener();
        EventBus.getDefault().register(listener);
        Object[][] entries = {{R.id.btn_send_picture, SendShuoshuoActivity.class}, {R.id.new_comment, NewZanActivity.class},
                {R.id.btn_send_video, SendVideoActivity.class}, {R.id.btn_send_file, SendFileActivity.class},
                {R.id.btn_send_voice, SendAudioActivity.class}};
        for (Object[] entry : entries) {
            activity.findViewById(R.id.iv_title_add).performClick();
            // The popup is read from the popupMenu field of the first fragment in the manager.
            // Every menu entry must close it after opening its page, so the next loop pass reopens
            // it.
            PopupWindow popup = ReflectionHelpers.getField(activity.getSupportFragmentManager().getFragments().get(0), "popupMenu");
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById((int) entry[0]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertOpens((Class<? extends Activity>) entry[1], intent);
            assertFalse(popup.isShowing());
            if (entry[1] == NewZanActivity.class) {
                assertTrue(intent.getBooleanExtra("OpenALL", false));
            }
        }
        // Across all five entries, exactly one badge event is expected, and it carries the number
        // 0.
        assertEquals(List.of(0), listener.numbers);
    }

    @Test
    public void configHidesTheWalletAndTheMoreSection() {
        context = TestSupport.login("Alice", "hx10010");
        // Both config flags are changed after login but before the activity is built, so the Me
        // tab already sees them when it is created.
        new CurrentUserHelper(context).getConfig().walletEnabled = false;
        new CurrentUserHelper(context).getConfig().moreHidden = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.my_monry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_more).getVisibility());
    }

    @Test
    public void theEntranceShowsTipsOrSwitchesBetweenBuyerAndBusiness() {
        open("Alice", "hx10010");
        // Pairs a shop status with its expected dialog message. 0, -1 and -2 each have their own
        // tip, and an unlisted value such as 7 gets the illegal-status tip.
        int[][] tips = {{0, R.string.mall_tip_shop_under_review}, {-1, R.string.mall_tip_shop_reject},
                {-2, R.string.mall_tip_shop_ban}, {7, R.string.mall_tip_shop_illegal_status}};
        for (int[] tip : tips) {
            BuyerStatus.shopStatus = tip[0];
            tap(R.id.entrance_ll);
            assertEquals(context.getString(tip[1]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }

        // Status 1 shows no dialog. The tap swaps the buyer views for the business views and
        // relabels the entrance with the buyer-entrance text.
        BuyerStatus.shopStatus = 1;
        tap(R.id.entrance_ll);
        assertEquals(View.GONE, activity.findViewById(R.id.buyer_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buyer_mall).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.business_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_business_mall).getVisibility());
        assertEquals(context.getString(R.string.mall_buyer_entrance), text(R.id.entrance_tv));

        // The shop notify broadcast switches the tab back to the buyer view and the
        // business-entrance label.
        context.sendBroadcast(new Intent(ChatBroadcastActions.ACTION_MALL_ME_FRAGMENT_SHOP_NOTIFY));
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buyer_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.business_ll).getVisibility());
        assertEquals(context.getString(R.string.mall_business_entrance), text(R.id.entrance_tv));
    }

    @Test
    public void aShopOwnerSeesTheServersCountsAndReachesTheBusinessPages() {
        open("Alice", "hx10010");
        // For this shop owner the counts come from the server. The entrance tap must switch to the
        // business view before the order rows can be reached.
        assertEquals("1 2 3 4 5", counts());
        tap(R.id.entrance_ll);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.business_ll).getVisibility());
        // Pairs each row id with the status extra BusinessOrderActivity should receive. Each row
        // also carries the server's shop id, s3.
        int[][] orders = {{R.id.business_order_ship_ll, 2}, {R.id.business_order_shiped_ll, 3},
                {R.id.business_order_refund_ll, 4}, {R.id.order_business_rl, 0}};
        for (int[] order : orders) {
            Intent intent = tapAndWait(order[0]);
            assertOpens(BusinessOrderActivity.class, intent);
            assertEquals("s3", intent.getStringExtra("shopId"));
            assertEquals(order[1], intent.getIntExtra("status", -1));
        }
        // The mall status answer must also have set rewardStrategy to 1.
        assertEquals(1, BuyerStatus.rewardStrategy);
        assertEquals("s3", tapAndWait(R.id.transfer_product_rl).getStringExtra("shopId"));
        Intent children = tapAndWait(R.id.rlRelation);
        assertOpens(RelationChildActivity.class, children);
        assertEquals("s3", children.getStringExtra("shopId"));
    }

    @Test
    public void aUserWithoutAShopSeesOwnCountsAndIsAskedToApplyOrToldSo() {
        // A second user who owns no shop sees the counts 2 1 0 0 0. For this user the entrance
        // opens ApplyShopActivity with edit false instead of toggling views.
        context = TestSupport.loginAs("10040", "Dave", "hx10040", "token-dave");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForStart(context);
        assertEquals("2 1 0 0 0", counts());
        Intent apply = tap(R.id.entrance_ll);
        assertOpens(ApplyShopActivity.class, apply);
        assertFalse(apply.getBooleanExtra("edit", true));

        // Transfer needs a shop id. When the server's answer has none, the result is a toast and
        // no page.
        tap(R.id.transfer_product_rl);
        TestSupport.waitFor(() -> "服务端没有返回shopId".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anExpiredLoginLeavesTheCountsAsTheyWere() {
        context = TestSupport.login("Alice", "hx10010");
        // With an unknown token the server refuses both start-up requests, and the cart count
        // preset to 7 must survive and be shown.
        TestSupport.setToken("unknown");
        BuyerStatus.cartCount = 7;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2); // the user's and the mall status's refusal
        TestSupport.idle();
        assertEquals(7, BuyerStatus.cartCount);
        assertEquals("7 0 0 0 0", counts());
    }
}
