/*
 * SQLite helper for the takeaway_database.db file, which holds two tables: menu card blobs keyed
 * by id with a timestamp and postcode, and order blobs keyed by email and country. Android calls
 * onCreate when the file is new, and onUpgrade or onDowngrade when the stored version differs from
 * DB_VERSION. Both of those drop and rebuild the two tables, so any version change loses every
 * cached row.
 */
package com.telvinor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	//Table names
	public static final String MENU_TABLE_NAME="menucards";
	public static final String ORDER_TABLE_NAME="orderhistory";
	
	//table columns names
	public static final String COLUMN_ID="_id";	
	public static final String COLUMN_MENUCARD="menucard";
	public static final String COLUMN_DATE="cacheDate";
	public static final String COLUMN_POSTCODE="cachePostcode";

	public static final String COLUMN_EMAIL="email";
	public static final String COLUMN_COUNTRY="country";
	public static final String COLUMN_ORDERS="orders";
	
	public static final String COLUMN_PAGE="page";
	
	//Database parameters
	private static final String DB_NAME="takeaway_database.db";
	/**
	 * Changing this number sends existing installs through onUpgrade or onDowngrade, which wipes
	 * both tables.
	 */
	private static final int DB_VERSION=13;
	
	//Cache has a max amount of entries that it stores
	public static final int MAX_ENTRIES=50;
	//Create table statement
	private static final String DB_CREATE_MENUTABLE = 
		"create table " + MENU_TABLE_NAME + "("+
		COLUMN_ID + " varchar(255) primary key, " +
		COLUMN_DATE + " timestamp, " +
		COLUMN_POSTCODE + " varchar(255), " +
		COLUMN_MENUCARD + " blob" +
		");";
	
	/**
	 * The composite primary key allows one row per email and country pair. A second insert with
	 * the same pair conflicts unless it is written as a replace.
	 */
	private static final String DB_CREATE_ORDERTABLE = 
		"create table " + ORDER_TABLE_NAME +  "("+
		COLUMN_EMAIL + " varchar(255), " +
		COLUMN_COUNTRY + " varchar(255), " +
		COLUMN_DATE + " timestamp, " +
		COLUMN_ORDERS + " blob, " +
		"PRIMARY KEY (" + COLUMN_EMAIL + ", " + COLUMN_COUNTRY + ")" + 
		");";
	
	public DatabaseHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
		
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_MENUTABLE);
		db.execSQL(DB_CREATE_ORDERTABLE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// The tables must be dropped before onCreate, because its create statements have no IF NOT
		// EXISTS and would fail on existing tables.
		db.execSQL("DROP TABLE IF EXISTS " + MENU_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ORDER_TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Overridden because SQLiteOpenHelper's default onDowngrade throws. Here a downgrade rebuilds
	 * the tables just like an upgrade does.
	 */
	public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
		db.execSQL("DROP TABLE IF EXISTS " + MENU_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ORDER_TABLE_NAME);
		onCreate(db);
	}

}
