package com.alratec.zjhj.util.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Clicks of the views that get this activity as listener arrive in clickView. */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        clickView(v);
    }

    public abstract void clickView(View v);
}
