/*
 * Shows the signed-in user's summary and routes each tapped entry. Rendering goes through
 * refreshUserInfo, which runs on every resume, and through the handler, which receives pushed
 * summaries from LocalDataCenter and also moves network callbacks onto the main thread before they
 * touch views or show dialogs. initHandler must run before initView and setListener, because the
 * handler is registered right away and later given to every request. Both the update check and
 * logout call RequestController with a RequestCallback. Logout clears the stored login whichever
 * callback fires, then leaves for the login screen.
 */
package com.example.bottombar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.bottombar.LoginActivity;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.OrderActivity;
import com.example.bottombar.activity.ProblemsActivity;
import com.example.bottombar.activity.RuleIntroduceActivity;
import com.example.bottombar.activity.ShareMenuActivity;
import com.example.bottombar.activity.UserAgreementActivity;
import com.example.bottombar.activity.UserProtocolActivity;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.Constant;
import com.example.bottombar.utils.StringUtils;
import com.example.bottombar.utils.greendao.entity.ClUserSummaryInfo;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 我的: the user summary (nickname, coins, cleaned total, invitations, clean records) and the
 * entries to orders, help pages, invite, update check and log out. The summary comes from
 * LocalDataCenter and is refreshed by its message HANDLER_UPDATE_USER_SUMMARY. Entries that
 * need an account open the login screen when nobody is logged in.
 */
public class Fragment4 extends Fragment implements View.OnClickListener {

    /**
     * OrderActivity's "index" extra: the page its pager opens on.
     */
    private static final int ORDER_UN_DELIVER = 0;
    /**
     * Each tapped order entry passes one of these values to toOrder, which puts it into the intent
     * as the "index" extra.
     */
    private static final int ORDER_UN_RECEIVE = 1;
    private static final int ORDER_ALL = 2;

    /**
     * The root inflated in onCreateView; it stays null until then, which setSummaryView checks
     * before writing to any view.
     */
    View view;
    private ImageView avatarImg;
    private TextView nickNameText;
    private TextView totalQText;
    private TextView totalCleanText;
    private TextView invitationText;
    private TextView recordsText;
    private Button logoutBtn;
    /**
     * Created on the main thread in onCreateView, so handleMessage and every Runnable posted to it
     * run there. It is also passed to each RequestController call.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment's container,
        // not here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment4, container, false);
        // The handler must exist before the summary is read, since getUserInfo hands it to the
        // request that fetches a missing summary.
        initHandler();
        // The view fields are not filled until here, and refreshUserInfo first runs later in
        // onResume, so the text views exist when it does.
        initView();
        setListener();
        return view;
    }

    /**
     * Must run before setListener, which reads logoutBtn.
     */
    private void initView() {
        avatarImg = (ImageView) view.findViewById(R.id.mine_avatar);
        nickNameText = (TextView) view.findViewById(R.id.mine_nickname);
        totalQText = (TextView) view.findViewById(R.id.mine_total_q);
        totalCleanText = (TextView) view.findViewById(R.id.mine_total_clean);
        invitationText = (TextView) view.findViewById(R.id.mine_invitation);
        recordsText = (TextView) view.findViewById(R.id.mine_records);
        logoutBtn = (Button) view.findViewById(R.id.mine_logout);
    }

    /**
     * All listed ids go to this fragment's onClick, which tells them apart by id.
     */
    private void setListener() {
        view.findViewById(R.id.mine_header).setOnClickListener(this);
        view.findViewById(R.id.mine_order_all).setOnClickListener(this);
        view.findViewById(R.id.mine_order_undeliver).setOnClickListener(this);
        view.findViewById(R.id.mine_order_unreceive).setOnClickListener(this);
        view.findViewById(R.id.mine_invite).setOnClickListener(this);
        view.findViewById(R.id.mine_problems).setOnClickListener(this);
        view.findViewById(R.id.mine_rules).setOnClickListener(this);
        view.findViewById(R.id.mine_agreement).setOnClickListener(this);
        view.findViewById(R.id.mine_protocol).setOnClickListener(this);
        view.findViewById(R.id.mine_check_update).setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    private void initHandler() {
        // LocalDataCenter sends HANDLER_UPDATE_USER_SUMMARY to every registered handler after it
        // stored a new summary. The bundle carries the summary itself, so it is shown without
        // reading the store again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only HANDLER_UPDATE_USER_SUMMARY is handled; any other message reaches this
                // handler and is ignored.
                super.handleMessage(msg);
                if (msg.what == Constant.HANDLER_UPDATE_USER_SUMMARY) {
                    Bundle bundle = msg.getData();
                    setSummaryView(bundle.getString("nickName"), bundle.getString("avatarUrl"),
                            bundle.getDouble("totalQ"), bundle.getLong("totalClean"),
                            bundle.getInt("totalInvitation"), bundle.getInt("records"));
                }
            }
        };
        // Paired with removeSummaryHandler in onDestroyView. A new view creates and registers a
        // new handler, so registrations do not pile up across view recreation.
        LocalDataCenter.getInstance().addSummaryHandler(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume lets a login made in LoginActivity show as soon as the user
        // comes back to this tab.
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views go, so LocalDataCenter stops sending summaries to a
        // handler whose text views are no longer on screen.
        LocalDataCenter.getInstance().removeSummaryHandler(handler);
        super.onDestroyView();
    }

