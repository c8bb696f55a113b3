/*
 * Shows one status-bar notification for the lesson period being played, in a custom layout with
 * its title, a play/pause button and a next button that broadcast to StatusBarActionReceiver. A
 * single shared instance is used, and attachService must run first, since it supplies the Context
 * and NotificationManager the other calls use. notifyPeriodChanged assembles the notification
 * through buildNotification and buildRemoteViews and posts it under a fixed ID, so each call
 * replaces the last, while cancelNotification removes it. The remaining private methods test
 * whether the system's default notification text is dark by inflating a default notification
 * layout and comparing its text color with black.
 */
package com.ralnelio.libmedia.musicplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libmedia.R;

import java.util.ArrayList;
import java.util.List;

public class MusicNotifier {
    /**
     * Fixed ID, so every post from notifyPeriodChanged replaces the one notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 0x66;
    /**
     * Used on API 26 and above; the builder in buildNotification and the channel created in
     * notifyPeriodChanged must share this ID.
     */
    private static final String CHANNEL_ID = "lesson_play";
    /**
     * Set only by attachService and used as the Context for the notification and its views, so it
     * must be attached before any notify call.
     */
    private LessonPlayService service;
    private NotificationManager notificationManager;

    private MusicNotifier() {
    }

    /**
     * The instance is created when InstanceHolder is first loaded, and class initialization runs
     * once even across threads.
     */
    public static MusicNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must precede notifyPeriodChanged and cancelNotification, which dereference
     * notificationManager; calling it again switches to the new service.
     */
    public void attachService(LessonPlayService service) {
        this.service = service;
        notificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A null period returns at once without posting anything. The play/pause state shown is the
     * player's own.
     */
    public void notifyPeriodChanged(LessonPeriod watchRecordPeriod) {
        if (watchRecordPeriod == null) {
            return;
        }
        //如果版本高于8.0
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26; creating one whose ID already exists adds no second
            // channel, so repeating this on each change is harmless. Low importance posts without
            // sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "课程播放", NotificationManager.IMPORTANCE_LOW));
        }
        // The play/pause state is read once, when posting; the notification shows a new state only
        // after this method runs again.
        notificationManager.notify(NOTIFICATION_ID, buildNotification(service, watchRecordPeriod,
                MusicPlayer.getInstance().isPlaying()));
    }

    public void notifyPeriodLoaded(LessonPeriod watchRecordPeriod) {
        if (watchRecordPeriod == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
        }
    }

    /**
     * cancelAll removes every notification this app has posted, not only the one under
     * NOTIFICATION_ID.
     */
    public void cancelNotification() {
        notificationManager.cancelAll();
    }

    /**
     * Tapping the notification opens an activity named by its class name. CLEAR_TOP
     * with SINGLE_TOP reuses an existing instance. NEW_TASK is needed to start it from outside an
     * activity. Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any earlier
     * PendingIntent.
     */
    private Notification buildNotification(Context context, LessonPeriod watchRecordPeriod
            , boolean isPlaying) {
        Intent mIntent = new Intent().setClassName(context,
                "com.priroria.libpano.view.HistoryDetailActivity");
        mIntent.putExtra("com.uutele.impart.base.playlesson.notification", true);
        mIntent.putExtra("EXTRA_ROOM_ID", watchRecordPeriod.getRoomId());
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mPendingIntent =
                PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The constructor taking a channel ID exists only from API 26; older versions use the
        // plain builder.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        return builder
                .setSmallIcon(R.drawable.moudule_pano_icon_history_last)
                .setContentIntent(mPendingIntent)
                .setCustomContentView(buildRemoteViews(context, watchRecordPeriod, isPlaying))
                .build();
    }

    /**
     * Both buttons send the same action and differ only in an extra. Intents that differ only in
     * extras count as the same PendingIntent, so they need distinct request codes (0 and 1).
     * Otherwise FLAG_UPDATE_CURRENT would let the second overwrite the first. The intents name the
     * receiver, since implicit broadcasts no longer reach receivers declared in the manifest.
     */
    private RemoteViews buildRemoteViews(Context context, LessonPeriod watchRecordPeriod
            , boolean isPlaying) {
        String title = watchRecordPeriod.getPeriodName();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_play_lesson_notification);
        remoteViews.setTextViewText(R.id.tv_title, title);
        // Derived from the system's default notification text color, then passed to both icon
        // pickers.
        boolean isDarkTextColor = isDarkTextColor(service);

