/*
 * Exchanges goods for coins through the product flow: detail screen, exchange screen, address
 * choice and success screen. Along the way it checks prices, the coin balance and the stored
 * summary. exchangeScreen and next start each screen from the intent the previous one started. The
 * detail array hands the detail activity back so the test can check that it finishes. Starting
 * with 100 coins, one exchange of goods 10 leaves 80, a second exchange of the same goods is
 * refused, and goods 1 is shown as unaffordable.
 */
package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.bottombar.R;
import com.example.bottombar.activity.ProductDetailActivity;
import com.example.bottombar.activity.ProductExchangeActivity;
import com.example.bottombar.activity.ProductExchangeSuccessActivity;
import com.example.bottombar.activity.ShareMenuActivity;
import com.example.bottombar.activity.ShippingAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends ShopTest {

    /** The detail screen of the goods, and the exchange screen its 立即兑换 opens. */
    static ProductExchangeActivity exchangeScreen(int goodsId, ProductDetailActivity[] detail) {
        // The detail name is filled in from a request, so the exchange button is tapped only once
        // the name shows.
        detail[0] = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class).putExtra("goodsId", goodsId));
        await("detail", () -> text(detail[0], R.id.product_name).length() > 0);
        detail[0].findViewById(R.id.exchange_but).performClick();
        return start(ProductExchangeActivity.class, nextStarted());
    }

    static Intent next() {
        // The next screen starts after a server answer, so next polls until an intent appears. The
        // one-element array carries the intent out of the lambda.
        Intent[] next = {null};
        await("next screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void exchangesGoodsForCoinsOnce() {
        login();
        ProductDetailActivity[] detail = {null};
        ProductExchangeActivity exchange = exchangeScreen(10, detail);
        assertEquals("抽纸 3包装", text(exchange, R.id.ex_product_name));
        assertEquals("20.0清理币", text(exchange, R.id.ex_coins));
        assertEquals("100.00清理币", text(exchange, R.id.my_coins_count));
        assertEquals("将抵扣20.0清理币，是否兑换", text(exchange, R.id.ex_hint));
        // There are enough coins, so this button leads to the address choice.
        exchange.findViewById(R.id.exchange_btn).performClick();

        ShippingAddress address = start(ShippingAddress.class, next());
        ListView list = address.findViewById(R.id.shipping_address_list);
        await("addresses", () -> list.getAdapter() != null);
        layout(address);
        assertEquals("示例路1号", text(list.getChildAt(0), R.id.address_info));
        // A row is selected first, because the order goes to the address picked here.
        list.performItemClick(list.getChildAt(0), 0, 0);
        address.findViewById(R.id.btn_submitOrder).performClick();

        ProductExchangeSuccessActivity success = start(ProductExchangeSuccessActivity.class, next());
        assertEquals("2", text(success, R.id.exchange_code));
        // 100 coins minus the 20 for goods 10 leaves 80.0 in the stored summary.
        assertEquals(80.0, app().getDaoSession().getClUserSummaryInfoDao().loadAll().get(0).getTotalQ(), 0);
        assertTrue(address.isFinishing());
        success.findViewById(R.id.back_merchants).performClick();
        // back_merchants closes the whole flow, including the detail screen beneath it.
        await("product flow closed", () -> detail[0].isFinishing() && exchange.isFinishing() && success.isFinishing());
        // goods 5 costs all 80 coins left: enough
        assertEquals("将抵扣80.0清理币，是否兑换", text(exchangeScreen(5, detail), R.id.ex_hint));

        // the same goods a second time: the server check refuses, no screen opens
        exchangeScreen(10, detail).findViewById(R.id.exchange_btn).performClick();
        await("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抱歉!此款商品每名用户只能兑换一次!", ShadowToast.getTextOfLatestToast());
        // Extra time passes before checking that the refusal started no screen.
        idleFor(500);
        assertEquals(null, nextStarted());
    }

    @Test
    public void tooFewCoinsOpensTheShareMenu() {
        login();
        // The detail activity is not needed here, so a fresh array receives it.
        ProductExchangeActivity exchange = exchangeScreen(1, new ProductDetailActivity[1]);
        assertEquals("您当前的清理币不够", text(exchange, R.id.ex_hint));
        assertEquals("邀请好友赚金币", text(exchange, R.id.exchange_btn));
        // With too few coins, the same button reads "邀请好友赚金币" and opens the share menu instead of
        // an exchange.
        exchange.findViewById(R.id.exchange_btn).performClick();
        assertEquals(ShareMenuActivity.class.getName(), className(next()));
    }
}