    /**
     * Logged in means a username is stored, the same test LocalDataCenter.getUserInfo makes.
     */
    private boolean isLogin() {
        String username = MyApplication.getApplication().getMyPreference().getUsername();
        // A null or empty username both count as logged out.
        return username != null && username.length() > 0;
    }

    /**
     * Shows the stored summary. Without a login the summary is cleared; without a summary of
     * today getUserInfo starts a fetch whose result arrives as message
     * HANDLER_UPDATE_USER_SUMMARY.
     */
    private void refreshUserInfo() {
        // The logged-out state shows placeholders and hides the logout button; tapping the header
        // then opens the login screen.
        if (!isLogin()) {
            nickNameText.setText("点击登录");
            avatarImg.setImageResource(R.mipmap.logo);
            totalQText.setText("--");
            totalCleanText.setText("--");
            invitationText.setText("--");
            recordsText.setText("--");
            logoutBtn.setVisibility(View.GONE);
            return;
        }
        logoutBtn.setVisibility(View.VISIBLE);
        // Returns the stored summary or null; when null, the result arrives later through the
        // handler.
        ClUserSummaryInfo summaryInfo = LocalDataCenter.getInstance().getUserInfo(handler, getContext());
        if (summaryInfo != null) {
            // A missing totalQ is shown as 0, which formats as "0.00".
            setSummaryView(summaryInfo.getNickName(), summaryInfo.getAvatarUrl(),
                    summaryInfo.getTotalQ() == null ? 0d : summaryInfo.getTotalQ(), summaryInfo.getTotalCleanSize(),
                    summaryInfo.getTotalInvitation(), summaryInfo.getRecords());
        } else {
            // Until the summary arrives the username stands in for the nickname.
            nickNameText.setText(MyApplication.getApplication().getMyPreference().getUsername());
        }
    }

    private void setSummaryView(String nickName, String avatarUrl, double totalQ, long totalClean, int totalInvitation, int records) {
        // A message can arrive after the view is gone; there is nothing to show then.
        if (getActivity() == null || view == null) {
            return;
        }
        // A null or empty nickname falls back to the stored username.
        if (nickName == null || nickName.length() < 1) {
            nickName = MyApplication.getApplication().getMyPreference().getUsername();
        }
        nickNameText.setText(nickName);
        if (avatarUrl != null && avatarUrl.length() > 0) {
            // The logo shows while Glide loads the avatar, and dontAnimate stops a crossfade when
            // the image arrives.
            Glide.with(this).load(avatarUrl).placeholder(R.mipmap.logo).dontAnimate().into(avatarImg);
        } else {
            avatarImg.setImageResource(R.mipmap.logo);
        }
        //保留两位小数
        totalQText.setText("" + new BigDecimal(totalQ).setScale(2, RoundingMode.HALF_UP));
        // Spaces are stripped from the formatted size, so a text such as "1.5 MB" would show as
        // "1.5MB".
        totalCleanText.setText(StringUtils.getSizeText(getContext(), totalClean).replace(" ", ""));
        // Counts get a unit suffix, e.g. 3 invitations shows "3人" and 7 records shows "7次".
        invitationText.setText(totalInvitation + "人");
        recordsText.setText(records + "次");
    }

