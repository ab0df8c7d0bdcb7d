/*
 * Title-less dialog that inflates dialog_loading. Its only setter writes the message into that
 * layout's tv_content view.
 */
package com.pelrerex.hrbrid.common.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pelrerex.hrbrid.R;

/**
 * 加载中对话框: 转圈和一行提示
 */
public class LoadingDialog extends Dialog {
    private TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        mTvMessage = findViewById(R.id.tv_content);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
