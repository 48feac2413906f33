/*
 * Hands out repositories for settings, articles and favourites, all built with the single fixed
 * StorageMode.ROOM. The repository methods only delegate to the companion factories.
 * ensureInitialized sets up the data services: it first runs the off-main-thread readiness guard,
 * then initializes the services, and turns a false result into NotReadyException.
 */
package app.facade;

import android.content.Context;

import app.contract.DataServiceProvider;
import app.exception.NotReadyException;
import app.facade.storage.StorageMode;
import app.image.ThreadGuard;

public final class StorageFacade {
    public static final StorageFacade INSTANCE = new StorageFacade();
    /**
     * Every factory call below passes this value, so changing the storage used everywhere means
     * changing only this constant.
     */
    private static final StorageMode storageMode = StorageMode.ROOM;

    private StorageFacade() {
    }

    /**
     * The get methods share one repository (getOrCreateInstance); the create methods and the
     * favourite store build a new one (createInstance, createRepository).
     */
    public static SettingsRepository getSettingsRepository(Context context) {
        return SettingsRepository.Companion.getOrCreateInstance(context, storageMode);
    }

    public static SettingsRepository createSettingsRepository(Context context) {
        return SettingsRepository.Companion.createInstance(context, storageMode);
    }

    public static ArticleRepository createArticleRepository(Context context) {
        return ArticleRepository.Companion.createInstance(context, storageMode);
    }

    public static ArticleRepository getArticleRepository(Context context) {
        return ArticleRepository.Companion.getOrCreateInstance(context, storageMode);
    }

    public static FavouriteRepository getFavouriteStore(Context context) {
        return FavouriteRepository.Companion.createRepository(context, storageMode);
    }

    public static void ensureInitialized() {
        ThreadGuard.INSTANCE.checkReadyOffMain();
        // A false return from initializeServices is the only way this method throws
        // NotReadyException; a true return ends it silently.
        if (!DataServiceProvider.INSTANCE.initializeServices()) {
            throw new NotReadyException();
        }
    }
}
