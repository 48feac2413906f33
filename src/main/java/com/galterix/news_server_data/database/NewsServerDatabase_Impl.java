/*
 * Lazily builds and caches one DAO object per getter, deletes every row of the ten news tables in
 * one transaction, and supplies the SQLite open helper that creates, checks and opens the schema.
 * Room calls createOpenHelper with a DatabaseConfiguration. When the database is first opened, the
 * returned helper runs createAllTables for a new file or validateMigration after an upgrade, then
 * onOpen, which stores the connection in mDatabase, turns on foreign keys and starts the
 * invalidation tracker. The ten table names are repeated in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and validateMigration, so adding,
 * removing or renaming a table means changing all five together with the identity hash.
 */
package com.galterix.news_server_data.database;

import com.galterix.news_server_data.database.dao.ArticleDao;
import com.galterix.news_server_data.database.dao.ArticleDaoImpl;
import com.galterix.news_server_data.database.dao.ArticleVisitHistoryDao;
import com.galterix.news_server_data.database.dao.ArticleVisitHistoryDaoImpl;
import com.galterix.news_server_data.database.dao.CountryDao;
import com.galterix.news_server_data.database.dao.CountryDaoImpl;
import com.galterix.news_server_data.database.dao.FavouritePageDao;
import com.galterix.news_server_data.database.dao.FavouritePageDaoImpl;
import com.galterix.news_server_data.database.dao.LanguageDao;
import com.galterix.news_server_data.database.dao.LanguageDaoImpl;
import com.galterix.news_server_data.database.dao.NewsCategoryDao;
import com.galterix.news_server_data.database.dao.NewsCategoryDaoImpl;
import com.galterix.news_server_data.database.dao.NewspaperDao;
import com.galterix.news_server_data.database.dao.NewspaperDaoImpl;
import com.galterix.news_server_data.database.dao.PageDao;
import com.galterix.news_server_data.database.dao.PageDaoImpl;
import com.galterix.news_server_data.database.dao.SavedArticleDao;
import com.galterix.news_server_data.database.dao.SavedArticleDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclass of NewsServerDatabase; each DAO getter lazily builds its object on this
 * instance, and the schema lives entirely in createOpenHelper.
 */
@SuppressWarnings("unchecked")
public final class NewsServerDatabase_Impl extends NewsServerDatabase {
  /**
   * Each DAO field is volatile because the getters read it without holding the lock; volatile
   * guarantees that a DAO assigned inside synchronized(this) is seen fully constructed by threads
   * on the unlocked fast path. The field stays null until its getter first runs.
   */
  private volatile CountryDao countryDao;

  /**
   * Cache for getLanguageDao, null until the first call.
   */
  private volatile LanguageDao languageDao;

  /**
   * Holds the SavedArticleDao returned by getSavedArticleDao.
   */
  private volatile SavedArticleDao savedArticleDao;

  /**
   * Cache for getPageDao, null until the first call.
   */
  private volatile PageDao pageDao;

  /**
   * Cache for getArticleDao, null until the first call.
   */
  private volatile ArticleDao articleDao;

  /**
   * Holds the FavouritePageDao returned by getFavouritePageEntryDao.
   */
  private volatile FavouritePageDao favouritePageEntryDao;

  /**
   * Cache for getArticleVisitHistoryDao; it is a separate field from articleSearchKeyWordDao, so
   * each of those two getters builds and keeps its own ArticleVisitHistoryDaoImpl instance.
   */
  private volatile ArticleVisitHistoryDao articleVisitHistoryDao;

  /**
   * Holds the ArticleVisitHistoryDao (the search keyword DAO) returned by getArticleSearchKeyWordDao.
   */
  private volatile ArticleVisitHistoryDao articleSearchKeyWordDao;

  /**
   * Holds the NewsCategoryDao returned by getNewsCategoryDao.
   */
  private volatile NewsCategoryDao newsCategoryDao;

  /**
   * Cache for getNewspaperDao, null until the first call.
   */
  private volatile NewspaperDao newspaperDao;

