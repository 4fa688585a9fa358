package pellevan.saykit.core

/**
 * The in-memory history of the ads shown (AdJournal).
 */
internal interface AdJournalApi
