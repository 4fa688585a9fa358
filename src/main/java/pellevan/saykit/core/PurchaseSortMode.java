/*
 * Four sort modes, each carrying a string; for two of them the string differs from the constant's
 * name, for example HighestRevenue holds Costly.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum PurchaseSortMode {
  NothingElse("NothingElse"),
  HighestRevenue("Costly"),
  Priority("Same"),
  Double("Double");

  public final String str;

  static {
    EnumEntriesKt.enumEntries(new PurchaseSortMode[]{NothingElse, HighestRevenue, Priority, Double});
  }

  PurchaseSortMode(String str) {
    this.str = str;
  }
}
