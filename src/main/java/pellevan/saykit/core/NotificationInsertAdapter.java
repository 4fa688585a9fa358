/*
 * Room insert adapter that writes one Notification into the notifications table. It binds the
 * eleven fields to the placeholders of an INSERT OR REPLACE statement in column order.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.notification.model.Notification;

public final class NotificationInsertAdapter extends EntityInsertAdapter {
   public NotificationInsertAdapter(NotificationDaoImpl dao) {
   }

   @Override
   public final void bind(SQLiteStatement statement, Object item) {
      Notification notification = (Notification) item;
      statement.bindText(1, notification.getId());
      statement.bindText(2, notification.getTitle());
      // Message, deeplink and icon are nullable and bind SQL NULL when absent. Id, title, trigger
      // and trigger type are bound as text directly.
      String value = notification.getMessage();
      if (value == null) {
         statement.bindNull(3);
      } else {
         statement.bindText(3, value);
      }

      value = notification.getDeeplink();
      if (value == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, value);
      }

      value = notification.getIcon();
      if (value == null) {
         statement.bindNull(5);
      } else {
         statement.bindText(5, value);
      }

      // The boolean is stored as an integer, 1 for recurring and 0 otherwise.
      statement.bindLong(6, (long) (notification.isRecurring() ? 1 : 0));
      // The trigger type is stored as its value string.
      statement.bindText(7, notification.getTriggerType().value);
      statement.bindText(8, notification.getTriggerJson());
      statement.bindLong(9, notification.getAddedAt());
      Long lastTriggerTime = notification.getLastTriggerTime();
      // Either trigger time may be missing and is then bound as NULL.
      if (lastTriggerTime == null) {
         statement.bindNull(10);
      } else {
         statement.bindLong(10, lastTriggerTime);
      }

      Long nextTriggerTime = notification.getNextTriggerTime();
      if (nextTriggerTime == null) {
         statement.bindNull(11);
      } else {
         statement.bindLong(11, nextTriggerTime);
      }
   }

   @Override
   public final String createQuery() {
      // OR REPLACE makes a row that clashes with an existing key overwrite that row instead of
      // failing the insert.
      return "INSERT OR REPLACE INTO `notifications` (`id`,`title`,`message`,`deeplink`,`icon`,`recurring`,`trigger_type`,`trigger`,`added_at`,`last_trigger_time`,`next_trigger_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
   }
}
