/*
 * Wraps a Context and, on construction, looks up the system notification manager. On Android O and
 * later it also registers a notification channel whose visible name comes from a string resource.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.drawing.sketch.R;

public class NotificationContext extends ContextWrapper {
    public NotificationManager notificationManager;

    public NotificationContext(Context base) {
        super(base);
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older versions skip this block and
        // keep just the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = this.getString(R.string.file_manager_channel_name);
            // The channel is registered with IMPORTANCE_NONE, and the next lines also turn off
            // lights, vibration and the launcher badge.
            NotificationChannel channel = new NotificationChannel("DrawingRepository",
                    name, NotificationManager.IMPORTANCE_NONE);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            this.notificationManager.createNotificationChannel(channel);
        }
    }
}