  /**
   * Returns one ArticleDaoImpl per database instance, built on the first call. Trace: two threads
   * call it while articleDao is null; both miss the fast check, one takes the lock and builds the
   * DAO, the other then takes the lock, finds the field set at the second check and returns the
   * same object. Every later call returns from the unlocked branch. The other nine getters repeat
   * these steps on their own fields.
   */
  @Override
  public ArticleDao getArticleDao() {
    if (articleDao != null) {
      return articleDao;
    } else {
      // All ten getters lock on this, so the first creation of one DAO briefly blocks the first
      // creation of any other.
      synchronized(this) {
        // Second check inside the lock: without it, a thread that waited for the lock would build
        // a second DAO and overwrite the one already returned to the first thread.
        if(articleDao == null) {
          articleDao = new ArticleDaoImpl(this);
        }
        return articleDao;
      }
    }
  }

  /**
   * Same double-checked creation as getArticleDao, cached in articleVisitHistoryDao.
   */
  @Override
  public ArticleVisitHistoryDao getArticleVisitHistoryDao() {
    if (articleVisitHistoryDao != null) {
      return articleVisitHistoryDao;
    } else {
      synchronized(this) {
        if(articleVisitHistoryDao == null) {
          articleVisitHistoryDao = new ArticleVisitHistoryDaoImpl(this);
        }
        return articleVisitHistoryDao;
      }
    }
  }

  /**
   * Same double-checked creation as getArticleDao, cached in countryDao.
   */
  @Override
  public CountryDao getCountryDao() {
    if (countryDao != null) {
      return countryDao;
    } else {
      synchronized(this) {
        if(countryDao == null) {
          countryDao = new CountryDaoImpl(this);
        }
        return countryDao;
      }
    }
  }

  /**
   * Builds a NewsCategoryDaoImpl and caches it in newsCategoryDao.
   */
  @Override
  public NewsCategoryDao getNewsCategoryDao() {
    if (newsCategoryDao != null) {
      return newsCategoryDao;
    } else {
      synchronized(this) {
        if(newsCategoryDao == null) {
          newsCategoryDao = new NewsCategoryDaoImpl(this);
        }
        return newsCategoryDao;
      }
    }
  }

  /**
   * Same double-checked creation as getArticleDao, cached in languageDao.
   */
  @Override
  public LanguageDao getLanguageDao() {
    if (languageDao != null) {
      return languageDao;
    } else {
      synchronized(this) {
        if(languageDao == null) {
          languageDao = new LanguageDaoImpl(this);
        }
        return languageDao;
      }
    }
  }

  /**
   * Builds an ArticleVisitHistoryDaoImpl and caches it in articleSearchKeyWordDao.
   */
  @Override
  public ArticleVisitHistoryDao getArticleSearchKeyWordDao() {
    if (articleSearchKeyWordDao != null) {
      return articleSearchKeyWordDao;
    } else {
      synchronized(this) {
        if(articleSearchKeyWordDao == null) {
          articleSearchKeyWordDao = new ArticleVisitHistoryDaoImpl(this);
        }
        return articleSearchKeyWordDao;
      }
    }
  }

  /**
   * Builds a SavedArticleDaoImpl and caches it in savedArticleDao.
   */
  @Override
  public SavedArticleDao getSavedArticleDao() {
    if (savedArticleDao != null) {
      return savedArticleDao;
    } else {
      synchronized(this) {
        if(savedArticleDao == null) {
          savedArticleDao = new SavedArticleDaoImpl(this);
        }
        return savedArticleDao;
      }
    }
  }

  /**
   * Same double-checked creation as getArticleDao, cached in pageDao.
   */
  @Override
  public PageDao getPageDao() {
    if (pageDao != null) {
      return pageDao;
    } else {
      synchronized(this) {
        if(pageDao == null) {
          pageDao = new PageDaoImpl(this);
        }
        return pageDao;
      }
    }
  }

  /**
   * Builds a FavouritePageDaoImpl and caches it in favouritePageEntryDao.
   */
  @Override
  public FavouritePageDao getFavouritePageEntryDao() {
    if (favouritePageEntryDao != null) {
      return favouritePageEntryDao;
    } else {
      synchronized(this) {
        if(favouritePageEntryDao == null) {
          favouritePageEntryDao = new FavouritePageDaoImpl(this);
        }
        return favouritePageEntryDao;
      }
    }
  }

  /**
   * Same double-checked creation as getArticleDao, cached in newspaperDao.
   */
  @Override
  public NewspaperDao getNewspaperDao() {
    if (newspaperDao != null) {
      return newspaperDao;
    } else {
      synchronized(this) {
        if(newspaperDao == null) {
          newspaperDao = new NewspaperDaoImpl(this);
        }
        return newspaperDao;
      }
    }
  }

