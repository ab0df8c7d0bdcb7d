/*
 * Title-less Dialog that inflates dialog_common and offers setters for a title, a content text and
 * up to three buttons. setTitleText hides the title view for null or empty text. setButton labels
 * a button and also makes it visible, so each button keeps the visibility the layout gives it
 * until one of the three button setters is called.
 */
package com.pelrerex.hrbrid.common.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelrerex.hrbrid.R;

/**
 * 通用对话框: 标题, 内容, 最多三个按钮; 未设置的部分不显示
 */
public class CommonDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvContent;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setLeftButton(String name, View.OnClickListener listener) {
        setButton(R.id.btn_left, name, listener);
    }

    public void setMiddleButton(String name, View.OnClickListener listener) {
        setButton(R.id.btn_middle, name, listener);
    }

    public void setRightButton(String name, View.OnClickListener listener) {
        setButton(R.id.btn_right, name, listener);
    }

    /**
     * Calling this twice for the same id replaces the label and the listener rather than adding a
     * second handler.
     */
    private void setButton(int id, String name, View.OnClickListener listener) {
        Button button = findViewById(id);
        button.setText(name);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
