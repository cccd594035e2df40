/*
 * Opens the detail screen of goods 8. It checks the name, price and exchange count, the gallery
 * banner, the pictures taken from the detail HTML, and the exchange record page.
 */
package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.bottombar.R;
import com.example.bottombar.activity.ProductDetailActivity;

import org.junit.Test;

public class ProductDetailTest extends ShopTest {

    @Test
    public void showsGalleryFactsDetailPicturesAndRecords() {
        login();
        ProductDetailActivity a = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class).putExtra("goodsId", 8));
        await("detail", () -> text(a, R.id.product_name).length() > 0);
        assertEquals("手机支架", text(a, R.id.product_name));
        assertEquals("30.0清理币", text(a, R.id.product_price));
        assertEquals("已兑换1件", text(a, R.id.product_exchange_num));
        // the gallery's first picture (160 px) arrives, scaled to the banner's width
        ImageView banner = (ImageView) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        // Once the drawable is scaled to the banner, its intrinsic width equals the banner's
        // width, which is the condition waited for.
        await("gallery", () -> banner.getDrawable() != null && banner.getDrawable().getIntrinsicWidth() == banner.getWidth());
        // the two <img> of the detail HTML, each sized from the downloaded picture (320x200, 320x480 on a 320 px screen)
        ListView pictures = a.findViewById(R.id.product_detail_info);
        assertEquals(2, pictures.getCount());
        // layout returns true so it can lay the screen out inside the wait condition. The row
        // heights are set only after each picture arrives.
        await("pictures", () -> (layout(a)) && pictures.getChildAt(1).findViewById(R.id.product_detail_item_img).getLayoutParams().height > 0);
        layout(a);
        // Each picture keeps its aspect ratio at the 320 px screen width, so 320x200 stays 200
        // high and 320x480 stays 480 high.
        assertEquals(200, pictures.getChildAt(0).findViewById(R.id.product_detail_item_img).getLayoutParams().height);
        assertEquals(480, pictures.getChildAt(1).findViewById(R.id.product_detail_item_img).getLayoutParams().height);

        // The records button moves the pager to item 1, where the record list is.
        a.findViewById(R.id.product_record_btn).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.product_info_viewpage)).getCurrentItem());
        layout(a);
        ListView records = a.findViewById(R.id.record_list);
        assertEquals(1, records.getCount());
        // Only the first and last characters of the user's name are shown.
        assertEquals("1*********0", text(records.getChildAt(0), R.id.user_name));
        assertEquals("2025-03-01", text(records.getChildAt(0), R.id.exchange_time));
        assertEquals("手机支架", text(records.getChildAt(0), R.id.product_ex_name));
    }
}
