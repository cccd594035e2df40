/*
 * Drives a full launch over ScanHost's prepared storage and checks MainActivity's two lists. The
 * other-clean list (cache, remains, apks, memory) fills first, and the app list fills once the app
 * scan ends. Every size on screen is a sum of the files ScanHost writes, shown in 1000-byte kB.
 * Taps on group and header select views then check that each all/part/none state and the button
 * total move together. Last, the test waits for the rule sync and reads back what the database
 * holds.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.utils.greendao.GreenDaoHelper;
import com.example.bottombar.utils.greendao.entity.ClCleanQRule;
import com.example.bottombar.utils.greendao.entity.ClCleanScanRule;
import com.example.bottombar.utils.greendao.entity.ClUpdateInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends ScanHost {

    /**
     * Ids of the two expandable lists; each helper takes one of them to choose which list to read.
     */
    private static final int OTHER = R.id.expand_list_other, APPS = R.id.expand_list_app;

    @Test
    public void scanFillsGroupsAndAppsThenSyncsRules() throws Exception {
        prepareHost();
        MainActivity main = openMain();
        TextView button = main.findViewById(R.id.btn_scan_text);
        // While scanning, the button reads 停止扫描; once both scans are done it reads 放心清理 plus a
        // size.
        assertEquals("停止扫描", button.getText().toString());
        // This header is read again after the taps below, and its state follows them, so it is the
        // view the list shows and not a snapshot.
        View other = header(main, OTHER);
        until("the app list", () -> main.findViewById(APPS).getVisibility() == View.VISIBLE);
        // 49.00 kB is the remains 13000 + 17000 plus old.apk 19000, all of it selected from the
        // start.
        assertEquals("49.00 kB / 49.00 kB all", text(other, R.id.clean_all_size) + " " + state(other));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) rows.add(describe(row(main, OTHER, i)));
        assertEquals("[系统缓存 0 B / 0 B all, 卸载残留 30.00 kB / 30.00 kB all, 无用安装包 19.00 kB / 19.00 kB all, "
                + "清理内存 0 B / 0 B all]", rows.toString());

        until("the app scan", () -> button.getText().toString().startsWith("放心清理"));
        View apps = header(main, APPS);
        // Selected 10.00 kB is the two ease files 7000 + 3000. The 26.00 kB total adds the
        // cautious 11000 and 5000, which start unselected, hence part.
        assertEquals("10.00 kB / 26.00 kB part", text(apps, R.id.clean_all_size) + " " + state(apps));
        rows.clear();
        for (int i = 0; i < groups(main, APPS); i++) rows.add(describe(row(main, APPS, i)));
        assertEquals("[QQ 7.00 kB / 18.00 kB part, 微信 3.00 kB / 8.00 kB part]", rows.toString());
        ExpandableListView lv = main.findViewById(APPS);
        // Child 1 of group 0 is that group's cautious item: 11000 bytes, none of them selected.
        View cautious = lv.getExpandableListAdapter().getChildView(0, 1, true, null, lv);
        assertEquals("谨慎清理 0 B / 11.00 kB", text(cautious, R.id.cl_other_child_name) + " " + text(cautious, R.id.cl_other_child_summary));
        // 75.0K is every byte found: 49000 in the other list plus 26000 in the app list.
        assertEquals("已发现垃圾\n75.0K", ((TextView) main.findViewById(R.id.totalNum)).getText().toString().trim());
        // The button counts only selected bytes: 49000 + 10000.
        assertEquals("放心清理 59.00kB", button.getText().toString());

        // group and header select: all / part / none; the button follows
        tap(row(main, APPS, 0), R.id.cl_other_select_ll);
        // Ticking the first group adds its cautious 11000, so 59 + 11 = 70 kB. The header stays
        // part because the other group still has unselected bytes.
        assertEquals("QQ 18.00 kB / 18.00 kB all part 放心清理 70.00kB", describe(row(main, APPS, 0)) + " " + state(apps) + " " + button.getText());
        tap(apps, R.id.clean_all_btn_ll);
        // A header tap from part selects everything, which adds the last 5000.
        assertEquals("all 放心清理 75.00kB", state(apps) + " " + button.getText());
        tap(apps, R.id.clean_all_btn_ll);
        // A second header tap from all clears every group. row rebuilds the group view on each
        // call, so it shows the new state.
        assertEquals("微信 0 B / 8.00 kB none none", describe(row(main, APPS, 1)) + " " + state(apps));
        tap(row(main, OTHER, 1), R.id.cl_other_select_ll);
        // Unticking the remains row leaves only the 19000 apk. With the app list cleared, that is
        // the whole total.
        assertEquals("卸载残留 0 B / 30.00 kB none part 放心清理 19.00kB", describe(row(main, OTHER, 1)) + " " + state(other) + " " + button.getText());
        tap(other, R.id.clean_all_btn_ll);
        assertEquals("all 放心清理 49.00kB", state(other) + " " + button.getText());

        // The server's rules replace the shipped ones
        until("the rule sync", () -> GreenDaoHelper.getInstance().queryUpdateInfo().stream()
                .allMatch(u -> u.getLastUpdateTime() == 1740787200000L));
        List<String> stored = new ArrayList<>();
        for (ClUpdateInfo u : GreenDaoHelper.getInstance().queryUpdateInfo()) stored.add(u.getItem());
        for (ClCleanQRule q : GreenDaoHelper.getInstance().queryQRules(null)) stored.add(q.getId());
        for (ClCleanScanRule s : GreenDaoHelper.getInstance().queryScanRulesByPackageName("com.tencent.mm")) stored.add(s.getPath());
        // Order of the expected list: the update items, then every Q rule id, then this package's
        // scan rule paths.
        assertEquals("[qRule, scanRule, q-app-1, q-app-2, q-app-3, q-file-1, q-file-2, q-file-3, "
                + "/tencent/MicroMsg/Download, /tencent/MicroMsg/WeiXin]", stored.toString());
    }

    /**
     * Clicks the view with this id inside the given row or header, then runs the main looper's due
     * work so the adapter's changes land before the next read.
     */
    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        idleFor(0);
    }

    /**
     * Formats a row as "name summary state", where the summary reads selected / total.
     */
    private static String describe(View row) {
        return text(row, R.id.cl_other_name) + " " + text(row, R.id.cl_other_summary) + " "
                + state(row, R.id.cl_other_select, R.id.cl_other_select_part);
    }

    private static String state(View header) {
        return state(header, R.id.clean_all_btn, R.id.clean_all_btn_part);
    }
}
