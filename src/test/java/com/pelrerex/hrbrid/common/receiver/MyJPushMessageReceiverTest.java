/*
 * Checks that MyJPushMessageReceiver writes a debug log starting with "JPush2R" for push events.
 * It covers a custom message delivered as a broadcast and two callbacks called directly.
 */
package com.pelrerex.hrbrid.common.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.CustomMessage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    /**
     * The log must be at DEBUG level, and a prefix match is enough, so fields after the compared
     * part of the text are ignored.
     */
    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.DEBUG && item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushEventsAreLogged() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        // The action plus the app's package as category are what the test expects the app's
        // receiver to be registered for. Only the message extra is set, so messageId and title
        // show as null.
        push.addCategory(app.getPackageName());
        push.putExtra(CustomMessage.EXTRA_MESSAGE, "hello from push");
        app.sendBroadcast(push);
        // Broadcasts are delivered on the main looper, so it is idled before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("JPush2R onMessage:CustomMessage{messageId='null', title='null', message='hello from push'"));

        MyJPushMessageReceiver receiver = new MyJPushMessageReceiver();
        receiver.onConnected(app, false);
        receiver.onNotificationSettingsCheck(app, true, 1);
        assertTrue(logged("JPush2R onConnected:false"));
        assertTrue(logged("JPush2R onNotificationSettingsCheck:true,i:1"));
    }
}
