/*
 * Tests the mall search result lists, GoodsListFragment and ShopListFragment, each added to a
 * plain FragmentActivity and fed by the test server through HttpUtils. Goods arrive in pages of 20
 * that load when the list is scrolled to its end. A page that is refused or never reached can be
 * requested again, and an answer that arrives after the fragment is removed shows nothing. A row
 * tap opens the goods or shop detail, and an invite-only shop first asks for a code in a
 * VerifyDialog.
 */
package com.sk.weichat.mall.buyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.AppConfig;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.mall.buyer.cart.MyCartActivity;
import com.sk.weichat.mall.buyer.goods.GoodsDetailActivity;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.view.VerifyDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        TestSupport.login("Alice", "hx10010");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the fragment layouts inflate against the app theme.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
    }

    /**
     * Adds the fragment under the content view synchronously, then waits until the first page has
     * filled the list to the expected count.
     */
    private RecyclerView show(Fragment fragment, int listId, int firstPageSize) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(listId);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == firstPageSize);
        return list;
    }

    /**
     * Idles first so the list has laid out its rows and the view holder at the position exists.
     */
    private Intent tapRow(RecyclerView list, int position) {
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void goodsComeTwentyAPageUntilAShortPage() {
        GoodsListFragment fragment = GoodsListFragment.newInstance(host, "TEA");
        // For TEA the first page holds 20 items and the second holds 5. That short page ends
        // loading, so a further scroll fetches nothing and pageIndex stays at 1.
        RecyclerView list = show(fragment, R.id.goods_lv, 20);
        TestSupport.scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
        TestSupport.scrollToEnd(list);
        TestSupport.idle();
        assertEquals(1, (int) ReflectionHelpers.getField(fragment, "pageIndex"));
    }

    @Test
    public void aRefusedOrUnreachedGoodsPageIsAskedForAgain() {
        RecyclerView list = show(GoodsListFragment.newInstance(host, "tea"), R.id.goods_lv, 20);
        // An expired token makes the next page request come back refused with a toast. The token
        // is restored afterwards.
        TestSupport.setToken("expired");
        TestSupport.scrollToEnd(list);
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.setToken(TestSupport.TOKEN);

        // Pointing the search URL at a closed port makes the request fail with the
        // network-exception toast. After the URL is restored, the same scroll must still take the
        // count from 20 to 25, so neither failure moved the page on.
        AppConfig config = new CurrentUserHelper(host).getConfig();
        String url = config.goodsSearchUrl;
        config.goodsSearchUrl = "http://127.0.0.1:1/"; // nothing listens there
        TestSupport.scrollToEnd(list);
        TestSupport.waitFor(() -> host.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        config.goodsSearchUrl = url;
        TestSupport.scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void anAnswerThatComesAfterTheUserLeftIsDropped() {
        // Each fragment is added and removed at once, before its request can finish. Once OkHttp's
        // dispatcher has no running calls and the looper is idle, no toast may have appeared.
        for (Fragment fragment : new Fragment[]{GoodsListFragment.newInstance(host, "tea"), ShopListFragment.newInstance(host, "tea")}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            OkHttpClient client = ReflectionHelpers.getStaticField(HttpUtils.class, "client");
            TestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            TestSupport.idle();
            assertEquals(null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aGoodsTapOpensItsDetailAndTheButtonTheCart() {
        // lamp matches a single goods item, g26, and the floating button opens the cart.
        RecyclerView list = show(GoodsListFragment.newInstance(host, "lamp"), R.id.goods_lv, 1);
        Intent detail = tapRow(list, 0);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g26", detail.getStringExtra("goodsId"));
        host.findViewById(R.id.car_fab).performClick();
        assertEquals(MyCartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrdinaryShopOpensWithAnEmptyInviteCode() {
        // s1 is the first of the two tea shops, and it opens directly with an empty invite code.
        Intent intent = tapRow(show(ShopListFragment.newInstance(host, "tea"), R.id.shop_lv, 2), 0);
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s1", intent.getStringExtra("shopId"));
        assertEquals("", intent.getStringExtra("inviteCode"));
    }

    @Test
    public void anInviteOnlyShopAsksForTheCodeFirst() {
        // Tapping the club shop starts nothing and shows the code dialog instead. The code typed
        // there, GREEN, is passed on as inviteCode together with shop s2.
        RecyclerView list = show(ShopListFragment.newInstance(host, "club"), R.id.shop_lv, 1);
        assertEquals(null, tapRow(list, 0));
        VerifyDialog dialog = (VerifyDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("GREEN");
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("s2", intent.getStringExtra("shopId"));
        assertEquals("GREEN", intent.getStringExtra("inviteCode"));
    }
}
