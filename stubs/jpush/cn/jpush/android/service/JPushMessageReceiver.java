/*
 * Stand-in for the JPush Android SDK's receiver base class, which no package registry serves.
 * It keeps the callbacks that the app overrides, each with an empty default body. A broadcast
 * that reaches it is handed on to onMessage as a CustomMessage made from the broadcast's extras.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * In this stub any broadcast, whatever its action, becomes a CustomMessage for onMessage, and
     * no other callback is ever called from here, unlike the JPush SDK, which hands its broadcasts
     * to the matching callback such as onRegister or onNotifyMessageArrived.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        CustomMessage message = new CustomMessage();
        message.messageId = intent.getStringExtra(CustomMessage.EXTRA_MSG_ID);
        message.title = intent.getStringExtra(CustomMessage.EXTRA_TITLE);
        message.message = intent.getStringExtra(CustomMessage.EXTRA_MESSAGE);
        message.contentType = intent.getStringExtra(CustomMessage.EXTRA_CONTENT_TYPE);
        message.extra = intent.getStringExtra(CustomMessage.EXTRA_EXTRA);
        onMessage(context, message);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onInAppMessageArrived(Context context, NotificationMessage message) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage message) {
    }

    public void onInAppMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onInAppMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onPullInAppResult(Context context, JPushMessage message) {
    }
}
