/*
 * Builds the Room database that stores a single location_history table. createOpenHelper gives a
 * RoomOpenHelper a delegate at schema version 3 that creates, drops and validates that table, then
 * passes the callback to the open-helper factory from the configuration. The invalidation tracker
 * watches the same table, so queries observing it are told about writes. clearAllTables empties
 * the table in a transaction, then checkpoints and vacuums the file. The DAO is built lazily once
 * and shared by every caller of locationHistoryDao.
 */
package com.telvinor.android.repositories.database.searchhistory;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationHistoryDatabase_Impl extends LocationHistoryDatabase {
  // Volatile so that the unlocked first read in locationHistoryDao sees an instance that was fully
  // built under the lock.
  private volatile LocationHistoryDao _locationHistoryDao;

  @Override
  @SuppressWarnings("deprecation")
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are the identity hashes that RoomOpenHelper compares with
    // the value stored in room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `street` TEXT, `postcode` TEXT, `deliveryAreaId` TEXT, `deliveryAreaName` TEXT, `city` TEXT, `houseNumber` TEXT, `timestamp` INTEGER NOT NULL, `query` TEXT NOT NULL, `isoCode` TEXT NOT NULL, `latitude` REAL, `longitude` REAL)");
        // The unique index stops two rows from sharing the same query text, so a second insert
        // with an existing query conflicts unless the inserting statement resolves it.
        _db.execSQL("CREATE UNIQUE INDEX `index_location_history_query` ON `location_history` (`query`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, however often the tables are
        // created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f85749f8f0b129229a0d890a04e5f9c0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; room_master_table stays, and createAllTables rewrites
        // its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `location_history`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks comes from the RoomDatabase base class and is null when no callbacks were
        // registered, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is set up on it before the
        // registered callbacks run, so a callback that queries the database already has tracking
        // in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected table and compares it with what TableInfo.read finds on disk
        // after a migration. Any difference in column name, type, not-null flag, primary-key
        // position or index throws. The last Column argument is the primary-key position: 1 for id
        // and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsLocationHistory = new HashMap<String, TableInfo.Column>(12);
        _columnsLocationHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocationHistory.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsLocationHistory.put("postcode", new TableInfo.Column("postcode", "TEXT", false, 0));
        _columnsLocationHistory.put("deliveryAreaId", new TableInfo.Column("deliveryAreaId", "TEXT", false, 0));
        _columnsLocationHistory.put("deliveryAreaName", new TableInfo.Column("deliveryAreaName", "TEXT", false, 0));
        _columnsLocationHistory.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsLocationHistory.put("houseNumber", new TableInfo.Column("houseNumber", "TEXT", false, 0));
        _columnsLocationHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsLocationHistory.put("query", new TableInfo.Column("query", "TEXT", true, 0));
        _columnsLocationHistory.put("isoCode", new TableInfo.Column("isoCode", "TEXT", true, 0));
        _columnsLocationHistory.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsLocationHistory.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationHistory = new HashSet<TableInfo.Index>(1);
        _indicesLocationHistory.add(new TableInfo.Index("index_location_history_query", true, Arrays.asList("query")));
        final TableInfo _infoLocationHistory = new TableInfo("location_history", _columnsLocationHistory, _foreignKeysLocationHistory, _indicesLocationHistory);
        final TableInfo _existingLocationHistory = TableInfo.read(_db, "location_history");
        // The message prints both descriptions, so the failing column or index can be seen by
        // diffing Expected against Found.
        if (!_infoLocationHistory.equals(_existingLocationHistory)) {
          throw new IllegalStateException("Migration didn't properly handle location_history(com.telvinor.android.repositories.location.model.LocationHistoryNominatim).\n"
                  + " Expected:\n" + _infoLocationHistory + "\n"
                  + " Found:\n" + _existingLocationHistory);
        }
      }
    }, "f85749f8f0b129229a0d890a04e5f9c0", "b832b8e9b517b1ba075e2e77979bd266");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // This method supplies only the name and the callback; the factory from the configuration
    // decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because no shadow tables or views depend on location_history.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the delete,
    // checkpoint and vacuum below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `location_history`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that a failed delete is rolled back and does not leave
      // the transaction open.
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main file before VACUUM. VACUUM
      // cannot run inside a transaction, so it is skipped when the caller still holds an outer
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocationHistoryDao locationHistoryDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check under the lock stops two threads from each building one.
    if (_locationHistoryDao != null) {
      return _locationHistoryDao;
    } else {
      synchronized(this) {
        if(_locationHistoryDao == null) {
          _locationHistoryDao = new LocationHistoryDao_Impl(this);
        }
        return _locationHistoryDao;
      }
    }
  }
}
