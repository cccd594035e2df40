/*
 * Callback the controllers hand to processRequest to receive one call's outcome.
 */
package com.example.bottombar.utils.okhttp;

public interface RequestCallback {

    void onSuccess(Object data);

    void networkUnavailable();

    void onError(String msg);
}
