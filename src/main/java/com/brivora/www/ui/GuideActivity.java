/*
 * Shows the guide layout until the go button is tapped, then clears isFirstIn in first_pref, opens
 * MainActivity and finishes.
 */
package com.brivora.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivora.www.MainActivity;
import com.brivora.www.R;

/** 首次运行的引导页：记下已非首次运行，进入主界面 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // apply writes the flag asynchronously, so navigation does not wait on disk; finishing
        // afterwards keeps the guide off the back stack.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
