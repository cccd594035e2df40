package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.bottombar.R;
import com.example.bottombar.activity.ShareMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareMenuTest extends ShopTest {

    @Test
    public void sharesALinkWithTheUserIdReportsItAndCloses() {
        login();
        ShareMenuActivity a = Robolectric.buildActivity(ShareMenuActivity.class).setup().get();
        a.findViewById(R.id.weixin_friend).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://linkedme.cc/h5/feature?channel=WEIXIN&feature=Share&userId=1"));
        await("share reported, menu closed", a::isFinishing);
        // the server's share reward (2 coins) is in the stored summary
        assertEquals(102.0, app().getDaoSession().getClUserSummaryInfoDao().loadAll().get(0).getTotalQ(), 0);
    }
}
