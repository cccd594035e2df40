package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LinkActivitiesTest extends AppTest {

    /** A link inviting as user 42; the stand-in's new-user flag is the last int of its parcel. */
    private static LinkProperties link(boolean newUser) {
        Parcel parcel = Parcel.obtain();
        new LinkProperties().setChannel("wechat").addControlParameter("userId", "42").writeToParcel(parcel, 0);
        parcel.setDataPosition(parcel.dataSize() - 4);
        parcel.writeInt(newUser ? 1 : 0);
        parcel.setDataPosition(0);
        return LinkProperties.CREATOR.createFromParcel(parcel);
    }

    private static Activity middle(boolean newUser) {
        return Robolectric.buildActivity(MiddleActivity.class,
                new Intent().putExtra("lmLinkProperties", link(newUser))).setup().get();
    }

    @Test
    public void middleActivityStoresInviterOfNewUserOnly() {
        assertTrue(middle(false).isFinishing());
        assertEquals(0L, (long) MyApplication.getApplication().getMyPreference().getInviterId());
        assertTrue(middle(true).isFinishing());
        assertEquals(42L, (long) MyApplication.getApplication().getMyPreference().getInviterId());
    }

    @Test
    public void uriSchemeStartsLauncherWithIncomingFlags() {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Activity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class,
                new Intent(Intent.ACTION_VIEW).setFlags(flags)).setup().get();
        Intent started = nextStarted();
        assertEquals(LaunchActivity.class.getName(), className(started));
        assertEquals(flags, started.getFlags());
        assertTrue(activity.isFinishing());
    }
}
