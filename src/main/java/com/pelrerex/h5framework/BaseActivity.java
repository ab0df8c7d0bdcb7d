/*
 * Subclasses supply the five abstract hooks. Because findView runs after initData, initData must
 * not touch views, while initUI and initListener can use what both earlier hooks set. The empty
 * onClick lets a subclass register itself as a click listener and override only the clicks it
 * needs.
 */
package com.pelrerex.h5framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 所有页面的基类: 设置布局后依次调用 initData, findView, initUI, initListener
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * TAG is the runtime subclass's simple name, so WebActivity logs start with "WebActivity".
     */
    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getActivityLayout());
        initData();
        findView();
        initUI();
        initListener();
    }

    protected abstract int getActivityLayout();

    protected abstract void initData();

    protected abstract void findView();

    protected abstract void initUI();

    protected abstract void initListener();

    protected Context getContext() {
        return this;
    }

    protected void startActivity4I(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }
}
