/*
 * Tests ShopDetailActivity against the test server. Each test starts the screen with the intent
 * one of its static start methods builds, then waits for the shop name to load. The tests check
 * the shop header and the paged goods list with pull-to-refresh, invite-code handling, and the
 * share chooser. They also check the floating button, which opens a chat with the shop owner with
 * the goods passed as JSON, or refuses with a toast when the shop is the user's own.
 */
package com.sk.weichat.mall.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendManager;
import com.sk.weichat.ui.message.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
    private Activity context;

    @Before
    public void setUp() {
        TestSupport.login("Alice", "hx10010");
        // A plain activity whose shadow records the intent each start method fires.
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the screen with the intent its own start method makes. */
    private ShopDetailActivity open(Runnable start) {
        start.run();
        Intent intent = shadowOf(context).getNextStartedActivity();
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    private static String text(ShopDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShopDetailActivity loaded(ShopDetailActivity activity, String shopName) {
        // The shop counts as loaded once name_tv shows the expected name.
        TestSupport.waitFor(() -> shopName.equals(text(activity, R.id.name_tv)));
        return activity;
    }

    /**
     * Sends a vertical drag at x 50: down at fromY, moves to the midpoint and then to toY, then
     * up. For a pull from 10 to 400 the points are 10, 205, 400 and 400, all stamped with the same
     * time.
     */
    private static void pull(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Builds goods JSON in the form startFromGoodsDetail takes, naming the shop and one product
     * image.
     */
    private static String goodsDetail(String shopId) {
        return "{\"shopId\":\"" + shopId + "\",\"id\":\"g1\",\"productName\":\"Green tea No.1\","
                + "\"productImg\":[{\"url\":\"http://127.0.0.1:8092/images/goods-teal.png\"}]}";
    }

    @Test
    public void showsTheShopThenItsGoodsPagedAndRefreshReplacesThem() {
        ShopDetailActivity activity = loaded(open(() -> ShopDetailActivity.start(context, "s1", null)), "Bob's Tea House");
        assertEquals("Fresh tea every day", text(activity, R.id.notice_tv));
        // When the screen is opened without a goods item, the floating button stays invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.car_fab).getVisibility());
        RecyclerView goods = activity.findViewById(R.id.goods_lv);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 20);
        TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.avatar_img)).getDrawable() != null);

        // s1 has 22 goods, so the end-of-list scroll adds 2 more to the first 20. After scrolling
        // back to the top, a pull refreshes the list and replaces it with the first page of 20.
        TestSupport.scrollToEnd(goods);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 22);
        goods.scrollToPosition(0);
        TestSupport.idle();
        pull(activity.findViewById(R.id.refreshLayout), 10, 400);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aWrongInviteCodeIsRefusedAndTheRightOneLetsTheUserContactTheShopLater() {
        ShopDetailActivity activity = open(() -> ShopDetailActivity.startWithInviteCode(context, "s2", "WRONG"));
        // A wrong code leaves the screen empty, with no goods and no shop name.
        TestSupport.waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.goods_lv)).getAdapter().getItemCount());
        assertEquals("", text(activity, R.id.name_tv));

        // After the right code is given, opening s2 from a goods item loads the shop without a
        // code. The chat then opens with the owner 10030, and the goods JSON carries the shop
        // name.
        loaded(open(() -> ShopDetailActivity.startWithInviteCode(context, "s2", "GREEN")), "Carol's Tea Club");
        ShopDetailActivity fromGoods = loaded(open(() -> ShopDetailActivity.startFromGoodsDetail(context, goodsDetail("s2"))), "Carol's Tea Club");
        fromGoods.findViewById(R.id.car_fab).performClick();
        TestSupport.waitFor(() -> shadowOf(fromGoods).peekNextStartedActivity() != null);
        Intent intent = shadowOf(fromGoods).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10030", ((Friend) intent.getSerializableExtra("friend")).getUserId());
        assertEquals("Carol's Tea Club", JSON.parseObject(intent.getStringExtra("goods")).getString("shopName"));
    }

    @Test
    public void shareOpensTheShareSheetWithTheServersText() {
        ShopDetailActivity activity = loaded(open(() -> ShopDetailActivity.start(context, "s1", "10030")), "Bob's Tea House");
        // The share button waits on a server answer, then opens a chooser. The wrapped intent's
        // text names the shop and the inviter and includes the shop id.
        activity.findViewById(R.id.iv_title_right).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("快来逛逛「Bob's Tea House」，邀请人 10030") && text.contains("s1"));
    }

    @Test
    public void contactingAnotherUsersShopOpensTheChatWithItsOwner() {
        // s1 belongs to 10020, so the tap opens a chat with 10020 and stores the owner as a friend
        // named Bob.
        ShopDetailActivity activity = loaded(open(() -> ShopDetailActivity.startFromGoodsDetail(context, goodsDetail("s1"))), "Bob's Tea House");
        View chat = activity.findViewById(R.id.car_fab);
        chat.performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10020", ((Friend) intent.getSerializableExtra("friend")).getUserId());
        assertEquals("Bob's Tea House", JSON.parseObject(intent.getStringExtra("goods")).getString("shopName"));
        assertEquals("Bob", FriendManager.getInstance().getFriend(TestSupport.USER_ID, "10020").getNickName());

        // After the stored friend's status is set to 23, a second tap must put it back to 0 by the
        // time the chat opens.
        FriendManager.getInstance().updateStatus(TestSupport.USER_ID, "10020", 23);
        chat.performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(0, FriendManager.getInstance().getFriend(TestSupport.USER_ID, "10020").getStatus());
    }

    @Test
    public void aGoodsItemWithAnEmptyOrMissingImageListStillOpensTheChat() {
        // Covers both an empty productImg array and a missing productImg key. In either case the
        // goods JSON sent to the chat has no image.
        for (String images : new String[]{",\"productImg\":[]", ""}) {
            String json = "{\"shopId\":\"s1\",\"id\":\"g1\",\"productName\":\"Green tea No.1\"" + images + "}";
            ShopDetailActivity activity = loaded(open(() -> ShopDetailActivity.startFromGoodsDetail(context, json)), "Bob's Tea House");
            activity.findViewById(R.id.car_fab).performClick();
            TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertNull(JSON.parseObject(shadowOf(activity).getNextStartedActivity().getStringExtra("goods")).getString("image"));
        }
    }

    @Test
    public void oneCannotContactOnesOwnShop() {
        // s3 is the logged-in user's own shop, so the tap shows the cannot-talk-to-self toast and
        // starts nothing.
        ShopDetailActivity activity = loaded(open(() -> ShopDetailActivity.startFromGoodsDetail(context, goodsDetail("s3"))), "Alice's Crafts");
        activity.findViewById(R.id.car_fab).performClick();
        TestSupport.idle();
        assertEquals(context.getString(R.string.mall_cannot_talk_self), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
