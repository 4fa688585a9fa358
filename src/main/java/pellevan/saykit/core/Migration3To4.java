package pellevan.saykit.core;

public final class Migration3To4 extends P2.b_2 {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public final void migrate(U2.b_2 connection) {
        // Adds table t6 keyed by c1; IF NOT EXISTS makes a rerun harmless.
        U2.a_2.a(connection,
                "CREATE TABLE IF NOT EXISTS `t6` (`c1` TEXT NOT NULL, `c5` INTEGER NOT NULL, `c2` TEXT NOT NULL, `c3` TEXT, `c4` INTEGER, `c6` INTEGER NOT NULL, `c7` TEXT NOT NULL, PRIMARY KEY(`c1`))");
    }
}
