/*
 * The only storage mode, ROOM, which StorageFacade passes to every factory it calls.
 */
package app.facade.storage;

public enum StorageMode {
    ROOM
}
