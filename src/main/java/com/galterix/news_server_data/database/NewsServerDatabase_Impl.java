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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Lazily creates one DAO of each kind per database instance and declares the schema that every
 * open creates or checks.
 */
@SuppressWarnings("unchecked")
public final class NewsServerDatabase_Impl extends NewsServerDatabase {
  /**
   * Every DAO field is volatile so that the unlocked read in its getter sees a fully constructed
   * object published by another thread.
   */
  private volatile CountryDao countryDao;

  private volatile LanguageDao languageDao;

  /**
   * Holds the NewspaperDao returned by getSavedArticleDao.
   */
  private volatile NewspaperDao savedArticleDao;

  private volatile PageDao pageDao;

  private volatile ArticleDao articleDao;

  /**
   * Holds the SavedArticleDao returned by getFavouritePageEntryDao.
   */
  private volatile SavedArticleDao favouritePageEntryDao;

  private volatile ArticleVisitHistoryDao articleVisitHistoryDao;

  /**
   * Holds the NewsCategoryDao returned by getArticleSearchKeyWordDao.
   */
  private volatile NewsCategoryDao articleSearchKeyWordDao;

  /**
   * Holds the FavouritePageDao returned by getNewsCategoryDao.
   */
  private volatile FavouritePageDao newsCategoryDao;

  @Override
  public ArticleDao getArticleDao() {
    // Once the field is set, callers return here without taking the lock.
    if (articleDao != null) {
      return articleDao;
    } else {
      // All nine getters lock on this, so the first creation of one DAO briefly blocks the first
      // creation of any other.
      synchronized(this) {
        // The second check is needed because another thread may have created the DAO while this
        // one waited for the lock. Without it, two instances would be built and callers could end
        // up holding different ones.
        if(articleDao == null) {
          articleDao = new ArticleDaoImpl(this);
        }
        return articleDao;
      }
    }
  }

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
   * Builds a FavouritePageDaoImpl and caches it in newsCategoryDao.
   */
  @Override
  public FavouritePageDao getNewsCategoryDao() {
    if (newsCategoryDao != null) {
      return newsCategoryDao;
    } else {
      synchronized(this) {
        if(newsCategoryDao == null) {
          newsCategoryDao = new FavouritePageDaoImpl(this);
        }
        return newsCategoryDao;
      }
    }
  }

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
   * Builds a NewsCategoryDaoImpl and caches it in articleSearchKeyWordDao.
   */
  @Override
  public NewsCategoryDao getArticleSearchKeyWordDao() {
    if (articleSearchKeyWordDao != null) {
      return articleSearchKeyWordDao;
    } else {
      synchronized(this) {
        if(articleSearchKeyWordDao == null) {
          articleSearchKeyWordDao = new NewsCategoryDaoImpl(this);
        }
        return articleSearchKeyWordDao;
      }
    }
  }

  /**
   * Builds a NewspaperDaoImpl and caches it in savedArticleDao.
   */
  @Override
  public NewspaperDao getSavedArticleDao() {
    if (savedArticleDao != null) {
      return savedArticleDao;
    } else {
      synchronized(this) {
        if(savedArticleDao == null) {
          savedArticleDao = new NewspaperDaoImpl(this);
        }
        return savedArticleDao;
      }
    }
  }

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
   * Builds a SavedArticleDaoImpl and caches it in favouritePageEntryDao.
   */
  @Override
  public SavedArticleDao getFavouritePageEntryDao() {
    if (favouritePageEntryDao != null) {
      return favouritePageEntryDao;
    } else {
      synchronized(this) {
        if(favouritePageEntryDao == null) {
          favouritePageEntryDao = new SavedArticleDaoImpl(this);
        }
        return favouritePageEntryDao;
      }
    }
  }

