/*
 * CommonDialog for a yes/no question where the labels are resolved from resource ids first and the
 * buttons are attached later. setBtnLabel must run before the two listener setters, because those
 * pass the stored labels. The yes listener goes on the left button and the no listener on the
 * right.
 */
package com.pelrerex.hrbrid.common.views;

import android.content.Context;
import android.view.View;

/**
 * 两个按钮的询问框: yes 在左, no 在右, 由调用方关闭
 */
public class YesNoDialog extends CommonDialog {
    private String mYesLabel;
    private String mNoLabel;

    public YesNoDialog(Context context) {
        super(context);
    }

    /**
     * @param titleId 标题资源, 0 表示没有标题
     */
    public void setInfo(int titleId, String message) {
        setTitleText(titleId == 0 ? null : getContext().getString(titleId));
        setContent(message);
    }

    public void setBtnLabel(int yesId, int noId) {
        mYesLabel = getContext().getString(yesId);
        mNoLabel = getContext().getString(noId);
    }

    public void setOnYesBtnClickListener(View.OnClickListener listener) {
        setLeftButton(mYesLabel, listener);
    }

    public void setOnNoBtnClickListener(View.OnClickListener listener) {
        setRightButton(mNoLabel, listener);
    }
}
