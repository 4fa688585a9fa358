/*
 * Room migration from schema version 1 to 2 that adds two tables and leaves existing ones as they
 * are.
 */
package pellevan.saykit.core;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class BillingAutoMigrationSpec1 extends Migration {
    public BillingAutoMigrationSpec1() {
        super(1, 2);
    }

    @Override
    public final void migrate(SQLiteConnection database) {
        // IF NOT EXISTS leaves an already-present table untouched; t5 rows are unique per
        // combination of c1, c7 and c6.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `t5` (`c1` TEXT NOT NULL, `c6` INTEGER NOT NULL, `c7` INTEGER NOT NULL, `c2` INTEGER NOT NULL, `c3` TEXT, `c4` TEXT, `c5` TEXT, PRIMARY KEY(`c1`, `c7`, `c6`))");
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `t4` (`c1` TEXT NOT NULL, `c2` INTEGER NOT NULL, `c3` INTEGER NOT NULL, PRIMARY KEY(`c1`))");
    }
}