  @Override
  protected androidx.room.g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must cover every table the creation method builds. Both maps are empty
    // because the schema defines no views and no shadow tables.
    return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "Country","Language","Newspaper","Page","Article","ArticleVisitHistory","SavedArticle","ArticleSearchKeyWord","NewsCategory","FavouritePageEntry");
  }

  @Override
  protected b.q.a.c_2 a(androidx.room.a_2 configuration) {
    // The first hash string here is the same value the creation method writes into
    // room_master_table. A schema change has to update both strings together with the CREATE
    // statements and the matching checks in g.
    final androidx.room.l _openHelper = new androidx.room.l(configuration, new androidx.room.l.a_2(3) {
      // Creates every table and index, then records the schema identity hash.
      @Override
      public void a(b.q.a.b_2 _db) {
        _db.b("CREATE TABLE IF NOT EXISTS `Country` (`name` TEXT NOT NULL, `countryCode` TEXT, `timeZone` TEXT, PRIMARY KEY(`name`))");
        _db.b("CREATE TABLE IF NOT EXISTS `Language` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // countryName references Country.name, which is the Country primary key, so newspapers
        // link to countries by name rather than by code.
        _db.b("CREATE TABLE IF NOT EXISTS `Newspaper` (`id` TEXT NOT NULL, `name` TEXT, `countryName` TEXT, `languageId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`countryName`) REFERENCES `Country`(`name`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`languageId`) REFERENCES `Language`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Unlike the tables, the indices have no IF NOT EXISTS. Running this creation step against
        // a database that already holds these indices throws, so it expects an empty schema.
        _db.b("CREATE  INDEX `country_name_index` ON `Newspaper` (`countryName`)");
        _db.b("CREATE  INDEX `language_id_index` ON `Newspaper` (`languageId`)");
        // The three flags are stored as INTEGER NOT NULL, so every Page row must give each of them
        // a value, as well as a non-null articleFetchStatus.
        _db.b("CREATE TABLE IF NOT EXISTS `Page` (`hasChild` INTEGER NOT NULL, `hasData` INTEGER NOT NULL, `topLevelPage` INTEGER NOT NULL, `id` TEXT NOT NULL, `newspaperId` TEXT, `parentPageId` TEXT, `name` TEXT, `articleFetchStatus` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`newspaperId`) REFERENCES `Newspaper`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.b("CREATE  INDEX `index_Page_newspaperId` ON `Page` (`newspaperId`)");
        // parentPageId is indexed but has no foreign key, so it is not checked against Page.id.
        _db.b("CREATE  INDEX `index_Page_parentPageId` ON `Page` (`parentPageId`)");
        // With foreign keys on and NO ACTION, deleting a Page or Newspaper row, or changing its
        // id, fails while an Article still references it. A row with a null pageId or newspaperId
        // skips that check.
        _db.b("CREATE TABLE IF NOT EXISTS `Article` (`id` TEXT NOT NULL, `pageId` TEXT, `newspaperId` TEXT, `title` TEXT, `articleText` TEXT, `publicationTimeRTDB` INTEGER, `publicationTime` INTEGER, `imageLinkList` TEXT, `previewImageLink` TEXT, `created` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`pageId`) REFERENCES `Page`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`newspaperId`) REFERENCES `Newspaper`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.b("CREATE  INDEX `article_page_id_index` ON `Article` (`pageId`)");
        _db.b("CREATE  INDEX `article_newsPaperId_index` ON `Article` (`newspaperId`)");
        // AUTOINCREMENT makes SQLite never reuse an id, even after rows are deleted.
        _db.b("CREATE TABLE IF NOT EXISTS `ArticleVisitHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `visitTime` INTEGER NOT NULL, FOREIGN KEY(`pageId`) REFERENCES `Page`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`articleId`) REFERENCES `Article`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.b("CREATE  INDEX `article_visit_history_page_id_index` ON `ArticleVisitHistory` (`pageId`)");
        _db.b("CREATE  INDEX `article_id_index` ON `ArticleVisitHistory` (`articleId`)");
        // SavedArticle has no foreign keys, so saved rows stay when Article or Page rows are
        // deleted, and pageId need not match any Page.
        _db.b("CREATE TABLE IF NOT EXISTS `SavedArticle` (`imageLinkList` TEXT, `articleText` TEXT, `id` TEXT NOT NULL, `pageName` TEXT NOT NULL, `pageId` TEXT NOT NULL, `newspaperName` TEXT NOT NULL, `title` TEXT NOT NULL, `publicationTime` INTEGER NOT NULL, `previewImageLink` TEXT, PRIMARY KEY(`id`))");
        _db.b("CREATE TABLE IF NOT EXISTS `ArticleSearchKeyWord` (`id` TEXT NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.b("CREATE TABLE IF NOT EXISTS `NewsCategory` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // pageId has no foreign key here, so an entry can name a page that has no Page row.
        _db.b("CREATE TABLE IF NOT EXISTS `FavouritePageEntry` (`pageId` TEXT NOT NULL, `subscribed` INTEGER NOT NULL, PRIMARY KEY(`pageId`))");
        // room_master_table is missing from both the drop list and the table list in d, so
        // dropping all tables leaves it in place.
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 and INSERT OR REPLACE keep a single row, replacing any earlier hash
        // instead of adding a second one.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0991810a84f93f5245b0a03f192bf0e5')");
      }

      // Drops every table.
      @Override
      public void b(b.q.a.b_2 _db) {
        // The drop list names the same ten tables as d, and it must stay in step with the creation
        // method whenever a table is added or removed.
        _db.b("DROP TABLE IF EXISTS `Country`");
        _db.b("DROP TABLE IF EXISTS `Language`");
        _db.b("DROP TABLE IF EXISTS `Newspaper`");
        _db.b("DROP TABLE IF EXISTS `Page`");
        _db.b("DROP TABLE IF EXISTS `Article`");
        _db.b("DROP TABLE IF EXISTS `ArticleVisitHistory`");
        _db.b("DROP TABLE IF EXISTS `SavedArticle`");
        _db.b("DROP TABLE IF EXISTS `ArticleSearchKeyWord`");
        _db.b("DROP TABLE IF EXISTS `NewsCategory`");
        _db.b("DROP TABLE IF EXISTS `FavouritePageEntry`");
      }

      @Override
      protected void c(b.q.a.b_2 _db) {
        if (NewsServerDatabase_Impl.this.h != null) {
          int _size = NewsServerDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsServerDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      // Keeps the opened database, enables foreign keys and notifies the registered callbacks.
      @Override
      public void d(b.q.a.b_2 _db) {
        NewsServerDatabase_Impl.this.a = _db;
        // SQLite leaves foreign keys off on every new connection, so this has to run on each open;
        // without it none of the FOREIGN KEY clauses below are enforced. It comes before the calls
        // that follow so they already run with enforcement on.
        _db.b("PRAGMA foreign_keys = ON");
        NewsServerDatabase_Impl.this.a(_db);
        if (NewsServerDatabase_Impl.this.h != null) {
          int _size = NewsServerDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsServerDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void f(b.q.a.b_2 _db) {
        androidx.room.r.b_2.a(_db);
      }

      // Checks every table against the expected columns, foreign keys and indices.
      @Override
      protected void g(b.q.a.b_2 _db) {
        // Any edit to a CREATE statement in the creation method must be mirrored in this method.
        // Each expected description is compared for equality with the one read from disk, and any
        // difference throws IllegalStateException on every open.
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsCountry = new HashMap<String, androidx.room.r.d_2.a_2>(3);
        // Each column entry mirrors its CREATE text: the boolean is true exactly for NOT NULL
        // columns, and the last number is 1 for the primary key column and 0 otherwise. For
        // example, Country.name is TEXT NOT NULL and the key, so it gets true, 1; countryCode is
        // nullable, so it gets false, 0.
        _columnsCountry.put("name", new androidx.room.r.d_2.a_2("name", "TEXT", true, 1));
        _columnsCountry.put("countryCode", new androidx.room.r.d_2.a_2("countryCode", "TEXT", false, 0));
        _columnsCountry.put("timeZone", new androidx.room.r.d_2.a_2("timeZone", "TEXT", false, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysCountry = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesCountry = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoCountry = new androidx.room.r.d_2("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final androidx.room.r.d_2 _existingCountry = androidx.room.r.d_2.a(_db, "Country");
        if (! _infoCountry.equals(_existingCountry)) {
          throw new IllegalStateException("Migration didn't properly handle Country(com.galterix.news_server_data.models.room_entity.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsLanguage = new HashMap<String, androidx.room.r.d_2.a_2>(2);
        _columnsLanguage.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsLanguage.put("name", new androidx.room.r.d_2.a_2("name", "TEXT", false, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysLanguage = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesLanguage = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoLanguage = new androidx.room.r.d_2("Language", _columnsLanguage, _foreignKeysLanguage, _indicesLanguage);
        final androidx.room.r.d_2 _existingLanguage = androidx.room.r.d_2.a(_db, "Language");
        if (! _infoLanguage.equals(_existingLanguage)) {
          throw new IllegalStateException("Migration didn't properly handle Language(com.galterix.news_server_data.models.room_entity.Language).\n"
                  + " Expected:\n" + _infoLanguage + "\n"
                  + " Found:\n" + _existingLanguage);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsNewspaper = new HashMap<String, androidx.room.r.d_2.a_2>(4);
        _columnsNewspaper.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsNewspaper.put("name", new androidx.room.r.d_2.a_2("name", "TEXT", false, 0));
        _columnsNewspaper.put("countryName", new androidx.room.r.d_2.a_2("countryName", "TEXT", false, 0));
        _columnsNewspaper.put("languageId", new androidx.room.r.d_2.a_2("languageId", "TEXT", false, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysNewspaper = new HashSet<androidx.room.r.d_2.b_2>(2);
        _foreignKeysNewspaper.add(new androidx.room.r.d_2.b_2("Country", "NO ACTION", "NO ACTION", Arrays.asList("countryName"), Arrays.asList("name")));
        _foreignKeysNewspaper.add(new androidx.room.r.d_2.b_2("Language", "NO ACTION", "NO ACTION", Arrays.asList("languageId"), Arrays.asList("id")));
        final HashSet<androidx.room.r.d_2.d_3> _indicesNewspaper = new HashSet<androidx.room.r.d_2.d_3>(2);
        // Index names are part of the comparison, so they must match the names in the CREATE INDEX
        // statements character for character.
        _indicesNewspaper.add(new androidx.room.r.d_2.d_3("country_name_index", false, Arrays.asList("countryName")));
        _indicesNewspaper.add(new androidx.room.r.d_2.d_3("language_id_index", false, Arrays.asList("languageId")));
        final androidx.room.r.d_2 _infoNewspaper = new androidx.room.r.d_2("Newspaper", _columnsNewspaper, _foreignKeysNewspaper, _indicesNewspaper);
        final androidx.room.r.d_2 _existingNewspaper = androidx.room.r.d_2.a(_db, "Newspaper");
        if (! _infoNewspaper.equals(_existingNewspaper)) {
          throw new IllegalStateException("Migration didn't properly handle Newspaper(com.galterix.news_server_data.models.room_entity.Newspaper).\n"
                  + " Expected:\n" + _infoNewspaper + "\n"
                  + " Found:\n" + _existingNewspaper);
        }
        // Eight entries, one for each column of the Page CREATE statement; a column added there
        // without an entry here makes the comparison fail.
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsPage = new HashMap<String, androidx.room.r.d_2.a_2>(8);
        _columnsPage.put("hasChild", new androidx.room.r.d_2.a_2("hasChild", "INTEGER", true, 0));
        _columnsPage.put("hasData", new androidx.room.r.d_2.a_2("hasData", "INTEGER", true, 0));
        _columnsPage.put("topLevelPage", new androidx.room.r.d_2.a_2("topLevelPage", "INTEGER", true, 0));
        _columnsPage.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsPage.put("newspaperId", new androidx.room.r.d_2.a_2("newspaperId", "TEXT", false, 0));
        _columnsPage.put("parentPageId", new androidx.room.r.d_2.a_2("parentPageId", "TEXT", false, 0));
        _columnsPage.put("name", new androidx.room.r.d_2.a_2("name", "TEXT", false, 0));
        _columnsPage.put("articleFetchStatus", new androidx.room.r.d_2.a_2("articleFetchStatus", "TEXT", true, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysPage = new HashSet<androidx.room.r.d_2.b_2>(1);
        _foreignKeysPage.add(new androidx.room.r.d_2.b_2("Newspaper", "NO ACTION", "NO ACTION", Arrays.asList("newspaperId"), Arrays.asList("id")));
        final HashSet<androidx.room.r.d_2.d_3> _indicesPage = new HashSet<androidx.room.r.d_2.d_3>(2);
        _indicesPage.add(new androidx.room.r.d_2.d_3("index_Page_newspaperId", false, Arrays.asList("newspaperId")));
        _indicesPage.add(new androidx.room.r.d_2.d_3("index_Page_parentPageId", false, Arrays.asList("parentPageId")));
        final androidx.room.r.d_2 _infoPage = new androidx.room.r.d_2("Page", _columnsPage, _foreignKeysPage, _indicesPage);
        final androidx.room.r.d_2 _existingPage = androidx.room.r.d_2.a(_db, "Page");
        if (! _infoPage.equals(_existingPage)) {
          throw new IllegalStateException("Migration didn't properly handle Page(com.galterix.news_server_data.models.room_entity.Page).\n"
                  + " Expected:\n" + _infoPage + "\n"
                  + " Found:\n" + _existingPage);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsArticle = new HashMap<String, androidx.room.r.d_2.a_2>(10);
        _columnsArticle.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsArticle.put("pageId", new androidx.room.r.d_2.a_2("pageId", "TEXT", false, 0));
        _columnsArticle.put("newspaperId", new androidx.room.r.d_2.a_2("newspaperId", "TEXT", false, 0));
        _columnsArticle.put("title", new androidx.room.r.d_2.a_2("title", "TEXT", false, 0));
        _columnsArticle.put("articleText", new androidx.room.r.d_2.a_2("articleText", "TEXT", false, 0));
        _columnsArticle.put("publicationTimeRTDB", new androidx.room.r.d_2.a_2("publicationTimeRTDB", "INTEGER", false, 0));
        _columnsArticle.put("publicationTime", new androidx.room.r.d_2.a_2("publicationTime", "INTEGER", false, 0));
        _columnsArticle.put("imageLinkList", new androidx.room.r.d_2.a_2("imageLinkList", "TEXT", false, 0));
        _columnsArticle.put("previewImageLink", new androidx.room.r.d_2.a_2("previewImageLink", "TEXT", false, 0));
        _columnsArticle.put("created", new androidx.room.r.d_2.a_2("created", "INTEGER", true, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysArticle = new HashSet<androidx.room.r.d_2.b_2>(2);
        _foreignKeysArticle.add(new androidx.room.r.d_2.b_2("Page", "NO ACTION", "NO ACTION", Arrays.asList("pageId"), Arrays.asList("id")));
        _foreignKeysArticle.add(new androidx.room.r.d_2.b_2("Newspaper", "NO ACTION", "NO ACTION", Arrays.asList("newspaperId"), Arrays.asList("id")));
        final HashSet<androidx.room.r.d_2.d_3> _indicesArticle = new HashSet<androidx.room.r.d_2.d_3>(2);
        _indicesArticle.add(new androidx.room.r.d_2.d_3("article_page_id_index", false, Arrays.asList("pageId")));
        _indicesArticle.add(new androidx.room.r.d_2.d_3("article_newsPaperId_index", false, Arrays.asList("newspaperId")));
        final androidx.room.r.d_2 _infoArticle = new androidx.room.r.d_2("Article", _columnsArticle, _foreignKeysArticle, _indicesArticle);
        final androidx.room.r.d_2 _existingArticle = androidx.room.r.d_2.a(_db, "Article");
        if (! _infoArticle.equals(_existingArticle)) {
          throw new IllegalStateException("Migration didn't properly handle Article(com.galterix.news_server_data.models.room_entity.Article).\n"
                  + " Expected:\n" + _infoArticle + "\n"
                  + " Found:\n" + _existingArticle);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsArticleVisitHistory = new HashMap<String, androidx.room.r.d_2.a_2>(4);
        _columnsArticleVisitHistory.put("id", new androidx.room.r.d_2.a_2("id", "INTEGER", true, 1));
        // These two columns are checked as INTEGER because that is how the ArticleVisitHistory
        // table declares them, even though they reference TEXT ids.
        _columnsArticleVisitHistory.put("articleId", new androidx.room.r.d_2.a_2("articleId", "INTEGER", true, 0));
        _columnsArticleVisitHistory.put("pageId", new androidx.room.r.d_2.a_2("pageId", "INTEGER", true, 0));
        _columnsArticleVisitHistory.put("visitTime", new androidx.room.r.d_2.a_2("visitTime", "INTEGER", true, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysArticleVisitHistory = new HashSet<androidx.room.r.d_2.b_2>(2);
        _foreignKeysArticleVisitHistory.add(new androidx.room.r.d_2.b_2("Page", "NO ACTION", "NO ACTION", Arrays.asList("pageId"), Arrays.asList("id")));
        _foreignKeysArticleVisitHistory.add(new androidx.room.r.d_2.b_2("Article", "NO ACTION", "NO ACTION", Arrays.asList("articleId"), Arrays.asList("id")));
        final HashSet<androidx.room.r.d_2.d_3> _indicesArticleVisitHistory = new HashSet<androidx.room.r.d_2.d_3>(2);
        _indicesArticleVisitHistory.add(new androidx.room.r.d_2.d_3("article_visit_history_page_id_index", false, Arrays.asList("pageId")));
        _indicesArticleVisitHistory.add(new androidx.room.r.d_2.d_3("article_id_index", false, Arrays.asList("articleId")));
        final androidx.room.r.d_2 _infoArticleVisitHistory = new androidx.room.r.d_2("ArticleVisitHistory", _columnsArticleVisitHistory, _foreignKeysArticleVisitHistory, _indicesArticleVisitHistory);
        final androidx.room.r.d_2 _existingArticleVisitHistory = androidx.room.r.d_2.a(_db, "ArticleVisitHistory");
        if (! _infoArticleVisitHistory.equals(_existingArticleVisitHistory)) {
          throw new IllegalStateException("Migration didn't properly handle ArticleVisitHistory(com.galterix.news_server_data.models.room_entity.ArticleVisitHistory).\n"
                  + " Expected:\n" + _infoArticleVisitHistory + "\n"
                  + " Found:\n" + _existingArticleVisitHistory);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsSavedArticle = new HashMap<String, androidx.room.r.d_2.a_2>(9);
        _columnsSavedArticle.put("imageLinkList", new androidx.room.r.d_2.a_2("imageLinkList", "TEXT", false, 0));
        _columnsSavedArticle.put("articleText", new androidx.room.r.d_2.a_2("articleText", "TEXT", false, 0));
        _columnsSavedArticle.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsSavedArticle.put("pageName", new androidx.room.r.d_2.a_2("pageName", "TEXT", true, 0));
        _columnsSavedArticle.put("pageId", new androidx.room.r.d_2.a_2("pageId", "TEXT", true, 0));
        _columnsSavedArticle.put("newspaperName", new androidx.room.r.d_2.a_2("newspaperName", "TEXT", true, 0));
        _columnsSavedArticle.put("title", new androidx.room.r.d_2.a_2("title", "TEXT", true, 0));
        _columnsSavedArticle.put("publicationTime", new androidx.room.r.d_2.a_2("publicationTime", "INTEGER", true, 0));
        _columnsSavedArticle.put("previewImageLink", new androidx.room.r.d_2.a_2("previewImageLink", "TEXT", false, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysSavedArticle = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesSavedArticle = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoSavedArticle = new androidx.room.r.d_2("SavedArticle", _columnsSavedArticle, _foreignKeysSavedArticle, _indicesSavedArticle);
        final androidx.room.r.d_2 _existingSavedArticle = androidx.room.r.d_2.a(_db, "SavedArticle");
        if (! _infoSavedArticle.equals(_existingSavedArticle)) {
          throw new IllegalStateException("Migration didn't properly handle SavedArticle(com.galterix.news_server_data.models.room_entity.SavedArticle).\n"
                  + " Expected:\n" + _infoSavedArticle + "\n"
                  + " Found:\n" + _existingSavedArticle);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsArticleSearchKeyWord = new HashMap<String, androidx.room.r.d_2.a_2>(2);
        _columnsArticleSearchKeyWord.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsArticleSearchKeyWord.put("created", new androidx.room.r.d_2.a_2("created", "INTEGER", true, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysArticleSearchKeyWord = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesArticleSearchKeyWord = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoArticleSearchKeyWord = new androidx.room.r.d_2("ArticleSearchKeyWord", _columnsArticleSearchKeyWord, _foreignKeysArticleSearchKeyWord, _indicesArticleSearchKeyWord);
        final androidx.room.r.d_2 _existingArticleSearchKeyWord = androidx.room.r.d_2.a(_db, "ArticleSearchKeyWord");
        if (! _infoArticleSearchKeyWord.equals(_existingArticleSearchKeyWord)) {
          throw new IllegalStateException("Migration didn't properly handle ArticleSearchKeyWord(com.galterix.news_server_data.models.room_entity.ArticleSearchKeyWord).\n"
                  + " Expected:\n" + _infoArticleSearchKeyWord + "\n"
                  + " Found:\n" + _existingArticleSearchKeyWord);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsNewsCategory = new HashMap<String, androidx.room.r.d_2.a_2>(2);
        _columnsNewsCategory.put("id", new androidx.room.r.d_2.a_2("id", "TEXT", true, 1));
        _columnsNewsCategory.put("name", new androidx.room.r.d_2.a_2("name", "TEXT", false, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysNewsCategory = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesNewsCategory = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoNewsCategory = new androidx.room.r.d_2("NewsCategory", _columnsNewsCategory, _foreignKeysNewsCategory, _indicesNewsCategory);
        final androidx.room.r.d_2 _existingNewsCategory = androidx.room.r.d_2.a(_db, "NewsCategory");
        if (! _infoNewsCategory.equals(_existingNewsCategory)) {
          throw new IllegalStateException("Migration didn't properly handle NewsCategory(com.galterix.news_server_data.models.room_entity.NewsCategory).\n"
                  + " Expected:\n" + _infoNewsCategory + "\n"
                  + " Found:\n" + _existingNewsCategory);
        }
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsFavouritePageEntry = new HashMap<String, androidx.room.r.d_2.a_2>(2);
        _columnsFavouritePageEntry.put("pageId", new androidx.room.r.d_2.a_2("pageId", "TEXT", true, 1));
        _columnsFavouritePageEntry.put("subscribed", new androidx.room.r.d_2.a_2("subscribed", "INTEGER", true, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysFavouritePageEntry = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesFavouritePageEntry = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoFavouritePageEntry = new androidx.room.r.d_2("FavouritePageEntry", _columnsFavouritePageEntry, _foreignKeysFavouritePageEntry, _indicesFavouritePageEntry);
        final androidx.room.r.d_2 _existingFavouritePageEntry = androidx.room.r.d_2.a(_db, "FavouritePageEntry");
        if (! _infoFavouritePageEntry.equals(_existingFavouritePageEntry)) {
          throw new IllegalStateException("Migration didn't properly handle FavouritePageEntry(com.galterix.news_server_data.models.room_entity.FavouritePageEntry).\n"
                  + " Expected:\n" + _infoFavouritePageEntry + "\n"
                  + " Found:\n" + _existingFavouritePageEntry);
        }
      }

      @Override
      public void e(b.q.a.b_2 _db) {
      }
    }, "0991810a84f93f5245b0a03f192bf0e5", "7ad40103f5dc86735d1fd937decceac1");
    final b.q.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.q.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openHelper);
    final b.q.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    return configuration.a.a(_sqliteConfig);
  }
}
