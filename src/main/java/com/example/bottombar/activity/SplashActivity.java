/*
 * Shows a splash ad on launch and then hands over to MainActivity. On Android 6.0 and later
 * onCreate first checks runtime permissions. It either fetches the ad at once or asks for the
 * missing permissions, and fetches only after onRequestPermissionsResult sees them all granted;
 * earlier versions fetch directly. The ad SDK reports back through this activity's
 * SplashADListener methods: ticks update the skip text, dismissal goes through next(), and a
 * failure waits out a minimum display time before leaving. canJump, toggled by onPause, onResume
 * and next(), keeps the hand-over from happening while the activity is in the background.
 */
package com.example.bottombar.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开屏广告页(SplashAD)。
 */
public class SplashActivity extends Activity implements SplashADListener {

    private ViewGroup container;
    private TextView skipView;
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * True while the activity is resumed, or after a dismissal arrived while it was paused; next()
     * only navigates when this is already true.
     */
    public boolean canJump = false;
    /**
     * Read from the need_start_demo_list extra (default true); when false the activity just
     * finishes without starting MainActivity.
     */
    private boolean needStartDemoList = true;
    /**
     * 无广告时开屏页最少展示时间（毫秒），从拉取广告开始计算，防止无广告时页面一闪而过
     */
    private int minSplashTimeWhenNoAD = 5000;
    /**
     * 记录拉取广告的时间
     */
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper so the delayed exit posted in onNoAD runs on the UI thread;
     * onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SplashAD splashAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);

        // Hides the logo only when the caller passes need_logo=false; a missing extra keeps it
        // visible.
        if (!getIntent().getBooleanExtra("need_logo", true)) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list",
                true);

        // Runtime permissions exist from API 23, so only then must the check come before the SDK
        // call.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            // 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
            fetchSplashAD(this, container, skipView, "YOUR_APP_ID", getPosId(), this, 0);
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded so onNoAD can measure how long the fetch has already taken.
        fetchSplashADTime = System.currentTimeMillis();
        Map<String, String> extras = new HashMap<>();
        extras.put("tag_s1", "value_s1");
        extras.put("tag_s2", "value_s2");
        // The listener passed here is this activity, so results arrive through its
        // SplashADListener methods, and onADClicked reads this field.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay, extras);
        MyApplication.getApplication().initCleanData();
    }


    // 以下是权限相关的代码
    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects each of the three permissions not yet granted, so only those are requested.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, "YOUR_APP_ID", getPosId(), this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 must match the check in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false on the first denied result; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, takes the else branch: the user is sent to this
        // app's system settings page and the splash closes without fetching an ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, skipView, "YOUR_APP_ID", getPosId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + getPackageName()));
            startActivity(i);

            this.finish();
        }
    }

    private String getPosId() {
        // Falls back to the default slot ID when the pos_id extra is missing or empty.
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            return "YOUR_POS_ID";
        }
        return posId;
    }

    /**
     * 广告展示
     **/
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }


    @Override
    public void onADClicked() {
        // getExt() may return null, in which case an empty click URL is logged.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second, e.g. 2600 ms shows 3 and 2400 ms shows 2.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Going through next() means a dismissal that arrives while paused is held until onResume.
        next();
    }


    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // Example: with the 5000 ms minimum, a failure after 1200 ms waits 3800 ms more, while one
        // after 6000 ms leaves with a delay of 0.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD -
                alreadyDelayMills;//为防止加载广告失败后立刻跳入主页面导致一闪而过的问题，因此开屏最少展示时间N秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.this.needStartDemoList) {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this,
                            MainActivity.class));
                }
                SplashActivity.this.finish();
            }
        }, shouldDelayMills);
    }

    /**
     * When canJump is already true (activity resumed) this starts MainActivity if wanted and
     * finishes; otherwise it only sets canJump, so the next onResume finishes the jump.
     */
    private void next() {
        if (canJump) {
            if (this.needStartDemoList) {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops next() from navigating while another screen covers the splash.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismissal that came in while paused left canJump true, so the jump completes here; the
        // first resume finds it false and only arms the flag.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending exit posted by onNoAD so it cannot start MainActivity after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页禁止用户使用返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes these keys so the splash cannot be left early; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent
                .KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
