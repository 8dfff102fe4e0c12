/*
 * Extends the compat notification builder so that its content, visibility, sound and icon settings
 * live in public fields that callers can set directly. build() replays every field into the
 * builder through its setters and only then calls the real build, so the last value put in a field
 * wins. The overridden setters write into those same fields, so a value given through a setter
 * survives the replay.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder whose settings are held in plain fields and in {@link #notification}
 * (icon, ticker, when, defaults, sound); build() hands them to the builder first.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    /**
     * build() reads only the icon, tickerText, when, defaults and sound members of this object;
     * nothing else set on it is used.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int visibility;
    public boolean silent;
    public int badgeIconType;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /**
     * Makes the library's protected static trimmer public, so code outside a Builder subclass can
     * shorten over-long text the same way.
     */
    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        return NotificationCompat.Builder.limitCharSequenceLength(cs);
    }

    @Override
    public Notification build() {
        setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
                .setVisibility(visibility).setSilent(silent).setBadgeIconType(badgeIconType).setPriority(priority)
                .setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when)
                .setDefaults(notification.defaults).setSound(notification.sound);
        return super.build();
    }

    // The setters below keep their values in the fields above, so build() does not overwrite them.
    @Override
    public NotificationCompat.Builder setContentTitle(CharSequence title) {
        // The field holds a trimmed copy, while the raw title goes to the super setter, which
        // trims it as well, so both end up the same.
        contentTitle = limitCharSequenceLength(title);
        return super.setContentTitle(title);
    }

    @Override
    public NotificationCompat.Builder setContentText(CharSequence text) {
        contentText = limitCharSequenceLength(text);
        return super.setContentText(text);
    }

    @Override
    public NotificationCompat.Builder setDefaults(int defaults) {
        notification.defaults = defaults;
        return super.setDefaults(defaults);
    }
}
