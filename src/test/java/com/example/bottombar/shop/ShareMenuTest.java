/*
 * Shares through ShareMenuActivity. It checks the link the share carries and that the link
 * resolves back to the app. It also checks that the share is reported only once the chooser's
 * result sender names a picked target; reporting adds the reward coins and closes the menu.
 */
package com.example.bottombar.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.example.bottombar.R;
import com.example.bottombar.activity.ShareMenuActivity;
import com.example.bottombar.activity.UriSchemeProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareMenuTest extends ShopTest {

    @Test
    public void sharesALinkBackToTheAppReportedOnceATargetIsPicked() throws Exception {
        login();
        ShareMenuActivity a = Robolectric.buildActivity(ShareMenuActivity.class).setup().get();
        a.findViewById(R.id.weixin_friend).performClick();
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the last line of the text. With no newline, lastIndexOf gives -1 and the
        // whole text is taken.
        String link = text.substring(text.lastIndexOf('\n') + 1);
        assertEquals("bottombar://open?channel=WEIXIN&feature=Share&userId=1", link);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the link as a browsable view intent shows that UriSchemeProcessActivity
        // handles the bottombar scheme.
        assertEquals(UriSchemeProcessActivity.class.getName(),
                a.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // backed out of the chooser: nothing is reported and the menu stays open
        Thread.sleep(1000);
        idleFor(1000);
        assertFalse(a.isFinishing());
        // The balance is still 100 coins, as before any share reward.
        assertEquals(100.0, app().getDaoSession().getClUserSummaryInfoDao().loadAll().get(0).getTotalQ(), 0);

        // the system's part: the chooser (SDK 35's, with its result sender) tells which target the user picked
        IntentSender picked = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        // Sending the chooser's result intent with EXTRA_CHOSEN_COMPONENT is what tells the menu
        // that a target was picked.
        picked.sendIntent(a, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("other.app", "other.app.ShareActivity")), null, null);
        await("share reported, menu closed", a::isFinishing);
        // the server's share reward (2 coins) is in the stored summary
        assertEquals(102.0, app().getDaoSession().getClUserSummaryInfoDao().loadAll().get(0).getTotalQ(), 0);
    }
}
