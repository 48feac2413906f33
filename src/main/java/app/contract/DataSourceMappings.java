/*
 * Builds three int tables, one for each enum in this package. Each table is indexed by enum
 * ordinal, so a switch over BackendKind, StorageKind or DataSourceType can look up a small number
 * per constant.
 */
package app.contract;

/**
 * Ordinal lookup tables used when switching over the data source enums.
 */
public final class DataSourceMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[BackendKind.values().length];
    /**
     * The second and third tables are assigned in the static block, after the first table has been
     * filled.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // The declaration order is SPRING_MVC_REST_SERVICE=0, FIREBASE_REAL_TIME_DB=1,
        // CLOUD_FIRE_STORE=2, so these three lines fill the table as [1, 3, 2]; any constant left
        // unset would read 0.
        $EnumSwitchMapping$0[BackendKind.SPRING_MVC_REST_SERVICE.ordinal()] = 1;
        $EnumSwitchMapping$0[BackendKind.CLOUD_FIRE_STORE.ordinal()] = 2;
        $EnumSwitchMapping$0[BackendKind.FIREBASE_REAL_TIME_DB.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[StorageKind.values().length];
        $EnumSwitchMapping$1[StorageKind.FIREBASE_REAL_TIME_DB.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[DataSourceType.values().length];
        $EnumSwitchMapping$2[DataSourceType.SPRING_MVC_REST_SERVICE.ordinal()] = 1;
        $EnumSwitchMapping$2[DataSourceType.FIREBASE_REAL_TIME_DB.ordinal()] = 2;
    }
}
