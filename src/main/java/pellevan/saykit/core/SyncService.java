package pellevan.saykit.core;

/**
 * The sync service the dependency containers hand out (SyncDependencies.getSyncService).
 */
public interface SyncService {
}
