package com.telvinor.android.repositories.database.searchhistory;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim;
import java.lang.Double;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationHistoryDao_Impl implements LocationHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationHistoryNominatim> __insertionAdapterOfLocationHistoryNominatim;

  private final EntityDeletionOrUpdateAdapter<LocationHistoryNominatim> __deletionAdapterOfLocationHistoryNominatim;

  private final EntityDeletionOrUpdateAdapter<LocationHistoryNominatim> __updateAdapterOfLocationHistoryNominatim;

  private final SharedSQLiteStatement __preparedStmtOfDrop;

  public LocationHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationHistoryNominatim = new EntityInsertionAdapter<LocationHistoryNominatim>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `location_history` (`query`,`isoCode`,`latitude`,`longitude`,`id`,`city`,`postcode`,`street`,`houseNumber`,`deliveryAreaId`,`deliveryAreaName`,`timestamp`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationHistoryNominatim value) {
        if (value.getFormattedAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFormattedAddress());
        }
        if (value.getCountryIso() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryIso());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        stmt.bindLong(5, value.getId());
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostcode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreet());
        }
        if (value.getHouseNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHouseNumber());
        }
        if (value.getDeliveryAreaId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeliveryAreaId());
        }
        if (value.getDeliveryAreaName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeliveryAreaName());
        }
        stmt.bindLong(12, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfLocationHistoryNominatim = new EntityDeletionOrUpdateAdapter<LocationHistoryNominatim>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `location_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationHistoryNominatim value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocationHistoryNominatim = new EntityDeletionOrUpdateAdapter<LocationHistoryNominatim>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `location_history` SET `query` = ?,`isoCode` = ?,`latitude` = ?,`longitude` = ?,`id` = ?,`city` = ?,`postcode` = ?,`street` = ?,`houseNumber` = ?,`deliveryAreaId` = ?,`deliveryAreaName` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationHistoryNominatim value) {
        if (value.getFormattedAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFormattedAddress());
        }
        if (value.getCountryIso() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryIso());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        stmt.bindLong(5, value.getId());
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostcode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreet());
        }
        if (value.getHouseNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHouseNumber());
        }
        if (value.getDeliveryAreaId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeliveryAreaId());
        }
        if (value.getDeliveryAreaName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeliveryAreaName());
        }
        stmt.bindLong(12, value.getTimestamp());
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDrop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_history";
        return _query;
      }
    };
  }

  @Override
  public Object add(final LocationHistoryNominatim locationHistoryNominatim,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfLocationHistoryNominatim.insertAndReturnId(locationHistoryNominatim);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final LocationHistoryNominatim[] locationHistoryNominatim,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__deletionAdapterOfLocationHistoryNominatim.handleMultiple(locationHistoryNominatim);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final LocationHistoryNominatim locationHistoryNominatim,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfLocationHistoryNominatim.handle(locationHistoryNominatim);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<LocationHistoryNominatim> locationHistoryNominatims,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfLocationHistoryNominatim.handleMultiple(locationHistoryNominatims);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void drop() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDrop.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDrop.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LocationHistoryNominatim>> getAll() {
    final String _sql = "SELECT * FROM location_history ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_history"}, false, new Callable<List<LocationHistoryNominatim>>() {
      @Override
      public List<LocationHistoryNominatim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "isoCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfDeliveryAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaId");
          final int _cursorIndexOfDeliveryAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocationHistoryNominatim> _result = new ArrayList<LocationHistoryNominatim>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationHistoryNominatim _item;
            final String _tmpFormattedAddress;
            _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            final String _tmpCountryIso;
            _tmpCountryIso = _cursor.getString(_cursorIndexOfCountryIso);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item = new LocationHistoryNominatim(_tmpFormattedAddress,_tmpCountryIso,_tmpLatitude,_tmpLongitude);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            _item.setStreet(_tmpStreet);
            final String _tmpHouseNumber;
            _tmpHouseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            _item.setHouseNumber(_tmpHouseNumber);
            final String _tmpDeliveryAreaId;
            _tmpDeliveryAreaId = _cursor.getString(_cursorIndexOfDeliveryAreaId);
            _item.setDeliveryAreaId(_tmpDeliveryAreaId);
            final String _tmpDeliveryAreaName;
            _tmpDeliveryAreaName = _cursor.getString(_cursorIndexOfDeliveryAreaName);
            _item.setDeliveryAreaName(_tmpDeliveryAreaName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocationHistoryNominatim>> get(final String isoCode) {
    final String _sql = "SELECT * FROM location_history WHERE isoCode IS ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoCode);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_history"}, false, new Callable<List<LocationHistoryNominatim>>() {
      @Override
      public List<LocationHistoryNominatim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "isoCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfDeliveryAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaId");
          final int _cursorIndexOfDeliveryAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocationHistoryNominatim> _result = new ArrayList<LocationHistoryNominatim>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationHistoryNominatim _item;
            final String _tmpFormattedAddress;
            _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            final String _tmpCountryIso;
            _tmpCountryIso = _cursor.getString(_cursorIndexOfCountryIso);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item = new LocationHistoryNominatim(_tmpFormattedAddress,_tmpCountryIso,_tmpLatitude,_tmpLongitude);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            _item.setStreet(_tmpStreet);
            final String _tmpHouseNumber;
            _tmpHouseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            _item.setHouseNumber(_tmpHouseNumber);
            final String _tmpDeliveryAreaId;
            _tmpDeliveryAreaId = _cursor.getString(_cursorIndexOfDeliveryAreaId);
            _item.setDeliveryAreaId(_tmpDeliveryAreaId);
            final String _tmpDeliveryAreaName;
            _tmpDeliveryAreaName = _cursor.getString(_cursorIndexOfDeliveryAreaName);
            _item.setDeliveryAreaName(_tmpDeliveryAreaName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocationHistoryNominatim>> get(final String isoCode, final int max) {
    final String _sql = "SELECT * FROM location_history WHERE isoCode IS ? ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (isoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, max);
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_history"}, false, new Callable<List<LocationHistoryNominatim>>() {
      @Override
      public List<LocationHistoryNominatim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "isoCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfDeliveryAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaId");
          final int _cursorIndexOfDeliveryAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocationHistoryNominatim> _result = new ArrayList<LocationHistoryNominatim>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationHistoryNominatim _item;
            final String _tmpFormattedAddress;
            _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            final String _tmpCountryIso;
            _tmpCountryIso = _cursor.getString(_cursorIndexOfCountryIso);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item = new LocationHistoryNominatim(_tmpFormattedAddress,_tmpCountryIso,_tmpLatitude,_tmpLongitude);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            _item.setStreet(_tmpStreet);
            final String _tmpHouseNumber;
            _tmpHouseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            _item.setHouseNumber(_tmpHouseNumber);
            final String _tmpDeliveryAreaId;
            _tmpDeliveryAreaId = _cursor.getString(_cursorIndexOfDeliveryAreaId);
            _item.setDeliveryAreaId(_tmpDeliveryAreaId);
            final String _tmpDeliveryAreaName;
            _tmpDeliveryAreaName = _cursor.getString(_cursorIndexOfDeliveryAreaName);
            _item.setDeliveryAreaName(_tmpDeliveryAreaName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getSuspending(final String isoCode, final int max,
      final Continuation<? super List<LocationHistoryNominatim>> $completion) {
    final String _sql = "SELECT * FROM location_history WHERE isoCode IS ? ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (isoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, max);
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocationHistoryNominatim>>() {
      @Override
      public List<LocationHistoryNominatim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "isoCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfDeliveryAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaId");
          final int _cursorIndexOfDeliveryAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocationHistoryNominatim> _result = new ArrayList<LocationHistoryNominatim>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationHistoryNominatim _item;
            final String _tmpFormattedAddress;
            _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            final String _tmpCountryIso;
            _tmpCountryIso = _cursor.getString(_cursorIndexOfCountryIso);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item = new LocationHistoryNominatim(_tmpFormattedAddress,_tmpCountryIso,_tmpLatitude,_tmpLongitude);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            _item.setStreet(_tmpStreet);
            final String _tmpHouseNumber;
            _tmpHouseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            _item.setHouseNumber(_tmpHouseNumber);
            final String _tmpDeliveryAreaId;
            _tmpDeliveryAreaId = _cursor.getString(_cursorIndexOfDeliveryAreaId);
            _item.setDeliveryAreaId(_tmpDeliveryAreaId);
            final String _tmpDeliveryAreaName;
            _tmpDeliveryAreaName = _cursor.getString(_cursorIndexOfDeliveryAreaName);
            _item.setDeliveryAreaName(_tmpDeliveryAreaName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<LocationHistoryNominatim>> search(final String isoCode, final String query) {
    final String _sql = "SELECT * FROM location_history WHERE isoCode IS ? AND `query` LIKE '%' || ? || '%' ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (isoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoCode);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_history"}, false, new Callable<List<LocationHistoryNominatim>>() {
      @Override
      public List<LocationHistoryNominatim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "isoCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfDeliveryAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaId");
          final int _cursorIndexOfDeliveryAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocationHistoryNominatim> _result = new ArrayList<LocationHistoryNominatim>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationHistoryNominatim _item;
            final String _tmpFormattedAddress;
            _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            final String _tmpCountryIso;
            _tmpCountryIso = _cursor.getString(_cursorIndexOfCountryIso);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item = new LocationHistoryNominatim(_tmpFormattedAddress,_tmpCountryIso,_tmpLatitude,_tmpLongitude);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            _item.setStreet(_tmpStreet);
            final String _tmpHouseNumber;
            _tmpHouseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            _item.setHouseNumber(_tmpHouseNumber);
            final String _tmpDeliveryAreaId;
            _tmpDeliveryAreaId = _cursor.getString(_cursorIndexOfDeliveryAreaId);
            _item.setDeliveryAreaId(_tmpDeliveryAreaId);
            final String _tmpDeliveryAreaName;
            _tmpDeliveryAreaName = _cursor.getString(_cursorIndexOfDeliveryAreaName);
            _item.setDeliveryAreaName(_tmpDeliveryAreaName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocationHistoryNominatim>> search(final String isoCode, final String query,
      final int max) {
    final String _sql = "\n"
            + "        SELECT * \n"
            + "        FROM location_history  \n"
            + "        WHERE isoCode IS ? AND `query` LIKE '%' || ? || '%' ORDER BY timestamp DESC LIMIT ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (isoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoCode);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, max);
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_history"}, false, new Callable<List<LocationHistoryNominatim>>() {
      @Override
      public List<LocationHistoryNominatim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "isoCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfDeliveryAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaId");
          final int _cursorIndexOfDeliveryAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAreaName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocationHistoryNominatim> _result = new ArrayList<LocationHistoryNominatim>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationHistoryNominatim _item;
            final String _tmpFormattedAddress;
            _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            final String _tmpCountryIso;
            _tmpCountryIso = _cursor.getString(_cursorIndexOfCountryIso);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item = new LocationHistoryNominatim(_tmpFormattedAddress,_tmpCountryIso,_tmpLatitude,_tmpLongitude);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            _item.setStreet(_tmpStreet);
            final String _tmpHouseNumber;
            _tmpHouseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            _item.setHouseNumber(_tmpHouseNumber);
            final String _tmpDeliveryAreaId;
            _tmpDeliveryAreaId = _cursor.getString(_cursorIndexOfDeliveryAreaId);
            _item.setDeliveryAreaId(_tmpDeliveryAreaId);
            final String _tmpDeliveryAreaName;
            _tmpDeliveryAreaName = _cursor.getString(_cursorIndexOfDeliveryAreaName);
            _item.setDeliveryAreaName(_tmpDeliveryAreaName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
