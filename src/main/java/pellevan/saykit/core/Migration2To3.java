/*
 * Room migration from schema 2 to 3 that adds the nullable TEXT column c8 to table t5; existing
 * rows get NULL.
 */
package pellevan.saykit.core;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class Migration2To3 extends Migration {
    public Migration2To3() {
        super(2, 3);
    }

    @Override // Migration
    public final void migrate(SQLiteConnection database) {
        SQLite.execSQL(database, "ALTER TABLE `t5` ADD COLUMN `c8` TEXT DEFAULT NULL");
    }
}
