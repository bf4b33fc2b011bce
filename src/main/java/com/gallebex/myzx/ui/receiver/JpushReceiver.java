/*
 * Receives JPush broadcasts and turns them into stored state, app events or system notifications.
 * A registration ID is saved through SpUtils. Connection changes post RxBus codes 1 and 2, and
 * logout or ban messages post code 3. Any other custom message goes to showNotification. That
 * method picks a tap target from the login state and the extra's method field, fills custom big
 * and small layouts, and posts the notification either at once or after Glide loads the extra's
 * url image off the main thread. Opened and received notification actions are matched but do
 * nothing.
 */
package com.gallebex.myzx.ui.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.util.LogUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.activity.EntryActivity2;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.activity.MainActivity;
import com.gallebex.myzx.ui.activity.NewFriendActivity;
import com.gallebex.myzx.ui.activity.OrderDetailActivity2;
import com.gallebex.myzx.ui.activity.ReceiveCommentActivity;
import com.gallebex.myzx.ui.activity.ReceiveLikeActivity;
import com.gallebex.myzx.ui.activity.TrendDetailActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent carries no action, so there is nothing to dispatch.
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        LogUtils.log("action=============" + action);
        // Each branch matches the action string exactly. An action matching none of them is logged
        // and otherwise ignored.
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }
            // This is null when the key is absent, and the null is still stored as is.
            String registrationID = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.log("JpushReceiver============" + registrationID);
            //保存registrationID
            SpUtils.getInstance();
            // Saved under KEY_JPUSH_ID so other code can read the latest registration ID after
            // this broadcast ends.
            SpUtils.put("KEY_JPUSH_ID", registrationID);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
            //Jpush通道状态
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", true);
            LogUtils.log("connected=============" + connected);
            // The extra defaults to true, so a connection broadcast without it is treated as
            // connected and posts code 1.
            if (connected) {
                //连接状态改了是true就是连接上了
                //把这个状态丢出去
                RxBus.getDefault().post(1, "");
            } else {
                //连接状态改了是false就是断开连接了
                //把这个状态丢出去
                RxBus.getDefault().post(2, "");
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            //有自定义消息，展示一下
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String title = bundle.getString("cn.jpush.android.TITLE");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // These defaults mean an empty or absent extra reaches showNotification with empty
            // image, id and method, which gives a text-only notification opening MainActivity, or
            // the login page when logged out.
            JSONObject extraJson = null;
            String type = "";
            String image = "";
            String id = "";
            String method = "";
            try {
                if (!TextUtils.isEmpty(extra)) {
                    // A malformed extra throws here before any branch runs, so the message is
                    // dropped with no event and no notification.
                    extraJson = new JSONObject(extra);
                    // optString returns an empty string for missing keys, so each field is never
                    // null.
                    type = extraJson.optString("type");
                    image = extraJson.optString("url");
                    id = extraJson.optString("id");
                    method = extraJson.optString("method");
                }
                // Logout uses the push's own message body as its text, falling back to the
                // loginout string resource.
                if (TextUtils.equals("logout", type)) {
                    String loginout = message;
                    if (TextUtils.isEmpty(loginout)) {
                        loginout = context.getString(R.string.loginout);
                    }
                    //表示是退出登录，丢出个退出登录的事件
                    RxBus.getDefault().post(3, loginout);
                } else if (TextUtils.equals("disable_user", type)) {
                    // A ban takes its text from the extra's message field, not the push body. Both
                    // this and logout post code 3, so subscribers can tell them apart only by the
                    // text.
                    String loginout = null == extraJson ? "" : extraJson.optString("message");
                    if (TextUtils.isEmpty(loginout)) {
                        loginout = context.getString(R.string.banned);
                    }
                    //表示是禁用，丢出个禁用的事件
                    RxBus.getDefault().post(3, loginout);
                } else {
                    // Every other type, including an empty one, becomes a visible notification.
                    showNotification(context, title, message, image, id, method);
                }
            } catch (JSONException e) {
                //extra解析失败，忽略这条消息
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            //点击消息啊走这
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            //收到消息走这
        }
    }

    private void showNotification(final Context context, final String title, final String text, final String image, final String id, final String method) {
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same channel id is used for every push. Creating a channel with an existing id does
        // not add a second channel.
        String NOTIFY_channelId = "1";
        String NOTIFY_channelName = "channel_name";
        // Notification channels exist only from Android O, and builds before it ignore the channel
        // id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFY_channelId, NOTIFY_channelName, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        // Both layouts are filled only after build() below. That still works because notify is
        // called after they are filled.
        final RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_big);
        final RemoteViews mRemoteViewSmall = new RemoteViews(context.getPackageName(), R.layout.custom_notification_small);
        final Intent intent;
        PendingIntent pendingIntent;
        final Notification mNotification;
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFY_channelId)
                .setAutoCancel(true)
                .setContentText(text)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.app_logo)
                .setDefaults(Notification.DEFAULT_ALL);
        // A user counts as logged in only if user info exists and its userId is non-empty.
        // Otherwise every push opens EntryActivity2, whatever its method.
        if (null != AMTApplication.getUserInfo() && !TextUtils.isEmpty(AMTApplication.getUserInfo().getUserId())) {
            // Each target uses its own request code (1, 2, 3, 4, 5, 8, 9, or 0 for login). With
            // FLAG_UPDATE_CURRENT, a later push to the same target rewrites the earlier pending
            // intent's extras. For example, after order pushes with ids A and then B, tapping
            // either notification opens order B.
            if (TextUtils.equals(method, "orderInfo")) {
                //方法类型是订单信息，那么里面的id就是订单号
                intent = new Intent(context, OrderDetailActivity2.class);
                // NEW_TASK is needed to start an activity from a receiver's non-activity context.
                // CLEAR_TOP removes any activities stacked above an existing copy of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // For orderInfo the extra's id is passed on as the order number.
                intent.putExtra("ordernumber", id);
                pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else if (TextUtils.equals(method, "getGoodsInfo")) {
                //方法类型是商品信息，那么里面的id就是商品的itemId
                intent = new Intent(context, GoodsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // For getGoodsInfo the id is passed on as the goods itemid.
                intent.putExtra("itemid", id);
                pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else if (TextUtils.equals(method, "getNewFriend")) {
                //方法类型是好友消息
                intent = new Intent(context, NewFriendActivity.class);
                // The friend, comment and like screens get no id extra, only a plain launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else if (TextUtils.equals(method, "commentToMyDynamic")) {
                //方法类型是别人评论了我的动态
                intent = new Intent(context, ReceiveCommentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else if (TextUtils.equals(method, "myReceiveLike")) {
                //方法类型是别人给我的动态点了赞
                intent = new Intent(context, ReceiveLikeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else if (TextUtils.equals(method, "dynamicDetails")) {
                //动态详情
                intent = new Intent(context, TrendDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // For dynamicDetails the id is passed on as the trendId.
                intent.putExtra("trendId", id);
                pendingIntent = PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else {
                //直接打开首页
                intent = new Intent(context, MainActivity.class);
                // An empty or unrecognized method falls back to the main screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(context, 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }
        } else {
            //没登录，直接跳登录页
            intent = new Intent(context, EntryActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
        }
        // The custom layouts are set on the built Notification object, so they replace the
        // builder's standard content views.
        mNotification = mBuilder.build();
        // bigContentView is only supported from Jelly Bean, while the small layout is always
        // applied.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mNotification.bigContentView = mRemoteViews;
        }
        mNotification.contentView = mRemoteViewSmall;
        // With no image URL, the image view is hidden in both layouts and the notification is
        // posted right away.
        if (TextUtils.isEmpty(image)) {
            mRemoteViews.setViewVisibility(R.id.image, View.GONE);
            mRemoteViews.setImageViewResource(R.id.image, R.mipmap.app_logo);
            mRemoteViews.setTextViewText(R.id.title, title);
            mRemoteViews.setTextViewText(R.id.text, text);

            mRemoteViewSmall.setImageViewResource(R.id.image, R.mipmap.app_logo);
            mRemoteViewSmall.setViewVisibility(R.id.image, View.GONE);
            mRemoteViewSmall.setTextViewText(R.id.title, title);
            mRemoteViewSmall.setTextViewText(R.id.text, text);

            // The id is the current time in whole seconds. Two pushes within one second, for
            // example at 5000 ms and 5900 ms (both giving 5), share an id, and the second replaces
            // the first.
            mNotificationManager.notify(((int) (System.currentTimeMillis() / 1000)), mNotification);
        } else {
            // Glide's get() blocks until the image is loaded, so it runs on the io scheduler
            // instead of the receiver's main thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                    try {
                        // SIZE_ORIGINAL asks for the image at its full size with no downscaling.
                        Bitmap bitmap = Glide.with(context).asBitmap().load(image).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        emitter.onNext(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A load failure reaches the error consumer below, which still shows the
                        // text-only notification.
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(final Bitmap bitmap) throws Exception {
                            // On success the image is shown in both layouts before posting.
                            mRemoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            mRemoteViews.setImageViewBitmap(R.id.image, bitmap);
                            mRemoteViews.setTextViewText(R.id.title, title);
                            mRemoteViews.setTextViewText(R.id.text, text);

                            mRemoteViewSmall.setViewVisibility(R.id.image, View.VISIBLE);
                            mRemoteViewSmall.setImageViewBitmap(R.id.image, bitmap);
                            mRemoteViewSmall.setTextViewText(R.id.title, title);
                            mRemoteViewSmall.setTextViewText(R.id.text, text);

                            // The id is taken when the image finishes loading, not when the push
                            // arrived.
                            mNotificationManager.notify(((int) (System.currentTimeMillis() / 1000)), mNotification);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Repeats the no-image path so a failed download still shows the
                            // notification without the picture.
                            mRemoteViews.setViewVisibility(R.id.image, View.GONE);
                            mRemoteViews.setImageViewResource(R.id.image, R.mipmap.app_logo);
                            mRemoteViews.setTextViewText(R.id.title, title);
                            mRemoteViews.setTextViewText(R.id.text, text);

                            mRemoteViewSmall.setViewVisibility(R.id.image, View.GONE);
                            mRemoteViewSmall.setImageViewResource(R.id.image, R.mipmap.app_logo);
                            mRemoteViewSmall.setTextViewText(R.id.title, title);
                            mRemoteViewSmall.setTextViewText(R.id.text, text);

                            mNotificationManager.notify(((int) (System.currentTimeMillis() / 1000)), mNotification);
                        }
                    });
        }
    }
}
