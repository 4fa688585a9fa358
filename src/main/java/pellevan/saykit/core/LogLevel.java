/*
 * Three log levels, System, Verbose and Debug, each holding an int value from 0 to 2 in
 * declaration order.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LogLevel {
    System(0),
    Verbose(1),
    Debug(2);

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(new LogLevel[]{System, Verbose, Debug});
    public static final LogLevelHelper companion = new LogLevelHelper();
    public final int value;

    LogLevel(int i) {
        this.value = i;
    }
}
