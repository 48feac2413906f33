package app.facade;

import android.content.Context;

import app.contract.DataServiceProvider;
import app.exception.NotReadyException;
import app.facade.storage.StorageMode;
import app.image.ThreadGuard;

/**
 * All stores use the fixed ROOM mode.
 */
public final class StorageFacade {
    public static final StorageFacade INSTANCE = new StorageFacade();
    private static final StorageMode storageMode = StorageMode.ROOM;

    private StorageFacade() {
    }

    /**
     * Comment and search stores use getOrCreateInstance; page and feed stores use createInstance,
     * and the favourite store createRepository.
     */
    public static SettingsRepository getCommentStore(Context context) {
        return SettingsRepository.Companion.getOrCreateInstance(context, storageMode);
    }

    public static SettingsRepository getPageStore(Context context) {
        return SettingsRepository.Companion.createInstance(context, storageMode);
    }

    public static ArticleRepository getFeedStore(Context context) {
        return ArticleRepository.Companion.createInstance(context, storageMode);
    }

    public static ArticleRepository getSearchStore(Context context) {
        return ArticleRepository.Companion.getOrCreateInstance(context, storageMode);
    }

    public static FavouriteRepository getFavouriteStore(Context context) {
        return FavouriteRepository.Companion.createRepository(context, storageMode);
    }

    /**
     * The ThreadGuard check runs before any service initialisation is attempted.
     */
    public static void ensureInitialized() {
        ThreadGuard.INSTANCE.checkReadyOffMain();
        final DataServiceProvider dataServices = DataServiceProvider.INSTANCE;
        // A false result becomes NotReadyException, so callers never continue with uninitialised
        // services.
        if (!dataServices.initializeServices()) {
            throw new NotReadyException();
        }
    }
}
