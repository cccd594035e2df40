/*
 * Sends system broadcasts to the application and checks what the network-change receiver does. It
 * shows a toast once no network is active, and it prints a line naming a removed package.
 */
package com.example.bottombar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.example.bottombar.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class NetWorkChangeReceiverTest extends AppTest {

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idleFor(10);
    }

    @Test
    public void toastsWhenConnectivityIsLost() {
        Context app = RuntimeEnvironment.getApplication();
        // With Robolectric's default active network, a connectivity broadcast shows no toast. Only
        // after the active network info is set to null does the same broadcast show one.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsUninstalledPackage() {
        // System.out is swapped for a buffer so the receiver's printed line can be checked. It is
        // restored in finally, so a failing broadcast does not leave later tests printing into the
        // buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.old.game")));
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("软件卸载:com.old.game"));
    }
}
