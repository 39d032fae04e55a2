package com.telvinor.android.repositories.database.favorite;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.telvinor.android.deprecateddata.DeliveryArea;
import com.telvinor.android.repositories.favorite.model.NewFavorite;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewFavorite> __insertionAdapterOfNewFavorite;

  private final DeliveryAreaConverter __deliveryAreaConverter = new DeliveryAreaConverter();

  private final EntityDeletionOrUpdateAdapter<NewFavorite> __updateAdapterOfNewFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewFavorite = new EntityInsertionAdapter<NewFavorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorite` (`id`,`name`,`polygonStatus`,`logoURL`,`address`,`postcode`,`currentFormattedAddress`,`latitude`,`longitude`,`deliveryArea`,`country`,`cuisines`,`dateAdded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewFavorite value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getPolygonStatus());
        if (value.getLogoURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogoURL());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostcode());
        }
        if (value.getCurrentFormattedAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentFormattedAddress());
        }
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        final String _tmp;
        _tmp = __deliveryAreaConverter.fromDeliveryArea(value.getDeliveryArea());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry());
        }
        if (value.getCuisines() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCuisines());
        }
        stmt.bindLong(13, value.getDateAdded());
      }
    };
    this.__updateAdapterOfNewFavorite = new EntityDeletionOrUpdateAdapter<NewFavorite>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `favorite` SET `id` = ?,`name` = ?,`polygonStatus` = ?,`logoURL` = ?,`address` = ?,`postcode` = ?,`currentFormattedAddress` = ?,`latitude` = ?,`longitude` = ?,`deliveryArea` = ?,`country` = ?,`cuisines` = ?,`dateAdded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewFavorite value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getPolygonStatus());
        if (value.getLogoURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogoURL());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostcode());
        }
        if (value.getCurrentFormattedAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentFormattedAddress());
        }
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        final String _tmp;
        _tmp = __deliveryAreaConverter.fromDeliveryArea(value.getDeliveryArea());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry());
        }
        if (value.getCuisines() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCuisines());
        }
        stmt.bindLong(13, value.getDateAdded());
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite where id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object add(final NewFavorite newFavorite, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfNewFavorite.insertAndReturnId(newFavorite);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final NewFavorite newFavorite,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfNewFavorite.handle(newFavorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Object getAll(final String countryInternalCode,
      final Continuation<? super List<NewFavorite>> $completion) {
    final String _sql = "SELECT * FROM favorite WHERE country = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryInternalCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryInternalCode);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<NewFavorite>>() {
      @Override
      public List<NewFavorite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPolygonStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonStatus");
          final int _cursorIndexOfLogoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "logoURL");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfCurrentFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "currentFormattedAddress");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfDeliveryArea = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryArea");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCuisines = CursorUtil.getColumnIndexOrThrow(_cursor, "cuisines");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final List<NewFavorite> _result = new ArrayList<NewFavorite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewFavorite _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpPolygonStatus;
            _tmpPolygonStatus = _cursor.getInt(_cursorIndexOfPolygonStatus);
            final String _tmpLogoURL;
            _tmpLogoURL = _cursor.getString(_cursorIndexOfLogoURL);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            final String _tmpCurrentFormattedAddress;
            _tmpCurrentFormattedAddress = _cursor.getString(_cursorIndexOfCurrentFormattedAddress);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final DeliveryArea _tmpDeliveryArea;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDeliveryArea);
            _tmpDeliveryArea = __deliveryAreaConverter.toDeliveryArea(_tmp);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            final String _tmpCuisines;
            _tmpCuisines = _cursor.getString(_cursorIndexOfCuisines);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item = new NewFavorite(_tmpId,_tmpName,_tmpPolygonStatus,_tmpLogoURL,_tmpAddress,_tmpPostcode,_tmpCurrentFormattedAddress,_tmpLatitude,_tmpLongitude,_tmpDeliveryArea,_tmpCountry,_tmpCuisines,_tmpDateAdded);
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
  public Object getById(final String id, final Continuation<? super NewFavorite> $completion) {
    final String _sql = "SELECT * FROM favorite WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<NewFavorite>() {
      @Override
      public NewFavorite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPolygonStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonStatus");
          final int _cursorIndexOfLogoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "logoURL");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfCurrentFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "currentFormattedAddress");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfDeliveryArea = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryArea");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCuisines = CursorUtil.getColumnIndexOrThrow(_cursor, "cuisines");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final NewFavorite _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpPolygonStatus;
            _tmpPolygonStatus = _cursor.getInt(_cursorIndexOfPolygonStatus);
            final String _tmpLogoURL;
            _tmpLogoURL = _cursor.getString(_cursorIndexOfLogoURL);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            final String _tmpCurrentFormattedAddress;
            _tmpCurrentFormattedAddress = _cursor.getString(_cursorIndexOfCurrentFormattedAddress);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final DeliveryArea _tmpDeliveryArea;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDeliveryArea);
            _tmpDeliveryArea = __deliveryAreaConverter.toDeliveryArea(_tmp);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            final String _tmpCuisines;
            _tmpCuisines = _cursor.getString(_cursorIndexOfCuisines);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _result = new NewFavorite(_tmpId,_tmpName,_tmpPolygonStatus,_tmpLogoURL,_tmpAddress,_tmpPostcode,_tmpCurrentFormattedAddress,_tmpLatitude,_tmpLongitude,_tmpDeliveryArea,_tmpCountry,_tmpCuisines,_tmpDateAdded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