  /**
   * Deletes every row of all ten tables but keeps the tables, indices and room_master_table. The
   * call must not run on the main thread: Room's assertNotMainThread throws there unless the
   * database was built to allow main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not open yet, so this first call can run
    // createAllTables or a migration before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the RoomDatabase methods, which act on the same writable
      // database as _db, so every DELETE below runs inside it.
      super.beginTransaction();
      // Deferred, so the rows can be deleted in any order while foreign keys are on.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Parents such as Country are emptied before children such as Newspaper; that order would
      // break immediate foreign key checks, but with checks deferred to commit time, every table
      // is empty by then and no violation remains.
      _db.execSQL("DELETE FROM `Country`");
      _db.execSQL("DELETE FROM `Language`");
      _db.execSQL("DELETE FROM `Newspaper`");
      _db.execSQL("DELETE FROM `Page`");
      _db.execSQL("DELETE FROM `Article`");
      _db.execSQL("DELETE FROM `ArticleVisitHistory`");
      _db.execSQL("DELETE FROM `SavedArticle`");
      _db.execSQL("DELETE FROM `ArticleSearchKeyWord`");
      _db.execSQL("DELETE FROM `NewsCategory`");
      _db.execSQL("DELETE FROM `FavouritePageEntry`");
      // Reached only if all ten DELETE statements succeed; if any execSQL throws, the flag stays
      // unset and endTransaction rolls every deletion back.
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is closed on success and on failure; it commits only when
      // marked successful, and SQLite switches defer_foreign_keys off again at that commit or
      // rollback.
      super.endTransaction();
    }
  }

  /**
   * Builds the tracker that reports which tables changed to observers of this database. Both maps
   * are empty because the schema has no FTS shadow tables and no views. A table left out of the
   * name list would change without observers being told.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE statements exactly; they are the only tables the tracker
    // can report, and onOpen starts tracking them through internalInitInvalidationTracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Country","Language","Newspaper","Page","Article","ArticleVisitHistory","SavedArticle","ArticleSearchKeyWord","NewsCategory","FavouritePageEntry");
  }

  /**
   * Builds the SQLite open helper for schema version 3: the RoomOpenHelper wraps the delegate
   * below and is installed as the helper's callback, so create, upgrade and open events of the
   * underlying SQLite helper reach createAllTables, validateMigration, onCreate and onOpen.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string here is the same value the creation method writes into
    // room_master_table. A schema change has to update both strings together with the CREATE
    // statements and the matching checks in validateMigration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Creates every table and index, then records the schema identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Country and Language have no foreign keys; Newspaper, created next, refers to both
        // through countryName to Country.name and languageId to Language.id. With ON DELETE NO
        // ACTION and foreign keys on, deleting a Country that a Newspaper row still names fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Country` (`name` TEXT NOT NULL, `countryCode` TEXT, `timeZone` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Language` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Newspaper` (`id` TEXT NOT NULL, `name` TEXT, `countryName` TEXT, `languageId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`countryName`) REFERENCES `Country`(`name`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`languageId`) REFERENCES `Language`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // These CREATE INDEX statements have no IF NOT EXISTS, so they succeed only while the
        // index is absent; that holds for a new file and after dropAllTables, because SQLite drops
        // a table's indices along with the table.
        _db.execSQL("CREATE  INDEX `country_name_index` ON `Newspaper` (`countryName`)");
        _db.execSQL("CREATE  INDEX `language_id_index` ON `Newspaper` (`languageId`)");
        // Page.parentPageId is indexed but has no foreign key, so a page may name a parent id that
        // no Page row holds; only newspaperId is checked, against Newspaper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`hasChild` INTEGER NOT NULL, `hasData` INTEGER NOT NULL, `topLevelPage` INTEGER NOT NULL, `id` TEXT NOT NULL, `newspaperId` TEXT, `parentPageId` TEXT, `name` TEXT, `articleFetchStatus` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`newspaperId`) REFERENCES `Newspaper`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_Page_newspaperId` ON `Page` (`newspaperId`)");
        _db.execSQL("CREATE  INDEX `index_Page_parentPageId` ON `Page` (`parentPageId`)");
        // Article refers to both its Page and its Newspaper; publicationTimeRTDB and
        // publicationTime are nullable INTEGER columns, while created is NOT NULL and must be
        // supplied on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Article` (`id` TEXT NOT NULL, `pageId` TEXT, `newspaperId` TEXT, `title` TEXT, `articleText` TEXT, `publicationTimeRTDB` INTEGER, `publicationTime` INTEGER, `imageLinkList` TEXT, `previewImageLink` TEXT, `created` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`pageId`) REFERENCES `Page`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`newspaperId`) REFERENCES `Newspaper`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `article_page_id_index` ON `Article` (`pageId`)");
        _db.execSQL("CREATE  INDEX `article_newsPaperId_index` ON `Article` (`newspaperId`)");
        // The only AUTOINCREMENT key in the schema: SQLite keeps the highest id handed out, so ids
        // are not reused even after clearAllTables deletes every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleVisitHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `visitTime` INTEGER NOT NULL, FOREIGN KEY(`pageId`) REFERENCES `Page`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`articleId`) REFERENCES `Article`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `article_visit_history_page_id_index` ON `ArticleVisitHistory` (`pageId`)");
        _db.execSQL("CREATE  INDEX `article_id_index` ON `ArticleVisitHistory` (`articleId`)");
        // SavedArticle stores pageName and newspaperName as its own NOT NULL columns and declares
        // no foreign keys, so deletions in Page, Article or Newspaper neither block nor touch its
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedArticle` (`imageLinkList` TEXT, `articleText` TEXT, `id` TEXT NOT NULL, `pageName` TEXT NOT NULL, `pageId` TEXT NOT NULL, `newspaperName` TEXT NOT NULL, `title` TEXT NOT NULL, `publicationTime` INTEGER NOT NULL, `previewImageLink` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleSearchKeyWord` (`id` TEXT NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsCategory` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // FavouritePageEntry is keyed by pageId but that column has no foreign key to Page, so
        // entries can outlive the page they name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavouritePageEntry` (`pageId` TEXT NOT NULL, `subscribed` INTEGER NOT NULL, PRIMARY KEY(`pageId`))");
        // room_master_table is missing from both the drop list and the table list in createInvalidationTracker, so
        // dropping all tables leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is a fixed key and INSERT OR REPLACE overwrites that single row, so the table
        // holds exactly one identity hash however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0991810a84f93f5245b0a03f192bf0e5')");
      }

      // Drops every table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop list names the same ten tables as createInvalidationTracker, and it must stay in step with the creation
        // method whenever a table is added or removed.
        _db.execSQL("DROP TABLE IF EXISTS `Country`");
        _db.execSQL("DROP TABLE IF EXISTS `Language`");
        _db.execSQL("DROP TABLE IF EXISTS `Newspaper`");
        _db.execSQL("DROP TABLE IF EXISTS `Page`");
        _db.execSQL("DROP TABLE IF EXISTS `Article`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleVisitHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `SavedArticle`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleSearchKeyWord`");
        _db.execSQL("DROP TABLE IF EXISTS `NewsCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `FavouritePageEntry`");
      }

      // Runs after the tables are created on a new file and hands the database to each registered
      // callback in list order; the null check covers a database with no callback list.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (NewsServerDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, so a callback added to the list during this loop is not called.
          int _size = NewsServerDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsServerDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database, enables foreign keys and notifies the registered callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so this object already holds the open connection when the tracker
        // and callbacks below use it.
        NewsServerDatabase_Impl.this.mDatabase = _db;
        // SQLite starts each connection with foreign key enforcement off, so this must run on
        // every open; without it the REFERENCES clauses and the deferred checks in clearAllTables
        // are never enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker.
        NewsServerDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (NewsServerDatabase_Impl.this.mCallbacks != null) {
          int _size = NewsServerDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsServerDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers before the migrations change the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks every table against the expected columns, foreign keys and indices.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column is given as name, declared type, NOT NULL flag and primary-key position:
        // position 1 marks the first key column and 0 a column outside the key, so Country's key
        // is name alone. Each map's initial capacity equals its column count.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(3);
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsCountry.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsCountry.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        // TableInfo.read reads the live table's columns, foreign keys and indices; equals compares
        // them with the expected set. Example: if a migration left countryCode declared NOT NULL,
        // its Column differs in the not-null flag and the check throws.
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        if (! _infoCountry.equals(_existingCountry)) {
          // The message prints the expected and the found TableInfo, so a bad migration names the
          // table and shows the difference, and the exception ends the open.
          throw new IllegalStateException("Migration didn't properly handle Country(com.galterix.news_server_data.models.room_entity.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        final HashMap<String, TableInfo.Column> _columnsLanguage = new HashMap<String, TableInfo.Column>(2);
        _columnsLanguage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsLanguage.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguage = new TableInfo("Language", _columnsLanguage, _foreignKeysLanguage, _indicesLanguage);
        final TableInfo _existingLanguage = TableInfo.read(_db, "Language");
        if (! _infoLanguage.equals(_existingLanguage)) {
          throw new IllegalStateException("Migration didn't properly handle Language(com.galterix.news_server_data.models.room_entity.Language).\n"
                  + " Expected:\n" + _infoLanguage + "\n"
                  + " Found:\n" + _existingLanguage);
        }
        final HashMap<String, TableInfo.Column> _columnsNewspaper = new HashMap<String, TableInfo.Column>(4);
        _columnsNewspaper.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsNewspaper.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNewspaper.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0));
        _columnsNewspaper.put("languageId", new TableInfo.Column("languageId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewspaper = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns, matching the two REFERENCES clauses of the Newspaper
        // CREATE statement.
        _foreignKeysNewspaper.add(new TableInfo.ForeignKey("Country", "NO ACTION", "NO ACTION", Arrays.asList("countryName"), Arrays.asList("name")));
        _foreignKeysNewspaper.add(new TableInfo.ForeignKey("Language", "NO ACTION", "NO ACTION", Arrays.asList("languageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesNewspaper = new HashSet<TableInfo.Index>(2);
        // Index entries give the name, a unique flag (false for all here) and the columns; the
        // names must equal those in createAllTables, since an index under a different name counts
        // as a mismatch.
        _indicesNewspaper.add(new TableInfo.Index("country_name_index", false, Arrays.asList("countryName")));
        _indicesNewspaper.add(new TableInfo.Index("language_id_index", false, Arrays.asList("languageId")));
        final TableInfo _infoNewspaper = new TableInfo("Newspaper", _columnsNewspaper, _foreignKeysNewspaper, _indicesNewspaper);
        final TableInfo _existingNewspaper = TableInfo.read(_db, "Newspaper");
        if (! _infoNewspaper.equals(_existingNewspaper)) {
          throw new IllegalStateException("Migration didn't properly handle Newspaper(com.galterix.news_server_data.models.room_entity.Newspaper).\n"
                  + " Expected:\n" + _infoNewspaper + "\n"
                  + " Found:\n" + _existingNewspaper);
        }
        // hasChild, hasData and topLevelPage are expected as INTEGER NOT NULL, so a migration that
        // adds them with ALTER TABLE has to give a non-null default, which SQLite requires for a
        // NOT NULL added column.
        final HashMap<String, TableInfo.Column> _columnsPage = new HashMap<String, TableInfo.Column>(8);
        _columnsPage.put("hasChild", new TableInfo.Column("hasChild", "INTEGER", true, 0));
        _columnsPage.put("hasData", new TableInfo.Column("hasData", "INTEGER", true, 0));
        _columnsPage.put("topLevelPage", new TableInfo.Column("topLevelPage", "INTEGER", true, 0));
        _columnsPage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPage.put("newspaperId", new TableInfo.Column("newspaperId", "TEXT", false, 0));
        _columnsPage.put("parentPageId", new TableInfo.Column("parentPageId", "TEXT", false, 0));
        _columnsPage.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPage.put("articleFetchStatus", new TableInfo.Column("articleFetchStatus", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPage = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPage.add(new TableInfo.ForeignKey("Newspaper", "NO ACTION", "NO ACTION", Arrays.asList("newspaperId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPage = new HashSet<TableInfo.Index>(2);
        _indicesPage.add(new TableInfo.Index("index_Page_newspaperId", false, Arrays.asList("newspaperId")));
        _indicesPage.add(new TableInfo.Index("index_Page_parentPageId", false, Arrays.asList("parentPageId")));
        final TableInfo _infoPage = new TableInfo("Page", _columnsPage, _foreignKeysPage, _indicesPage);
        final TableInfo _existingPage = TableInfo.read(_db, "Page");
        if (! _infoPage.equals(_existingPage)) {
          throw new IllegalStateException("Migration didn't properly handle Page(com.galterix.news_server_data.models.room_entity.Page).\n"
                  + " Expected:\n" + _infoPage + "\n"
                  + " Found:\n" + _existingPage);
        }
        // Ten expected columns; only id and created are NOT NULL, matching the Article CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsArticle = new HashMap<String, TableInfo.Column>(10);
        _columnsArticle.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsArticle.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0));
        _columnsArticle.put("newspaperId", new TableInfo.Column("newspaperId", "TEXT", false, 0));
        _columnsArticle.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsArticle.put("articleText", new TableInfo.Column("articleText", "TEXT", false, 0));
        _columnsArticle.put("publicationTimeRTDB", new TableInfo.Column("publicationTimeRTDB", "INTEGER", false, 0));
        _columnsArticle.put("publicationTime", new TableInfo.Column("publicationTime", "INTEGER", false, 0));
        _columnsArticle.put("imageLinkList", new TableInfo.Column("imageLinkList", "TEXT", false, 0));
        _columnsArticle.put("previewImageLink", new TableInfo.Column("previewImageLink", "TEXT", false, 0));
        _columnsArticle.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticle = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysArticle.add(new TableInfo.ForeignKey("Page", "NO ACTION", "NO ACTION", Arrays.asList("pageId"), Arrays.asList("id")));
        _foreignKeysArticle.add(new TableInfo.ForeignKey("Newspaper", "NO ACTION", "NO ACTION", Arrays.asList("newspaperId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesArticle = new HashSet<TableInfo.Index>(2);
        _indicesArticle.add(new TableInfo.Index("article_page_id_index", false, Arrays.asList("pageId")));
        _indicesArticle.add(new TableInfo.Index("article_newsPaperId_index", false, Arrays.asList("newspaperId")));
        final TableInfo _infoArticle = new TableInfo("Article", _columnsArticle, _foreignKeysArticle, _indicesArticle);
        final TableInfo _existingArticle = TableInfo.read(_db, "Article");
        if (! _infoArticle.equals(_existingArticle)) {
          throw new IllegalStateException("Migration didn't properly handle Article(com.galterix.news_server_data.models.room_entity.Article).\n"
                  + " Expected:\n" + _infoArticle + "\n"
                  + " Found:\n" + _existingArticle);
        }
        // The id is expected as INTEGER at key position 1; AUTOINCREMENT does not appear in the
        // table info read back, so it is not compared here.
        final HashMap<String, TableInfo.Column> _columnsArticleVisitHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsArticleVisitHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsArticleVisitHistory.put("articleId", new TableInfo.Column("articleId", "INTEGER", true, 0));
        _columnsArticleVisitHistory.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0));
        _columnsArticleVisitHistory.put("visitTime", new TableInfo.Column("visitTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleVisitHistory = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysArticleVisitHistory.add(new TableInfo.ForeignKey("Page", "NO ACTION", "NO ACTION", Arrays.asList("pageId"), Arrays.asList("id")));
        _foreignKeysArticleVisitHistory.add(new TableInfo.ForeignKey("Article", "NO ACTION", "NO ACTION", Arrays.asList("articleId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesArticleVisitHistory = new HashSet<TableInfo.Index>(2);
        _indicesArticleVisitHistory.add(new TableInfo.Index("article_visit_history_page_id_index", false, Arrays.asList("pageId")));
        _indicesArticleVisitHistory.add(new TableInfo.Index("article_id_index", false, Arrays.asList("articleId")));
        final TableInfo _infoArticleVisitHistory = new TableInfo("ArticleVisitHistory", _columnsArticleVisitHistory, _foreignKeysArticleVisitHistory, _indicesArticleVisitHistory);
        final TableInfo _existingArticleVisitHistory = TableInfo.read(_db, "ArticleVisitHistory");
        if (! _infoArticleVisitHistory.equals(_existingArticleVisitHistory)) {
          throw new IllegalStateException("Migration didn't properly handle ArticleVisitHistory(com.galterix.news_server_data.models.room_entity.ArticleVisitHistory).\n"
                  + " Expected:\n" + _infoArticleVisitHistory + "\n"
                  + " Found:\n" + _existingArticleVisitHistory);
        }
        // SavedArticle's expected foreign key and index sets are empty, so a migration that adds
        // either to this table fails validation.
        final HashMap<String, TableInfo.Column> _columnsSavedArticle = new HashMap<String, TableInfo.Column>(9);
        _columnsSavedArticle.put("imageLinkList", new TableInfo.Column("imageLinkList", "TEXT", false, 0));
        _columnsSavedArticle.put("articleText", new TableInfo.Column("articleText", "TEXT", false, 0));
        _columnsSavedArticle.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSavedArticle.put("pageName", new TableInfo.Column("pageName", "TEXT", true, 0));
        _columnsSavedArticle.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0));
        _columnsSavedArticle.put("newspaperName", new TableInfo.Column("newspaperName", "TEXT", true, 0));
        _columnsSavedArticle.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsSavedArticle.put("publicationTime", new TableInfo.Column("publicationTime", "INTEGER", true, 0));
        _columnsSavedArticle.put("previewImageLink", new TableInfo.Column("previewImageLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedArticle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedArticle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedArticle = new TableInfo("SavedArticle", _columnsSavedArticle, _foreignKeysSavedArticle, _indicesSavedArticle);
        final TableInfo _existingSavedArticle = TableInfo.read(_db, "SavedArticle");
        if (! _infoSavedArticle.equals(_existingSavedArticle)) {
          throw new IllegalStateException("Migration didn't properly handle SavedArticle(com.galterix.news_server_data.models.room_entity.SavedArticle).\n"
                  + " Expected:\n" + _infoSavedArticle + "\n"
                  + " Found:\n" + _existingSavedArticle);
        }
        final HashMap<String, TableInfo.Column> _columnsArticleSearchKeyWord = new HashMap<String, TableInfo.Column>(2);
        _columnsArticleSearchKeyWord.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsArticleSearchKeyWord.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleSearchKeyWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleSearchKeyWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleSearchKeyWord = new TableInfo("ArticleSearchKeyWord", _columnsArticleSearchKeyWord, _foreignKeysArticleSearchKeyWord, _indicesArticleSearchKeyWord);
        final TableInfo _existingArticleSearchKeyWord = TableInfo.read(_db, "ArticleSearchKeyWord");
        if (! _infoArticleSearchKeyWord.equals(_existingArticleSearchKeyWord)) {
          throw new IllegalStateException("Migration didn't properly handle ArticleSearchKeyWord(com.galterix.news_server_data.models.room_entity.ArticleSearchKeyWord).\n"
                  + " Expected:\n" + _infoArticleSearchKeyWord + "\n"
                  + " Found:\n" + _existingArticleSearchKeyWord);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsCategory = new HashMap<String, TableInfo.Column>(2);
        _columnsNewsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsNewsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsCategory = new TableInfo("NewsCategory", _columnsNewsCategory, _foreignKeysNewsCategory, _indicesNewsCategory);
        final TableInfo _existingNewsCategory = TableInfo.read(_db, "NewsCategory");
        if (! _infoNewsCategory.equals(_existingNewsCategory)) {
          throw new IllegalStateException("Migration didn't properly handle NewsCategory(com.galterix.news_server_data.models.room_entity.NewsCategory).\n"
                  + " Expected:\n" + _infoNewsCategory + "\n"
                  + " Found:\n" + _existingNewsCategory);
        }
        // FavouritePageEntry is the last table checked; returning normally means all ten tables
        // matched.
        final HashMap<String, TableInfo.Column> _columnsFavouritePageEntry = new HashMap<String, TableInfo.Column>(2);
        _columnsFavouritePageEntry.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 1));
        _columnsFavouritePageEntry.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavouritePageEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavouritePageEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouritePageEntry = new TableInfo("FavouritePageEntry", _columnsFavouritePageEntry, _foreignKeysFavouritePageEntry, _indicesFavouritePageEntry);
        final TableInfo _existingFavouritePageEntry = TableInfo.read(_db, "FavouritePageEntry");
        if (! _infoFavouritePageEntry.equals(_existingFavouritePageEntry)) {
          throw new IllegalStateException("Migration didn't properly handle FavouritePageEntry(com.galterix.news_server_data.models.room_entity.FavouritePageEntry).\n"
                  + " Expected:\n" + _infoFavouritePageEntry + "\n"
                  + " Found:\n" + _existingFavouritePageEntry);
        }
      }

      // No step runs after a migration has passed validation.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "0991810a84f93f5245b0a03f192bf0e5", "7ad40103f5dc86735d1fd937decceac1");
    // The SQLite-level configuration takes the context, the file name from the Room configuration
    // and the RoomOpenHelper as callback; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configured factory builds the helper; no file is opened here, only when a readable or
    // writable database is first requested.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }
}
