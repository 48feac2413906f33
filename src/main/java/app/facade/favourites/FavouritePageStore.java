/*
 * Room-backed favourites store in which every override goes through the favourite page entry DAO
 * of the database obtained once in the constructor. Add is a plain insert. Remove and update look
 * the entry up by page id first and act only when it exists, returning false otherwise. Clear and
 * reset both delete every row, and saving skips an empty list.
 */
package app.facade.favourites;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.facade.FavouriteRepository;

import com.galterix.news_server_data.database.NewsServerDatabase;
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry;
import com.galterix.news_server_data.models.room_entity.Page;

import java.util.List;

public final class FavouritePageStore extends FavouriteRepository {
    private final NewsServerDatabase database;

    public FavouritePageStore(Context context) {
        super();
        // The database is fetched once here, and every DAO call below uses this same instance.
        this.database = NewsServerDatabase.Companion.getInstance(context);
    }

    @Override
    protected boolean addFavourite(Page page) {
        // A new entry is stored with the page id and false, and add reports true without checking
        // what insert did.
        database.getFavouritePageEntryDao().insert(new FavouritePageEntry(page.getId(), false));
        return true;
    }

    @Override
    protected boolean removeFavourite(Page page) {
        // The entry is looked up by page id first, so a page without an entry returns false and
        // nothing is deleted.
        FavouritePageEntry entry = database.getFavouritePageEntryDao().findByPageId(page.getId());
        if (entry != null) {
            database.getFavouritePageEntryDao().delete(entry);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected FavouritePageEntry getFavourite(String pageId) {
        return database.getFavouritePageEntryDao().findByPageId(pageId);
    }

    @Override
    public List<FavouritePageEntry> getFavourites() {
        return database.getFavouritePageEntryDao().getAll();
    }

    @Override
    public LiveData<List<FavouritePageEntry>> observeFavourites() {
        return database.getFavouritePageEntryDao().observeAll();
    }

    @Override
    protected void clearFavourites() {
        database.getFavouritePageEntryDao().deleteAll();
    }

    @Override
    protected void resetFavourites() {
        // Uses the same deleteAll as clearFavourites, so both empty the whole table.
        database.getFavouritePageEntryDao().deleteAll();
    }

    @Override
    protected boolean updateFavourite(FavouritePageEntry entry) {
        // Only an entry whose page id already exists is updated; otherwise false is returned and
        // nothing is inserted, so update never creates rows.
        final FavouritePageEntry local = database.getFavouritePageEntryDao().findByPageId(entry.getPageId());
        if (local == null) {
            return false;
        } else {
            database.getFavouritePageEntryDao().update(entry);
            return true;
        }
    }

    @Override
    protected void saveFavourites(List<FavouritePageEntry> favourites) {
        // An empty list is skipped, so insertAll is never called with nothing.
        if (favourites.isEmpty() == false) {
            database.getFavouritePageEntryDao().insertAll(favourites);
        }
    }
}
