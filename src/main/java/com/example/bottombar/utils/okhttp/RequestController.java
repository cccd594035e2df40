/*
 * Static registry that holds one instance of each request controller, plus a factory for the
 * loading dialog. The instances are created once when the class is first initialized, and every
 * getter returns that same object, so all callers share the same controllers. TokenController is
 * wired to the very LoginRequestController instance that getLoginRequestController returns.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class RequestController {
    private static ProductRequestController productRequestController = new ProductRequestController();
    private static LoginRequestController loginRequestController = new LoginRequestController();
    /**
     * This line must stay after loginRequestController. Static fields initialize in textual order,
     * so moving this line above it would pass null into TokenController.
     */
    private static TokenController tokenController = new TokenController(loginRequestController);

    public static ProductRequestController getProductRequestController() {
        return productRequestController;
    }

    private static UserInfoRequestController userInfoRequestController = new UserInfoRequestController();
    private static OrderRequestController orderRequestController = new OrderRequestController();
    private static CleanRequestController cleanRequestController = new CleanRequestController();
    private static SmsRequestController smsRequestController = new SmsRequestController();

    public static LoginRequestController getLoginRequestController() {
        return loginRequestController;
    }

    public static TokenController getTokenController() {
        return tokenController;
    }

    public static UserInfoRequestController getUserInfoRequestController() {
        return userInfoRequestController;
    }

    public static OrderRequestController getOrderRequestController() {
        return orderRequestController;
    }

    public static CleanRequestController getCleanRequestController() {
        return cleanRequestController;
    }

    public static SmsRequestController getSmsRequestController() {
        return smsRequestController;
    }

    /**
     * Builds a new progress dialog on each call: not cancelable, titled Loading, with a set bar
     * colour. It returns the dialog without showing it, so no two requests share one dialog
     * object.
     */
    static public SweetAlertDialog getProgressDialog(Handler handler, Context context){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        return pDialog;
    }
}
