// Hand-written in the shape of the greenDAO generator output (no annotation processing in this build).
package com.example.module_base.greendao.db;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps KaotiBean to the KAOTI_BEAN table, keyed by the Long id. The list of questions is kept in
 * the LIST column as JSON text through InfoBeanConverter.
 */
public class KaotiBeanDao extends AbstractDao<KaotiBean, Long> {

    /**
     * Must match the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "KAOTI_BEAN";

    /**
     * Properties of entity KaotiBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table: a cursor column is read at offset
         * plus ordinal and bound at ordinal plus one. The id maps to "_id", the INTEGER PRIMARY
         * KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Fen = new Property(3, int.class, "fen", false, "FEN");
        public final static Property Course = new Property(4, int.class, "course", false, "COURSE");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        /**
         * Typed as String, the column type; the entity field is List&lt;DataBean&gt;.
         */
        public final static Property List = new Property(8, String.class, "list", false, "LIST");
    }

    /**
     * One converter per DAO, used in both directions for the LIST column.
     */
    private final InfoBeanConverter listConverter = new InfoBeanConverter();

    public KaotiBeanDao(DaoConfig config) {
        super(config);
    }

    public KaotiBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KAOTI_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"DATE\" TEXT," + // 2: date
                "\"FEN\" INTEGER NOT NULL ," + // 3: fen
                "\"COURSE\" INTEGER NOT NULL ," + // 4: course
                "\"TYPE\" TEXT," + // 5: type
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"TITLE\" TEXT," + // 7: title
                "\"LIST\" TEXT);"); // 8: list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KAOTI_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KaotiBean entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them NULL instead
        // of keeping a value from the row this statement last bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so the id (ordinal 0) goes to 1. A null id is left unbound,
            // so SQLite picks the key on insert.
            stmt.bindLong(1, id);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        // Primitive int fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getFen());
        stmt.bindLong(5, entity.getCourse());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getState());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        List<DataBean> list = entity.getList();
        if (list != null) {
            // The list is written as one JSON text. A null list leaves the column NULL, while an
            // empty list is still converted.
            stmt.bindString(9, listConverter.convertToDatabaseValue(list));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KaotiBean entity) {
        // Uses the same parameter numbers as the other overload, so both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        stmt.bindLong(4, entity.getFen());
        stmt.bindLong(5, entity.getCourse());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getState());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        List<DataBean> list = entity.getList();
        if (list != null) {
            stmt.bindString(9, listConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query; the key
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KaotiBean readEntity(Cursor cursor, int offset) {
        // Columns are read by offset plus ordinal, in the constructor's argument order. Adding a
        // column means changing createTable, Properties, both bindValues and both readEntity
        // together.
        KaotiBean entity = new KaotiBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
                cursor.getInt(offset + 3), // fen
                cursor.getInt(offset + 4), // course
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.getInt(offset + 6), // state
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
                cursor.isNull(offset + 8) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 8)) // list
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KaotiBean entity, int offset) {
        // Fills an existing entity in place from the same columns, instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFen(cursor.getInt(offset + 3));
        entity.setCourse(cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL column stays a null list; a text is parsed back into DataBean items.
        entity.setList(cursor.isNull(offset + 8) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 8)));
    }

    @Override
    protected final Long updateKeyAfterInsert(KaotiBean entity, long rowId) {
        // The INTEGER PRIMARY KEY column is SQLite's rowid, so the rowid of the insert becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KaotiBean entity) {
        // A null entity has no key; an entity with a null id also gives null here.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KaotiBean entity) {
        // A null id marks an entity not yet stored; unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this table have setters, so the DAO may change them in place, as
        // updateKeyAfterInsert and the second readEntity do.
        return true;
    }

}
