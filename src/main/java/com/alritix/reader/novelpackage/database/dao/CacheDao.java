/*
 * Room DAO that declares no queries or other operations.
 */
package com.alritix.reader.novelpackage.database.dao;

import androidx.room.Dao;

@Dao
public abstract class CacheDao {
}