        //播放
        Intent pause_btn = new Intent(StatusBarActionReceiver.ACTION_STATUS_BAR);
        pause_btn.setClass(context, StatusBarActionReceiver.class);
        pause_btn.putExtra(StatusBarActionReceiver.EXTRA_KEY
                , StatusBarActionReceiver.VALUE_PLAY_PAUSE);
        PendingIntent play_pause_button =
                PendingIntent.getBroadcast(context, 0, pause_btn, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.iv_play_pause
                , pickPlayPauseIcon(isDarkTextColor, isPlaying));
        remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, play_pause_button);

        //下一曲
        Intent next_btn = new Intent(StatusBarActionReceiver.ACTION_STATUS_BAR);
        next_btn.setClass(context, StatusBarActionReceiver.class);
        next_btn.putExtra(StatusBarActionReceiver.EXTRA_KEY
                , StatusBarActionReceiver.VALUE_NEXT);
        PendingIntent next_button =
                PendingIntent.getBroadcast(context, 1, next_btn, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.iv_next,
                pickNextIcon(isDarkTextColor));
        remoteViews.setOnClickPendingIntent(R.id.iv_next, next_button);

        return remoteViews;
    }

    private int pickNextIcon(boolean isDarkTextColor) {
        return R.drawable.moudule_pano_icon_history_last;
    }

    private int pickPlayPauseIcon(boolean isDarkTextColor, boolean isPlaying) {
        return isPlaying ? R.drawable.moudule_pano_icon_history_last
                : R.drawable.moudule_pano_icon_history_last;
    }

    /**
     * True when the default notification text lies within distance 180 of black, that is, when the
     * system draws dark text.
     */
    private boolean isDarkTextColor(Context context) {
        return isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Builds an empty default notification and inflates its standard content layout so the
     * system's own text color can be read. It falls back to black when the notification carries no
     * content view.
     */
    private int getNotificationTextColor(Context context) {
        Notification notification = new Notification.Builder(context).build();
        RemoteViews remoteViews = notification.contentView;
        if (remoteViews == null) {
            return Color.BLACK;
        }
        int layoutId = remoteViews.getLayoutId();
        ViewGroup notificationLayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(layoutId, null, false);
        // The system title view is preferred; without it, the color comes from a TextView found by
        // walking the whole layout.
        TextView title = notificationLayout.findViewById(android.R.id.title);
        if (title != null) {
            return title.getCurrentTextColor();
        } else {
            return getTextColorFromGroup(notificationLayout);
        }
    }

    /**
     * Collects the TextViews depth-first and keeps the last one that passes the size check; a
     * layout with no TextView yields black.
     */
    private int getTextColorFromGroup(ViewGroup notificationLayout) {
        List<TextView> textViews = new ArrayList<>();
        collectTextViews(notificationLayout, textViews);
        TextView targetTextView = null;
        for (TextView textView : textViews) {
            // Any non-negative text size passes, so in practice the last TextView collected is the
            // one used.
            boolean widthEnough = textView.getTextSize() > -1.0F;
            if (widthEnough) {
                targetTextView = textView;
            }
        }
        if (targetTextView != null) {
            return targetTextView.getCurrentTextColor();
        }
        return Color.BLACK;
    }

    /**
     * Recursive depth-first walk: children are visited in index order, and only leaf TextViews are
     * added.
     */
    private void collectTextViews(View notificationLayout, List<TextView> textViews) {
        if (notificationLayout instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) notificationLayout;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectTextViews(viewGroup.getChildAt(i), textViews);
            }
        } else if (notificationLayout instanceof TextView) {
            textViews.add((TextView) notificationLayout);
        }
    }

    /**
     * Treats both colors as points in RGB space and calls them similar when their Euclidean
     * distance is under 180, out of about 441.7 between black and white. Comparing grays with
     * black, channel value 103 gives about 178.4 and counts as similar, while 104 gives about
     * 180.1 and does not.
     */
    private boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced to opaque, so only red, green and blue affect the distance.
        int simpleColor1 = color1 | 0xff000000;
        int simpleColor2 = color2 | 0xff000000;
        int diffRed = Color.red(simpleColor1) - Color.red(simpleColor2);
        int diffGreen = Color.green(simpleColor1) - Color.green(simpleColor2);
        int diffBlue = Color.blue(simpleColor1) - Color.blue(simpleColor2);
        // Each squared difference is at most 255 * 255, so the int sum cannot overflow before the
        // square root.
        double distance = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        return distance < 180.0D;
    }

    /**
     * This class is not loaded until getInstance first touches it, so the notifier is not created
     * before then.
     */
    private static class InstanceHolder {
        private static MusicNotifier INSTANCE = new MusicNotifier();
    }
}
