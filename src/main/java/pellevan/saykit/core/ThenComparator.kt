package pellevan.saykit.core

/**
 * An order of ads built from criteria applied one after another: a later criterion decides only
 * when the earlier ones tie.
 */
interface ThenComparator<T> : Comparator<T>
