package pellevan.saypromo.common;

import Ce.l_2;

import pellevan.saypromo.platform.AvailableStorageMemory;

import te.f_2;

public interface FreeSpaceChecker {

    public interface Dependencies {
        AvailableStorageMemory getAvailableStorageMemory();
    }

    /**
     * Takes a name, a size and a callback, plus a continuation, and returns Object.
     */
    Object checkAndTrack(String str, long size, l_2 callback, f_2 continuation);
}
