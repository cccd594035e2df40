// Stand-in for Umeng share's ShareAction (not served by any registry): hands the web page to the system share sheet (ACTION_SEND chooser) and reports a share once the user picks a target.
package com.umeng.socialize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /** The chooser's answer to one share: each share has its own action, so a pick reports that share alone. */
    private static final String ACTION_CHOSEN = "com.umeng.socialize.CHOSEN.";
    private static int shares;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts an ACTION_SEND chooser with the page's title (subject) and its description and link
     * (text). The callback hears onStart, then onResult once the user picks a target (the
     * chooser's callback with the chosen component), or onError when no activity can take it.
     * Backing out of the chooser reports nothing.
     */
    public void share() {
        String title = web == null ? null : web.getTitle();
        String description = web == null ? null : web.getDescription();
        String url = web == null ? null : web.getUrl();

        StringBuilder text = new StringBuilder();
        if (description != null) {
            text.append(description);
        }
        if (url != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());

        if (callback != null) {
            callback.onStart(platform);
        }
        String action = ACTION_CHOSEN + (++shares);
        final BroadcastReceiver chosen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) == null) {
                    return;
                }
                activity.unregisterReceiver(this);
                if (callback != null) {
                    callback.onResult(platform);
                }
            }
        };
        activity.registerReceiver(chosen, new IntentFilter(action));
        PendingIntent answer = PendingIntent.getBroadcast(activity, 0,
                new Intent(action).setPackage(activity.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            activity.startActivity(Intent.createChooser(send, title, answer.getIntentSender()));
        } catch (ActivityNotFoundException e) {
            activity.unregisterReceiver(chosen);
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
