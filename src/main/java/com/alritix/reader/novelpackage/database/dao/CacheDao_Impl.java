/*
 * Implements CacheDao by only holding the RoomDatabase it is constructed with.
 */
package com.alritix.reader.novelpackage.database.dao;

import androidx.room.RoomDatabase;

public final class CacheDao_Impl extends CacheDao {
  private final RoomDatabase __db;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
