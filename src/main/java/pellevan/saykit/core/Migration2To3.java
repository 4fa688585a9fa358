package pellevan.saykit.core;

public final class Migration2To3 extends P2.b_2 {
    public Migration2To3() {
        super(2, 3);
    }

    @Override // P2.b_2
    public final void migrate(U2.b_2 database) {
        // Existing rows get NULL in the new nullable c8 column, and no data is copied.
        U2.a_2.a(database, "ALTER TABLE `t5` ADD COLUMN `c8` TEXT DEFAULT NULL");
    }
}
