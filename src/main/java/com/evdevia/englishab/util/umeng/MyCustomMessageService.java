/*
 * Receives push payloads from the Umeng push SDK, parses the JSON carried in the intent's "body"
 * extra, and dispatches on the message's display type. Notification messages become a locally
 * built system notification. A click on it opens MyCustomNotificationClickActivity with the raw
 * message, and dismissing it uses the SDK's own dismiss intent. The display is then reported
 * through UTrack. Custom messages are only logged, and any other display type is ignored.
 */
package com.evdevia.englishab.util.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.evdevia.englishab.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyCustomMessageService extends UmengMessageService {
    private static final String TAG = MyCustomMessageService.class.getSimpleName();

    //处理消息的回调
    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG, "onMessage");
        try {
            // 可以通过body取得消息体
            String message = intent.getStringExtra("body");
            // Any exception from reading or parsing the body is caught below and only printed, so
            // that message is dropped.
            UMessage msg = new UMessage(new JSONObject(message));
            if ("notification".equals(msg.display_type)){
                handleNotificationMessage(msg);
            }else if("custom".equals(msg.display_type)){
                handleCustomMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理自定义消息
     * @param msg
     */
    private void handleCustomMessage(UMessage msg) {
        Log.i(TAG, "handleCustomMessage: " + msg.getRaw().toString());
    }

    /**
     * 处理通知消息，自行构建并展示通知
     * @param msg
     */
    private void handleNotificationMessage(UMessage msg) {
        if (msg != null) {
            // The builder is created per message, so each notification carries only that message's
            // title, text and ticker.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From Android 8.0 a notification needs a channel id, so the SDK's default channel
            // supplies it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = UPushNotificationChannel.getDefaultMode(this);
                builder = new Notification.Builder(this, channel.getId());
            }
            else {
                builder = new Notification.Builder(this);
            }
            builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true);
            Notification notification = builder.getNotification();
            PendingIntent contentIntent = getClickPendingIntent(this, msg);
            notification.deleteIntent = getDismissPendingIntent(this, msg);
            notification.contentIntent = contentIntent;
            // The id is the time since boot cast to int, so successive notifications normally get
            // different ids and do not replace one another.
            manager.notify((int) SystemClock.elapsedRealtime(), notification);
            // Reports the display to the SDK only after the notification has been posted.
            UTrack.getInstance().trackMsgShow(msg, notification);
        }
    }

    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        // 通知使用自定义点击事件
        Intent clickIntent = new Intent(context, MyCustomNotificationClickActivity.class);
        clickIntent.setPackage(context.getPackageName());
        // Starting an activity from outside an activity context needs FLAG_ACTIVITY_NEW_TASK.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole raw JSON is passed on so the click activity can rebuild the same UMessage.
        clickIntent.putExtra(MyCustomNotificationClickActivity.EXTRA_BODY, msg.getRaw().toString());
        // A time-based request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
        // not overwrite an earlier notification's extras. FLAG_IMMUTABLE keeps other apps from
        // filling in or changing the intent.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        // A fresh handler is created only to obtain the SDK's dismiss PendingIntent for this
        // message.
        UmengMessageHandler handler = new UmengMessageHandler();
        return handler.getDismissPendingIntent(context, msg);
    }



}
