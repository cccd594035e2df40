/*
 * Tests the home tab of SecondActivity: the goods grid with its paging and pull-to-refresh, and
 * exchanging today's locally stored clean for coins. cleanedToday stores a clean record, homeTab
 * builds the activity and waits for the grid, and goods and dialog read what the grid and the
 * latest dialog show. The second test holds the server's monitor so that answers are delayed until
 * a pull has started. It also stops and restarts the server to make one page load fail.
 */
package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.bottombar.LoginActivity;
import com.example.bottombar.R;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.domain.AppCleanSize;
import com.example.bottombar.domain.OtherCleanSize;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.pedant.SweetAlert.R.id;
import stubs.server.Server;

public class HomeTabTest extends ShopTest {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** A clean of today (1 MB, 1.5 coins) stored locally as CleaningActivity stores it, for the user logged in now. */
    static void cleanedToday() {
        // A cache size of 1,000,000 bytes is shown as "1.00MB". The 1.25 and 0.25 passed below add
        // up to the 1.50 coins the exchange grants.
        OtherCleanSize other = new OtherCleanSize();
        other.setCacheSize(1_000_000);
        app().getDaoSession().getClCleanItemDao().insert(LocalDataCenter.getInstance()
                .createCleanItem(new AppCleanSize(), other, 1.25, 0.25, "q-app-1", "q-file-1", System.currentTimeMillis(), true));
    }

    static SecondActivity homeTab() {
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class).setup().get();
        await("home tab", () -> a.findViewById(R.id.gridView) != null);
        return a;
    }

    /** Goods i of the grid as shown (the header takes the first row of two cells). */
    static String goods(GridView grid, int i) {
        // Children 0 and 1 are the header row, so goods i is child 2 + i; for example, goods(grid,
        // 2) reads child 4.
        View v = grid.getChildAt(2 + i);
        return text(v, R.id.text) + " " + text(v, R.id.product_status) + " " + text(v, R.id.price_defulat) + " " + text(v, R.id.price_B);
    }

    static String dialog(int textId) {
        return text(ShadowDialog.getLatestDialog().findViewById(textId).getRootView(), textId);
    }

    @Test
    public void exchangesTodaysCleanAndPagesGoods() {
        login();
        cleanedToday();
        SecondActivity a = homeTab();
        GridView grid = a.findViewById(R.id.gridView);
        await("goods", () -> grid.getAdapter().getCount() > 0);
        layout(a);
        TextView more = a.findViewById(R.id.loadMoreText);
        assertEquals("100.00", text(a, R.id.userTotalQ));
        assertEquals("1.00MB", text(a, R.id.txt_status));
        // The count is two header cells, the eight goods of page 1, and two cells after them.
        assertEquals(2 + 8 + 2, grid.getChildCount());
        assertEquals("手机支架 免费兑换(剩余20件) 已兑换1件 30清理币", goods(grid, 2));
        assertEquals("加载更多", more.getText().toString());

        a.findViewById(R.id.loadMore).performClick();
        // Page 2 is the last page, so the load-more text changes and a further tap only shows a
        // toast.
        await("page 2", () -> more.getText().toString().equals("已无更多数据"));
        layout(a);
        assertEquals("充电宝 10000mAh 等待补货 已兑换0件 200清理币", goods(grid, 8));
        a.findViewById(R.id.loadMore).performClick();
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // Ordering goods 10 on the server changes its remaining stock and its exchange count,
        // which the refresh must then show.
        orderGoods10();
        ((BGARefreshLayout) a.findViewById(R.id.rl_modulename_refresh)).beginRefreshing();
        // A refresh reloads page 1 only, so the count returns to 2 + 8 + 2 and load-more is
        // offered again.
        await("page 1 again", () -> grid.getAdapter().getCount() == 2 + 8 + 2);
        idleFor(2000);
        layout(a);
        assertEquals("抽纸 3包装 免费兑换(剩余49件) 已兑换1件 20清理币", goods(grid, 0));
        assertEquals("加载更多", more.getText().toString());

        a.findViewById(R.id.circle_ll).performClick();
        // The order left 80 coins. Exchanging today's clean adds 1.50, giving 81.50, and the shown
        // clean size drops to "0B".
        await("coins", () -> text(a, R.id.userTotalQ).equals("81.50"));
        idleFor(100);
        assertEquals("恭喜您成功兑换1.50清理币!", dialog(id.content_text));
        assertEquals("0B", text(a, R.id.txt_status));
        a.findViewById(R.id.circle_ll).performClick();
        // A second tap, with nothing cleaned since, shows a refusal instead of granting coins.
        assertEquals("清理量为0,无法兑换清理币!\n扫描一下手机再来兑换吧!", dialog(id.content_text));
    }

    @Test
    public void endsARefreshPulledWhileAPageLoadsAndLoadsAFailedPageAgain() throws Exception {
        SecondActivity a;
        BGARefreshLayout refresh;
        synchronized (server) { // the backend answers the first page only after the pull
            a = homeTab();
            refresh = a.findViewById(R.id.rl_modulename_refresh);
            refresh.beginRefreshing();
        }
        GridView grid = a.findViewById(R.id.gridView);
        await("goods", () -> grid.getAdapter().getCount() > 0);
        // The real sleep lets the answers on network threads arrive, and idleFor then runs what
        // they posted. After that, the pull must have ended IDLE even though it overlapped the
        // page load.
        Thread.sleep(1000);
        idleFor(2000);
        assertEquals(2 + 8 + 2, grid.getAdapter().getCount());
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
        layout(a);
        View more = a.findViewById(R.id.loadMore);
        // Stopping the server makes this load-more fail. A later tap must still load page 2 once
        // the server is back.
        server.stop(); // load more with the backend out of reach
        more.performClick();
        Thread.sleep(1000);
        idleFor(2000);
        // A new server replaces the stopped one. The field is reassigned so that the synchronized
        // block below locks the running server.
        server = Server.start();
        synchronized (server) { // the backend answers page 2 only after the pull
            more.performClick();
            refresh.beginRefreshing();
        }
        // Page 2 adds ten goods, giving 2 + 10 + 2. The refresh pulled during that load must again
        // end IDLE.
        await("page 2", () -> grid.getAdapter().getCount() == 2 + 10 + 2);
        idleFor(2000);
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
    }

    @Test
    public void asksToLogInBeforeExchanging() {
        // This test does not log in, so tapping the exchange circle starts LoginActivity with the
        // "flat" extra set to "uploadCleanItem".
        cleanedToday();
        SecondActivity a = homeTab();
        a.findViewById(R.id.circle_ll).performClick();
        Intent[] login = {null};
        await("login screen", () -> (login[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), className(login[0]));
        assertEquals("uploadCleanItem", login[0].getStringExtra("flat"));
    }
}
