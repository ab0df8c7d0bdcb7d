/*
 * Static helpers that build CommonDialog instances for an Activity: a two-button dialog whose
 * clicks go to a UnifiedButtonListender, a content-only tip that closes itself after a delay, and
 * a mobile-data guard that either continues at once or asks first. showLiuLiangDialogIfNeed builds
 * on showUnifiedDialog with a non-cancelable dialog, so the user must pick one of the two buttons.
 * Each of those buttons dismisses the dialog before calling the LiuliangOperation.
 */
package com.pelrerex.hrbrid.common.views;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.common.bean.DialogBean;

public class DialogUtil {

    public interface LiuliangOperation {
        void onConfirm();

        void onCancel();
    }

    /**
     * 标题, 内容和左右两个按钮的对话框, 按钮的处理交给 listener
     */
    public static void showUnifiedDialog(Activity activity, DialogBean bean,
                                         final UnifiedButtonListender listener, boolean cancelable) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setTitleText(bean.getTitle());
        dialog.setContent(bean.getContent());
        dialog.setLeftButton(bean.getBtnLeftName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the dialog and must dismiss it itself; these click
                // handlers never do.
                listener.leftButton(dialog);
            }
        });
        dialog.setRightButton(bean.getBtnRightName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightButton(dialog);
            }
        });
        dialog.show();
    }

    /**
     * 显示一段提示, millis 毫秒后自动关闭
     */
    public static void showTips(Activity activity, String text, long millis) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setContent(text);
        dialog.show();
        // new Handler() binds to the calling thread's Looper, so showTips must be called on a
        // thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismissal is skipped when the dialog was already closed within millis.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, millis);
    }

    /**
     * 使用移动数据时先询问用户, 否则直接继续
     */
    public static void showLiuLiangDialogIfNeed(Activity activity, final LiuliangOperation operation) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or any type other than mobile such as Wi-Fi, means proceed: onConfirm
        // runs synchronously and no dialog is shown.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            operation.onConfirm();
            return;
        }
        DialogBean bean = new DialogBean();
        bean.setContent(activity.getString(R.string.mobile_data_tip));
        bean.setBtnLeftName(activity.getString(R.string.cancel));
        bean.setBtnRightName(activity.getString(R.string.confirm));
        showUnifiedDialog(activity, bean, new UnifiedButtonListender() {
            @Override
            public void rightButton(CommonDialog dlg) {
                dlg.dismiss();
                operation.onConfirm();
            }

            @Override
            public void leftButton(CommonDialog dlg) {
                dlg.dismiss();
                operation.onCancel();
            }
        }, false);
    }
}
