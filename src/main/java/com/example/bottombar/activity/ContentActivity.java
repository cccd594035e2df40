/*
 * Shows the string from the "content" intent extra in the single TextView of the activity_content
 * layout.
 */
package com.example.bottombar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.bottombar.R;

public class ContentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(getIntent().getStringExtra("content"));
    }
}
