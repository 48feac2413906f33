/*
 * Holds two ordinal-indexed tables for StorageMode, filled in the static block. ROOM, at ordinal
 * 0, maps to 1 in both, giving [1] each, the same contents as RoomStorageMappings.
 */
package app.facade;

import app.facade.storage.StorageMode;

/**
 * Ordinal lookup tables used when switching over {@link StorageMode}.
 */
public final class RoomStorageSwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[StorageMode.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[StorageMode.ROOM.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[StorageMode.values().length];
        $EnumSwitchMapping$1[StorageMode.ROOM.ordinal()] = 1;
    }
}