    @Override
    public void onClick(View v) {
        // Ids not matched here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.mine_header:
                // When logged in, tapping the header does nothing.
                if (!isLogin()) {
                    toLogin();
                }
                break;
            case R.id.mine_order_undeliver:
                toOrder(ORDER_UN_DELIVER);
                break;
            case R.id.mine_order_unreceive:
                toOrder(ORDER_UN_RECEIVE);
                break;
            case R.id.mine_order_all:
                toOrder(ORDER_ALL);
                break;
            case R.id.mine_invite:
                // Inviting needs an account; the help and agreement pages below open without one.
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), ShareMenuActivity.class));
                } else {
                    toLogin();
                }
                break;
            case R.id.mine_problems:
                startActivity(new Intent(getActivity(), ProblemsActivity.class));
                break;
            case R.id.mine_rules:
                startActivity(new Intent(getActivity(), RuleIntroduceActivity.class));
                break;
            case R.id.mine_agreement:
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));
                break;
            case R.id.mine_protocol:
                startActivity(new Intent(getActivity(), UserProtocolActivity.class));
                break;
            case R.id.mine_check_update:
                checkVersion();
                break;
            case R.id.mine_logout:
                confirmLogout();
                break;
        }
    }

    private void toLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void toOrder(int index) {
        // All three order entries need an account, so the login check is made here once rather
        // than in each case.
        if (!isLogin()) {
            toLogin();
            return;
        }
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Asks the server whether a newer version than the installed versionCode exists. The answer's
     * data is read as {"update": true|false, "version": newest versionCode, "url": download page};
     * the result is shown in a dialog on the main thread.
     */
    private void checkVersion() {
        // The last argument is a progress dialog built by RequestController, shown while the
        // request runs.
        RequestController.getCleanRequestController().checkVersion(handler, getContext(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // Data that is not a JSONObject becomes an empty object. getBooleanValue("update")
                // then returns false, so the user sees "当前已是最新版本".
                final JSONObject result = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                // The callback may run off the main thread, so the dialog is posted through the
                // handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer can arrive after the fragment left its activity; no dialog is
                        // shown then.
                        if (getActivity() == null) {
                            return;
                        }
                        if (result.getBooleanValue("update")) {
                            String content = "发现新版本";
                            // The version is added only when present, e.g. "发现新版本(12)". A non-null
                            // url adds a second line with the download address.
                            if (result.containsKey("version")) {
                                content = content + "(" + result.getString("version") + ")";
                            }
                            if (result.getString("url") != null) {
                                content = content + "\n请前往下载:" + result.getString("url");
                            }
                            new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText("检查更新")
                                    .setContentText(content)
                                    .setConfirmText("确定")
                                    .show();
                        } else {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("检查更新")
                                    .setContentText("当前已是最新版本")
                                    .setConfirmText("确定")
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void networkUnavailable() {
                // Both failure paths show the same dialog. The text passed to onError is not shown
                // to the user.
                onError("网络不可用");
            }

            @Override
            public void onError(final String msg) {
                // Posted to the main thread like the success dialog, with the same
                // detached-fragment check.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("检查更新失败")
                                .setContentText("请您稍后重试!")
                                .setConfirmText("确定")
                                .show();
                    }
                });
            }
        }, RequestController.getProgressDialog(handler, getContext()));
    }

    private void confirmLogout() {
        // No cancel listener is set, so choosing 取消 only closes the dialog and keeps the login.
        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退出登录")
                .setContentText("确定要退出当前账号吗?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed before the request starts, so the logout request
                        // does not begin behind an open confirmation.
                        sweetAlertDialog.dismissWithAnimation();
                        logout();
                    }
                })
                .show();
    }

    /**
     * Ends the token on the server, then clears the stored login whatever the answer (a failed
     * request still logs out here) and opens the login screen in place of this one.
     */
    private void logout() {
        // Each of the three callbacks ends in onLogout, so the local login is always cleared once
        // the request finishes.
        RequestController.getLoginRequestController().logout(handler, getContext(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                onLogout();
            }

            @Override
            public void networkUnavailable() {
                onLogout();
            }

            @Override
            public void onError(String msg) {
                // The failure is only printed; the user is logged out anyway.
                System.out.println("退出登录请求失败:" + msg);
                onLogout();
            }
        });
    }

    private void onLogout() {
        // The token and the stored user info are cleared here, in this order, before any UI work
        // is posted.
        MyApplication.getApplication().getMyPreference().removeTokenInfo();
        MyApplication.getApplication().getMyPreference().removeUserInfo();
        // Posted through the handler so the view update and the activity switch run on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Runs again after the stored login was cleared, so the views reflect the cleared
                // preference.
                refreshUserInfo();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the hosting activity keeps Back from returning to the logged-in
                // screens after LoginActivity opens.
                getActivity().finish();
            }
        });
    }
}
