/*
 * Receives callbacks from the JPush SDK and only records each one to the app log. These cover
 * custom messages, the notification lifecycle, registration and connection changes, tag, alias and
 * mobile-number operation results, notification-settings checks and in-app message events. Every
 * override first hands the event to the JPushMessageReceiver superclass, so its default handling
 * still runs, and then writes one line that starts with TAG and the callback name. No state is
 * kept between calls, so each callback stands alone and they can arrive in any order.
 */
package com.pelrerex.hrbrid.common.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelrerex.hrbrid.util.LogUtil;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

	/**
	 * Shared prefix for every log line from this receiver, so all its callbacks can be filtered
	 * together; the callback name comes right after it.
	 */
	private static final String TAG = "JPush2R";

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		// Each override calls the superclass before logging, so removing a super call would drop
		// that event's default handling, not just its log line.
		super.onMessage(context, customMessage);
		// The message is joined into the string, so its toString form is logged; a null message
		// prints as "null" instead of throwing.
		LogUtil.log(TAG + " onMessage:" + customMessage);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		super.onNotifyMessageOpened(context, message);
		LogUtil.log(TAG + " onNotifyMessageOpened:" + message);
	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		super.onNotifyMessageArrived(context, message);
		LogUtil.log(TAG + " onNotifyMessageArrived:" + message);
	}

	@Override
	public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
		super.onNotifyMessageUnShow(context, message);
		LogUtil.log(TAG + " onNotifyMessageUnShow:" + message);
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
		super.onNotifyMessageDismiss(context, message);
		LogUtil.log(TAG + " onNotifyMessageDismiss:" + message);
	}

	@Override
	public void onRegister(Context context, String registrationId) {
		super.onRegister(context, registrationId);
		// The registration id is logged in full, and a null id prints as "null".
		LogUtil.log(TAG + " onRegister:" + registrationId);
	}

	@Override
	public void onConnected(Context context, boolean connected) {
		super.onConnected(context, connected);
		// The boolean is written as true or false, for example "JPush2R onConnected:false" when
		// the connection drops.
		LogUtil.log(TAG + " onConnected:" + connected);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		super.onCommandResult(context, cmdMessage);
		LogUtil.log(TAG + " onCommandResult:" + cmdMessage);
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		super.onMultiActionClicked(context, intent);
		LogUtil.log(TAG + " onMultiActionClicked:" + intent);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
		LogUtil.log(TAG + " onTagOperatorResult:" + jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
		LogUtil.log(TAG + " onCheckTagOperatorResult:" + jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
		LogUtil.log(TAG + " onAliasOperatorResult:" + jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
		LogUtil.log(TAG + " onMobileNumberOperatorResult:" + jPushMessage);
	}

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
		super.onNotificationSettingsCheck(context, isOn, source);
		// Both arguments are written as given. For example, isOn true with source 1 logs "JPush2R
		// onNotificationSettingsCheck:true,i:1".
		LogUtil.log(TAG + " onNotificationSettingsCheck:" + isOn + ",i:" + source);
	}

	@Override
	public void onInAppMessageArrived(Context context, NotificationMessage message) {
		super.onInAppMessageArrived(context, message);
		LogUtil.log(TAG + " onInAppMessageArrived:" + message);
	}

	@Override
	public void onInAppMessageClick(Context context, NotificationMessage message) {
		super.onInAppMessageClick(context, message);
		LogUtil.log(TAG + " onInAppMessageClick:" + message);
	}

	@Override
	public void onInAppMessageDismiss(Context context, NotificationMessage message) {
		super.onInAppMessageDismiss(context, message);
		LogUtil.log(TAG + " onInAppMessageDismiss:" + message);
	}

	@Override
	public void onInAppMessageUnShow(Context context, NotificationMessage message) {
		super.onInAppMessageUnShow(context, message);
		LogUtil.log(TAG + " onInAppMessageUnShow:" + message);
	}

	@Override
	public void onPullInAppResult(Context context, JPushMessage message) {
		super.onPullInAppResult(context, message);
		// This callback follows the same pattern: the superclass handles the result first, then
		// the message is logged.
		LogUtil.log(TAG + " onPullInAppResult:" + message);
	}

}
