package pellevan.shared.platform;

import android.os.StatFs;

import androidx.annotation.Nullable;

/**
 * Sizes in bytes of the main (emulated) and the removable volume; a volume that was not found
 * counts as 0.
 */
public final class StorageInfo implements SystemInfo.Storage {
    public final @Nullable StatFs storage;
    public final @Nullable StatFs removableStorage;

    public StorageInfo(@Nullable StatFs storage, @Nullable StatFs removableStorage) {
        this.storage = storage;
        this.removableStorage = removableStorage;
    }

    @Override
    public long getMainTotal() {
        return storage == null ? 0 : storage.getTotalBytes();
    }

    @Override
    public long getMainFree() {
        return storage == null ? 0 : storage.getAvailableBytes();
    }

    @Override
    public long getSdTotal() {
        return removableStorage == null ? 0 : removableStorage.getTotalBytes();
    }

    @Override
    public long getSdFree() {
        return removableStorage == null ? 0 : removableStorage.getAvailableBytes();
    }
}
