package pellevan.saykit.core;

import pellevan.saykit.feature.notification.model.Notification;

public final class NotificationInsertAdapter extends androidx.room.i_2 {
   public NotificationInsertAdapter(NotificationDaoImpl dao) {
   }

   /**
    * Binds all 11 placeholders in order, so each index must match the column at that position in
    * createQuery. Nullable values are bound as SQL NULL through g.
    */
   @Override
   public final void bind(U2.d_2 statement, Object item) {
      Notification notification = (Notification) item;
      statement.F0(1, notification.getIcon());
      statement.F0(2, notification.getTitle());
      String value = notification.getMessage2();
      if (value == null) {
         statement.g(3);
      } else {
         statement.F0(3, value);
      }

      value = notification.getMessage();
      if (value == null) {
         statement.g(4);
      } else {
         statement.F0(4, value);
      }

      value = notification.getDeeplink();
      if (value == null) {
         statement.g(5);
      } else {
         statement.F0(5, value);
      }

      // The boolean is stored as 1 or 0.
      statement.c(6, (long) (notification.isRecurring() ? 1 : 0));
      statement.F0(7, notification.getTriggerType().value);
      statement.F0(8, notification.getTriggerJson());
      statement.c(9, notification.getAddedAt());
      Long lastTriggerTime = notification.getLastTriggerTime();
      if (lastTriggerTime == null) {
         statement.g(10);
      } else {
         statement.c(10, lastTriggerTime);
      }

      Long nextTriggerTime = notification.getNextTriggerTime();
      if (nextTriggerTime == null) {
         statement.g(11);
      } else {
         statement.c(11, nextTriggerTime);
      }
   }

   @Override
   public final String createQuery() {
      // A row that conflicts on a key is replaced rather than making the insert fail.
      return "INSERT OR REPLACE INTO `notifications` (`id`,`title`,`message`,`deeplink`,`icon`,`recurring`,`trigger_type`,`trigger`,`added_at`,`last_trigger_time`,`next_trigger_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
   }
}
