/*
 * Builds two identical ordinal tables over StorageMode. With ROOM at ordinal 0, both arrays hold
 * [1]; a constant added later would map to 0 until it is set here.
 */
package app.facade;

import app.facade.storage.StorageMode;

/**
 * Ordinal lookup tables used when switching over {@link StorageMode}.
 */
public final class RoomStorageMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[StorageMode.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[StorageMode.ROOM.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[StorageMode.values().length];
        $EnumSwitchMapping$1[StorageMode.ROOM.ordinal()] = 1;
    }
}
