package app.facade;

import app.facade.storage.StorageMode;

/**
 * Ordinal lookup table used when switching over {@link StorageMode}.
 */
public final class RoomStorageMapping {
    /**
     * ROOM maps to case 1; unmapped constants read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[StorageMode.values().length];

    static {
        $EnumSwitchMapping$0[StorageMode.ROOM.ordinal()] = 1;
    }
}
