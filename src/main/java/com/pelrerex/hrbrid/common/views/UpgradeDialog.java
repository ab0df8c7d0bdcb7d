/*
 * Non-cancelable CommonDialog offering the version found by the last update check. Its title and
 * body are read from GlobalInfo.appVerInfo when the constructor runs, with ignore on the left,
 * close in the middle and upgrade on the right. Every button dismisses the dialog and then calls
 * the matching OperationListener method, so setOperationListener must be called before the dialog
 * is shown.
 */
package com.pelrerex.hrbrid.common.views;

import android.content.Context;
import android.view.View;

import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.util.GlobalInfo;

/**
 * 新版本提示框: 升级, 忽略此版本, 关闭
 */
public class UpgradeDialog extends CommonDialog {
    /**
     * This listener is read at click time, so replacing it while the dialog is open takes effect
     * on the next click.
     */
    private OperationListener mOperationListener;

    public interface OperationListener {
        void onUpgrade();

        void onIgnor();

        void onClose();
    }

    public UpgradeDialog(Context context) {
        super(context);
        setCancelable(false);
        setTitleText(context.getString(R.string.new_version, GlobalInfo.appVerInfo.newVerName));
        setContent(GlobalInfo.appVerInfo.newVerDesc);
        setLeftButton(context.getString(R.string.ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOperationListener.onIgnor();
            }
        });
        setMiddleButton(context.getString(R.string.close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOperationListener.onClose();
            }
        });
        setRightButton(context.getString(R.string.upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOperationListener.onUpgrade();
            }
        });
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }
}
