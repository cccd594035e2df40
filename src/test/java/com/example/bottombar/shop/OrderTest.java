/*
 * Shows the logged-in user's orders on the three pager pages of OrderActivity and confirms receipt
 * of shipped orders. The lists are filled from answers on OkHttp threads, so settle alternates
 * real sleeps with idleFor until a condition holds. page and row read a pager child's list and the
 * text a row shows.
 */
package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

public class OrderTest extends ShopTest {

    /**
     * child indexes the pager's child views, which need not match page numbers; below, the
     * all-orders page at item 2 is read as child 1.
     */
    static ListView page(ViewPager pager, int child) {
        return pager.getChildAt(child).findViewById(R.id.order_list);
    }

    /** The row as shown: goods, status, order number, price, and whether it offers 确认收货. */
    static String row(ListView list, int i) {
        View r = list.getChildAt(i);
        return ((TextView) r.findViewById(R.id.order_product_name)).getText() + " " + ((TextView) r.findViewById(R.id.order_status)).getText()
                + " " + ((TextView) r.findViewById(R.id.order_id)).getText() + " " + ((TextView) r.findViewById(R.id.order_price)).getText()
                + (r.findViewById(R.id.confirm_order).getVisibility() == View.VISIBLE ? " 确认收货" : "");
    }

    /** The lists are changed on OkHttp threads: let those finish before the looper (and its layouts) runs. */
    static void settle(BooleanSupplier condition) {
        // Each round sleeps 300 ms and then idles 100 ms. The test fails once the condition is
        // still false after 61 rounds, which is about 18 seconds of sleeping.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 60) fail("orders not shown");
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idleFor(100);
        }
    }

    @Test
    public void listsOrdersByStateAndConfirmsReceipt() {
        login();
        // The new order of goods 10 awaits shipment, so it appears on page 0 under its order
        // number.
        String sn = orderGoods10().getString("orderSn");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.order_info_viewpage);
        settle(() -> pager.getChildCount() > 1 && page(pager, 0).getChildCount() > 0);
        assertEquals(1, page(pager, 0).getCount());
        assertEquals("抽纸 3包装 待发货 " + sn + " 20清理币", row(page(pager, 0), 0));
        a.findViewById(R.id.order_un_receive).performClick();
        ListView unReceive = page(pager, 1);
        assertEquals(1, unReceive.getCount());
        // Page 1 holds the seed user's shipped order, which is the only row offering 确认收货.
        assertEquals("手机支架 已发货 20250301000001 30清理币 确认收货", row(unReceive, 0));
        a.findViewById(R.id.order_all).performClick();
        settle(() -> pager.getCurrentItem() == 2 && page(pager, 1).getChildCount() == 2);
        ListView all = page(pager, 1);
        assertEquals("手机支架 已发货 20250301000001 30清理币 确认收货", row(all, 1));

        // Confirming removes the order from the unreceived list and changes its status in the
        // all-orders list to 已收货.
        unReceive.getChildAt(0).findViewById(R.id.confirm_order).performClick();
        settle(() -> unReceive.getCount() == 0 && all.getChildCount() == 2 && row(all, 1).contains("已收货"));
        assertEquals("手机支架 已收货 20250301000001 30清理币", row(all, 1));
    }

    @Test
    public void confirmsTwoShippedOrdersTappedOneAfterTheOther() throws Exception {
        login();
        // Shipping the new order gives page 1 two shipped rows to confirm.
        server.ship(orderGoods10().getLongValue("orderId"));
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.order_info_viewpage);
        settle(() -> pager.getChildCount() > 1 && page(pager, 1).getChildCount() == 2);
        ListView list = page(pager, 1);
        // both taps before the rows are bound again: the looper stands still, the answers come on OkHttp threads
        list.getChildAt(0).findViewById(R.id.confirm_order).performClick();
        // Polls the adapter for up to 100 × 100 ms without idling. The first answer changes the
        // data, but the row views are not rebound before the second tap.
        for (int i = 0; list.getAdapter().getCount() != 1 && i < 100; i++) Thread.sleep(100);
        list.getChildAt(1).findViewById(R.id.confirm_order).performClick();
        for (int i = 0; list.getAdapter().getCount() != 0 && i < 100; i++) Thread.sleep(100);
        // Both confirmations must succeed, leaving the list empty.
        assertEquals(0, list.getAdapter().getCount());
    }
}
