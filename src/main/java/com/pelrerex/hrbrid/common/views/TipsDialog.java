/*
 * Single-button CommonDialog that shows a message and puts the button in the right slot. A click
 * always dismisses first and then forwards to the optional listener, so a null listener simply
 * closes the dialog.
 */
package com.pelrerex.hrbrid.common.views;

import android.content.Context;
import android.view.View;

/**
 * 提示框: 一段提示和一个按钮, 点击按钮关闭对话框并回调
 */
public class TipsDialog extends CommonDialog {

    public TipsDialog(Context context, String message, String buttonName, final View.OnClickListener listener) {
        super(context);
        setContent(message);
        setRightButton(buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
