/*
 * Posts local notifications that reopen the app's launch activity, and maintains the "default"
 * channel they use. show checks that notifications are enabled and POST_NOTIFICATIONS is granted,
 * then ensures the channel. It builds an immutable PendingIntent with marker and deeplink extras,
 * resolves an icon, and posts under the caller's tag with a fixed id. Failures are logged, and
 * most also emit an error event. show returns true only when notify completes. Every service comes
 * from the delegate, and construction launches ClearNotificationsCoroutine.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import pellevan.saykit.R;
import pellevan.shared.manager.PermissionManager;

public final class NotificationPresenter implements NotificationDisplay, NotificationDependencies {
    public final NotificationDependencies delegate;

    public NotificationPresenter(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
        // Reading getLazyScope().getValue() forces the lazy scope into existence. The coroutine is
        // scheduled at construction, and the constructor returns without waiting for it.
        BuildersKt.launch((CoroutineScope) dependencyContainer.getLazyScope().getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ClearNotificationsCoroutine(this).invoke(continuation));
    }

    public final void cancelNotification(String str) {
        // Uses the same fixed id as show's notify call, so passing the tag given to show removes
        // that notification; a null tag matches a notification posted with a null tag.
        getNotificationManager().cancel(str, 1000667);
    }

    public final void ensureChannel(boolean z) {
        Object result;
        // With z true, an existing "default" channel is left alone; with z false, the channel is
        // passed to createNotificationChannel again even if it exists.
        if (z && getNotificationManager().getNotificationChannel("default") != null) {
            return;
        }
        try {
            Integer valueOf = Integer.valueOf(getContext().getApplicationInfo().labelRes);
            // A labelRes of 0 means the app has no label resource, so the channel falls back to
            // the name "Default".
            if (valueOf.intValue() == 0) {
                valueOf = null;
            }
            String string = valueOf != null ? getContext().getString(valueOf.intValue()) : null;
            if (string == null) {
                string = "Default";
            }
            // The id "default" must match the channel id the builder uses in show; importance 4
            // and the badge setting are applied only here.
            NotificationChannel notificationChannel = new NotificationChannel("default", string, 4);
            notificationChannel.setShowBadge(true);
            getNotificationManager().createNotificationChannel(notificationChannel);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            // Channel errors are captured and logged rather than thrown, so show continues and
            // posts to the "default" id either way.
            result = ResultKt.createFailure(th);
        }
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            LogUtil.logError(getLogger(), "NotificationPresenter", "createNotificationChannel", "Can't create a notification channel", failure);
            ErrorEvents.log(getEventLogger(), "cant create a notification channel", failure, 1020);
        }
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    public final boolean show(String tag, String title, String text, String iconName, String deeplink) {
        Object result;
        if (!getNotificationManager().areNotificationsEnabled()) {
            LogUtil.log(getLogger(), "NotificationPresenter", "show", "Notifications are disabled");
            return false;
        } else if (!getPermissionManager().hasPermission("android.permission.POST_NOTIFICATIONS")) {
            LogUtil.log(getLogger(), "NotificationPresenter", "show", "Notifications permission is not granted");
            return false;
        } else {
            ensureChannel(true);
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // that case ends show with false below.
            Intent launchIntentForPackage = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            if (launchIntentForPackage != null) {
                // SINGLE_TOP reuses an activity already on top instead of stacking a new one. The
                // extras let the launched activity tell it came from a notification and read the
                // deeplink.
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntentForPackage.putExtra("saykit.notification", true);
                if (deeplink != null) {
                    launchIntentForPackage.putExtra("saykit.notification_deeplink", deeplink);
                }
            }
            // The request code is taken from the tag, or is 1000667 when there is no tag. A null
            // launch intent leaves no PendingIntent, and show() returns false with code 1022.
            final PendingIntent activity = launchIntentForPackage != null ? PendingIntent.getActivity(getContext(), tag != null ? tag.hashCode() : 1000667, launchIntentForPackage, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE) : null;
            if (activity == null) {
                LogUtil.logError(getLogger(), "NotificationPresenter", "show", "Can't create activity intent", null);
                ErrorEvents.log(getEventLogger(), "cant create activity intent", null, 1022);
                return false;
            }
            final int intValue;
            // With no icon name, a name that resolves to id 0, or a lookup that throws,
            // R.drawable.notification_icon is used.
            if (iconName == null) {
                intValue = R.drawable.notification_icon;
            } else {
                try {
                    int identifier = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
                    result = identifier != 0 ? Integer.valueOf(identifier) : null;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (failure != null) {
                    LogUtil.logError(getLogger(), "NotificationPresenter", "show", "Can't find drawable resource " + iconName, failure);
                }
                Integer num = (Integer) (result instanceof Result.Failure ? null : result);
                intValue = num != null ? num.intValue() : R.drawable.notification_icon;
            }
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "default");
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setSmallIcon(intValue);
            builder.setContentIntent(activity);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            try {
                NotificationManagerCompat.from(getContext());
                // Posting with the caller's tag and the fixed id replaces any earlier notification
                // that used the same tag.
                getNotificationManager().notify(tag, 1000667, notification);
                LogUtil.log(getLogger(), "NotificationPresenter", "show", "Notification has been shown");
                result = Boolean.TRUE;
            } catch (Throwable th2) {
                result = ResultKt.createFailure(th2);
            }
            Throwable showFailure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (showFailure != null) {
                getLogger().logException("Can't show a notification", showFailure);
                ErrorEvents.log(getEventLogger(), "cant show a notification", showFailure, 1020);
            }
            // result holds Boolean.TRUE on success and a failure otherwise, so the return is true
            // only when notify did not throw.
            Boolean bool = (Boolean) (!(result instanceof Result.Failure) ? result : null);
            return bool != null ? bool.booleanValue() : false;
        }
    }

    @Override
    public final PermissionManager getPermissionManager() {
        return this.delegate.getPermissionManager();
    }

    @Override
    public final EventLogger getEventLogger() {
        return this.delegate.getEventLogger();
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }

    @Override
    public final NotificationManager getNotificationManager() {
        return this.delegate.getNotificationManager();
    }
}
