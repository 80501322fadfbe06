/*
 * Returns an ORMLite DAO for an entity class. It reuses the DAO that DaoManager already caches for
 * the open helper's connection source; otherwise it creates the table if absent and then builds
 * the DAO.
 */
package de.ixreria.sonntag.and.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the DAO of an entity, creating its table the first time.
 */
@Singleton
public class PersistenceManager {
    private final ApplicationOpenHelper _openHelper;

    @Inject
    public PersistenceManager(ApplicationOpenHelper openHelper) {
        _openHelper = openHelper;
    }

    /**
     * Synchronized so the lookup-then-create sequence runs for one caller at a time.
     */
    public synchronized <T, ID> Dao<T, ID> getDao(Class<T> entityClass) throws SQLException {
        Dao<T, ID> dao = DaoManager.lookupDao(_openHelper.getConnectionSource(), entityClass);
        if (dao == null) {
            // Runs before createDao so that on a fresh database the DAO's table already exists.
            TableUtils.createTableIfNotExists(_openHelper.getConnectionSource(), entityClass);
            dao = DaoManager.createDao(_openHelper.getConnectionSource(), entityClass);
        }
        return dao;
    }
}
