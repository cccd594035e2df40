/*
 * Opens links on UriSchemeProcessActivity and follows the two activities it starts. It then checks
 * the inviter id MiddleActivity stores and the flags the launcher intent carries.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LinkActivitiesTest extends AppTest {

    /** Opens a link on UriSchemeProcessActivity and runs the activity that LinkedME hands it to. */
    private static void open(String link) {
        Activity scheme = Robolectric.buildActivity(UriSchemeProcessActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // the latest start comes first: the link handed on at resume, after the launcher from onCreate
        Intent handed = nextStarted();
        assertEquals(MiddleActivity.class.getName(), className(handed));
        assertEquals(LaunchActivity.class.getName(), className(nextStarted()));
        assertTrue(scheme.isFinishing());
        // MiddleActivity is run with the handed-on intent and must finish once set up.
        assertTrue(Robolectric.buildActivity(MiddleActivity.class, handed).setup().get().isFinishing());
    }

    @Test
    public void linkStoresInviterOfNewUserOnly() {
        open("bottombar://open?channel=WEIXIN&userId=42");
        assertEquals(42L, (long) MyApplication.getApplication().getMyPreference().getInviterId());
        open("bottombar://open?channel=WEIXIN&userId=43");
        // The second link's userId 43 does not replace the stored 42.
        assertEquals(42L, (long) MyApplication.getApplication().getMyPreference().getInviterId());
    }

    @Test
    public void uriSchemeStartsLauncherWithIncomingFlags() {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // The intent carries no data Uri; only its flags matter here.
        Activity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class,
                new Intent(Intent.ACTION_VIEW).setFlags(flags)).setup().get();
        Intent started = nextStarted();
        assertEquals(LaunchActivity.class.getName(), className(started));
        // Exact equality: the launcher intent gets the incoming flags with none added or dropped.
        assertEquals(flags, started.getFlags());
        assertTrue(activity.isFinishing());
    }
}
