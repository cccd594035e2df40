/*
 * Has no layout of its own. On creation it reads LinkedME link data from the "lmLinkProperties"
 * extra; when LinkedME marks the user as new and the link carries a userId parameter, it stores
 * that id as the inviter through MyPreference. It then finishes at once.
 */
package com.example.bottombar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.bottombar.MyApplication;
import com.microquation.linkedme.android.util.LinkProperties;

public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null){
            LinkProperties linkedDemo = getIntent().getParcelableExtra("lmLinkProperties");
            if(linkedDemo != null){
                System.out.println("linkedDemo=" + linkedDemo.getControlParams());
                if(linkedDemo.isLMNewUser()){
                    String userId = linkedDemo.getControlParams().get("userId");
                    if(userId != null){
                        // Long.parseLong throws NumberFormatException if userId is not numeric.
                        MyApplication.getApplication().getMyPreference().saveInviterId(Long.parseLong(userId));
                    }
                }
            }
        }

        finish();
    }
}
