/*
 * Shows the about screen from the activity_about layout and adds no other behavior.
 */
package com.ellara.selfiecamera.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ellara.selfiecamera.R;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
