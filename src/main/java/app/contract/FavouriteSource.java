/*
 * Declares a favourites backend that can read and clear saved page entries. Adding, removing or
 * syncing a single entry reports its outcome through the onSuccess and onError callbacks instead
 * of a return value. Plain getters expose a page URL, a title, a sign-in Intent, whether
 * favourites are enabled and ready, and the last update time.
 */
package app.contract;

import android.content.Intent;

import com.galterix.news_server_data.models.room_entity.FavouritePageEntry;
import com.galterix.news_server_data.models.room_entity.Page;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FavouriteSource {

    public List<FavouritePageEntry> getFavourites();

    public void clearFavourites();

    public void addToFavourites(
            Page page,
            Function0<Unit> onSuccess,
            Function0<Unit> onError
    );

    public void removeFromFavourites(
            Page page,
            Function0<Unit> onSuccess,
            Function0<Unit> onError
    );

    public void syncFavourite(
            FavouritePageEntry favourite,
            Function0<Unit> onSuccess,
            Function0<Unit> onError
    );

    public String getPageUrl();

    public String getTitle();

    public Intent getSignInIntent();

    public boolean isFavouritesEnabled();

    public long getLastUpdateTime();

    public boolean isReady();
}
