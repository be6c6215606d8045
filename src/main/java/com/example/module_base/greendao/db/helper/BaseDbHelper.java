// Hand-written helper base, shared by HusbandHelp, TibandHelp and DfbandHelp.
package com.example.module_base.greendao.db.helper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Thin pass-through to one DAO. Every call runs on the caller's thread against the session's
 * identity scope, so entities returned here are the cached instances.
 */
public class BaseDbHelper<T, K> {

    protected final AbstractDao<T, K> dao;

    public BaseDbHelper(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public List<T> queryAll() {
        return dao.loadAll();
    }

    /** Loads by primary key; null when no row has that key. */
    public T query(K key) {
        return dao.load(key);
    }

    public void insert(T entity) {
        dao.insert(entity);
    }

    /** Inserts, or replaces the row with the same primary key. */
    public void insertOrUpdate(T entity) {
        dao.insertOrReplace(entity);
    }

    public void update(T entity) {
        dao.update(entity);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteByKey(K key) {
        dao.deleteByKey(key);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    /** Drops the entity from the identity scope, so the next query builds a fresh object. */
    public void detach(T entity) {
        dao.detach(entity);
    }

    /** Reloads the entity's fields from its row. */
    public void refresh(T entity) {
        dao.refresh(entity);
    }
}
