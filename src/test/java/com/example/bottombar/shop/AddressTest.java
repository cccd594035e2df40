/*
 * Adds a shipping address end to end. From the address list it opens AddAddressActivity, fills the
 * form, picks a region in the picker popup and submits. It then checks both the reloaded list and
 * the address list that the server returns. The list activity is paused and stopped while the form
 * is open and restarted afterwards, as when the user returns to it.
 */
package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.example.bottombar.R;
import com.example.bottombar.activity.AddAddressActivity;
import com.example.bottombar.activity.ShippingAddress;
import com.example.bottombar.utils.okhttp.RequestController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class AddressTest extends ShopTest {

    @Test
    public void addsAnAddressPickedInTheRegionPicker() {
        login();
        ActivityController<ShippingAddress> list = Robolectric.buildActivity(ShippingAddress.class).setup();
        ListView addresses = list.get().findViewById(R.id.shipping_address_list);
        // The adapter is set only once the address request answers, so its presence shows that the
        // list is loaded.
        await("addresses", () -> addresses.getAdapter() != null);
        layout(list.get());
        // Row 0 is selected here so that the later check can show the reloaded list has no
        // selection.
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        list.get().findViewById(R.id.add_address_btn).performClick();
        AddAddressActivity form = start(AddAddressActivity.class, nextStarted());
        // The list goes through pause and stop now, so that restart, start and resume later replay
        // the return from the form.
        list.pause().stop();
        ((EditText) form.findViewById(R.id.username)).setText("李四");
        ((EditText) form.findViewById(R.id.mobile)).setText("13900000000");
        ((EditText) form.findViewById(R.id.detailAddress)).setText("科技园2号");

        form.findViewById(R.id.region).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(form.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The region picker opens in its own window, which is the last view the window manager
        // holds. Picking province position 2, city 1 and district 2 gives "广东省 深圳市 南山区" and the
        // ids checked at the end.
        ViewGroup picker = windows.get(windows.size() - 1).findViewById(R.id.apvAddress);
        ((ListView) picker.findViewWithTag("province")).performItemClick(null, 2, 2);
        ((ListView) picker.findViewWithTag("city")).performItemClick(null, 1, 1);
        ((ListView) picker.findViewWithTag("district")).performItemClick(null, 2, 2);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick(); // 确定
        assertEquals("广东省 深圳市 南山区", text(form, R.id.region));

        form.findViewById(R.id.re_address_btn).performClick();
        await("form closed", form::isFinishing);
        // The old adapter is kept so the wait below can tell a freshly loaded list from the one
        // shown before.
        ListAdapter old = addresses.getAdapter();
        list.restart().start().resume();
        // Two rows are expected: the existing address at 0 and the new one at 1.
        await("list reloaded", () -> addresses.getAdapter() != old && addresses.getAdapter().getCount() == 2);
        // the new list has no row selected, so no order goes to an address picked on the old one
        assertFalse(list.get().findViewById(R.id.btn_submitOrder).isEnabled());
        layout(list.get());
        assertEquals("李四", text(addresses.getChildAt(1), R.id.address_username));
        assertEquals("科技园2号", text(addresses.getChildAt(1), R.id.address_info));
        // The saved ids are read from the server's own address list, where index 1 is the new
        // address.
        JSONArray saved = (JSONArray) call(c -> RequestController.getUserInfoRequestController().findUserAddressList(main(), app(), c));
        assertEquals("440000 440300 440305", saved.getJSONObject(1).getString("provinceId") + " "
                + saved.getJSONObject(1).getString("cityId") + " " + saved.getJSONObject(1).getString("areaId"));
    }
}
