/*
 * Maps a record holding question text, four options, an answer, an explanation and per-user state
 * to the SQLite table DATA_BEAN through greenDAO. The Properties list fixes a column order that
 * createTable, both bindValues methods and both readEntity methods all follow: property ordinal n
 * is column n, statement parameter n + 1 and cursor column offset + n. Writes pass through
 * bindValues and reads through readEntity. After an insert, the base DAO calls
 * updateKeyAfterInsert so the entity carries its new row key. Any added or moved column must be
 * changed in all of these places together.
 */
package com.example.module_base.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long because the key column _id is held in the nullable rid field; the separate
 * int id column is a plain unique field, not the key.
 */
public class DataBeanDao extends AbstractDao<DataBean, Long> {

    /**
     * Must stay equal to the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "DATA_BEAN";

    /**
     * Properties of entity DataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property: field rid is stored in column _id, which
         * createTable declares INTEGER PRIMARY KEY, making it SQLite's rowid alias.
         */
        public final static Property Rid = new Property(0, Long.class, "rid", true, "_id");
        public final static Property Answer = new Property(1, String.class, "answer", false, "ANSWER");
        public final static Property Choiceness = new Property(2, int.class, "choiceness", false, "CHOICENESS");
        public final static Property Course = new Property(3, int.class, "course", false, "COURSE");
        public final static Property Dates = new Property(4, String.class, "dates", false, "DATES");
        public final static Property District = new Property(5, String.class, "district", false, "DISTRICT");
        public final static Property Explains = new Property(6, String.class, "explains", false, "EXPLAINS");
        /**
         * Distinct from Rid: an int field stored in ID, which createTable declares NOT NULL
         * UNIQUE, so no two rows may share a value.
         */
        public final static Property Id = new Property(7, int.class, "id", false, "ID");
        public final static Property Option1 = new Property(8, String.class, "option1", false, "OPTION1");
        public final static Property Option2 = new Property(9, String.class, "option2", false, "OPTION2");
        public final static Property Option3 = new Property(10, String.class, "option3", false, "OPTION3");
        public final static Property Option4 = new Property(11, String.class, "option4", false, "OPTION4");
        public final static Property Page = new Property(12, int.class, "page", false, "PAGE");
        public final static Property PageSize = new Property(13, int.class, "pageSize", false, "PAGE_SIZE");
        public final static Property NewQues = new Property(14, int.class, "newQues", false, "NEW_QUES");
        public final static Property Spare1 = new Property(15, String.class, "spare1", false, "SPARE1");
        public final static Property Spare2 = new Property(16, String.class, "spare2", false, "SPARE2");
        public final static Property Pic = new Property(17, String.class, "pic", false, "PIC");
        public final static Property Question = new Property(18, String.class, "question", false, "QUESTION");
        public final static Property SectionId = new Property(19, int.class, "sectionId", false, "SECTION_ID");
        public final static Property Type = new Property(20, String.class, "type", false, "TYPE");
        public final static Property Typetow = new Property(21, int.class, "typetow", false, "TYPETOW");
        /**
         * Boolean properties such as this one and IsDid are stored as INTEGER 1 or 0, and any
         * nonzero value is read back as true.
         */
        public final static Property Favorites = new Property(22, boolean.class, "favorites", false, "FAVORITES");
        public final static Property State = new Property(23, int.class, "state", false, "STATE");
        /**
         * Integer rather than int, so this is the one numeric non-key property whose column may
         * hold NULL; its column lacks NOT NULL.
         */
        public final static Property Weight = new Property(24, Integer.class, "weight", false, "WEIGHT");
        public final static Property UserAnswer = new Property(25, String.class, "userAnswer", false, "USER_ANSWER");
        public final static Property IsDid = new Property(26, boolean.class, "isDid", false, "IS_DID");
    }

    /**
     * Both constructors pass the configuration straight to AbstractDao; the two-argument form also
     * gives the base class the owning DaoSession.
     */
    public DataBeanDao(DaoConfig config) {
        super(config);
    }

    public DataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so calling this on a database that
        // already has the table does nothing instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL, while those for String, Long and Integer
        // fields are nullable, matching which getters bindValues null-checks. AUTOINCREMENT stops
        // SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rid
                "\"ANSWER\" TEXT," + // 1: answer
                "\"CHOICENESS\" INTEGER NOT NULL ," + // 2: choiceness
                "\"COURSE\" INTEGER NOT NULL ," + // 3: course
                "\"DATES\" TEXT," + // 4: dates
                "\"DISTRICT\" TEXT," + // 5: district
                "\"EXPLAINS\" TEXT," + // 6: explains
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 7: id
                "\"OPTION1\" TEXT," + // 8: option1
                "\"OPTION2\" TEXT," + // 9: option2
                "\"OPTION3\" TEXT," + // 10: option3
                "\"OPTION4\" TEXT," + // 11: option4
                "\"PAGE\" INTEGER NOT NULL ," + // 12: page
                "\"PAGE_SIZE\" INTEGER NOT NULL ," + // 13: pageSize
                "\"NEW_QUES\" INTEGER NOT NULL ," + // 14: newQues
                "\"SPARE1\" TEXT," + // 15: spare1
                "\"SPARE2\" TEXT," + // 16: spare2
                "\"PIC\" TEXT," + // 17: pic
                "\"QUESTION\" TEXT," + // 18: question
                "\"SECTION_ID\" INTEGER NOT NULL ," + // 19: sectionId
                "\"TYPE\" TEXT," + // 20: type
                "\"TYPETOW\" INTEGER NOT NULL ," + // 21: typetow
                "\"FAVORITES\" INTEGER NOT NULL ," + // 22: favorites
                "\"STATE\" INTEGER NOT NULL ," + // 23: state
                "\"WEIGHT\" INTEGER," + // 24: weight
                "\"USER_ANSWER\" TEXT," + // 25: userAnswer
                "\"IS_DID\" INTEGER NOT NULL );"); // 26: isDid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; true
        // makes that case silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataBean entity) {
        // Resets every parameter to NULL first, because null fields below are skipped rather than
        // bound. Without this, a reused statement would keep the previous entity's value in those
        // slots. For example, an entity whose answer is null leaves parameter 2 NULL, so ANSWER is
        // stored as NULL.
        stmt.clearBindings();

        // A null rid leaves parameter 1 NULL, so on insert SQLite assigns a fresh _id; a non-null
        // rid writes that key explicitly.
        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(1, rid);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }
        // Primitive fields are bound unconditionally, since they can never be null and their
        // columns reject NULL.
        stmt.bindLong(3, entity.getChoiceness());
        stmt.bindLong(4, entity.getCourse());

        String dates = entity.getDates();
        if (dates != null) {
            stmt.bindString(5, dates);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(6, district);
        }

        String explains = entity.getExplains();
        if (explains != null) {
            stmt.bindString(7, explains);
        }
        stmt.bindLong(8, entity.getId());

        String option1 = entity.getOption1();
        if (option1 != null) {
            stmt.bindString(9, option1);
        }

        String option2 = entity.getOption2();
        if (option2 != null) {
            stmt.bindString(10, option2);
        }

        String option3 = entity.getOption3();
        if (option3 != null) {
            stmt.bindString(11, option3);
        }

        String option4 = entity.getOption4();
        if (option4 != null) {
            stmt.bindString(12, option4);
        }
        stmt.bindLong(13, entity.getPage());
        stmt.bindLong(14, entity.getPageSize());
        stmt.bindLong(15, entity.getNewQues());

        String spare1 = entity.getSpare1();
        if (spare1 != null) {
            stmt.bindString(16, spare1);
        }

        String spare2 = entity.getSpare2();
        if (spare2 != null) {
            stmt.bindString(17, spare2);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(18, pic);
        }

        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(19, question);
        }
        stmt.bindLong(20, entity.getSectionId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(21, type);
        }
        stmt.bindLong(22, entity.getTypetow());
        // Booleans are written as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(23, entity.getFavorites() ? 1L : 0L);
        stmt.bindLong(24, entity.getState());

        // Weight is unboxed into bindLong only when present, so a null weight stays NULL in the
        // WEIGHT column.
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(25, weight);
        }

        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(26, userAnswer);
        }
        stmt.bindLong(27, entity.getIsDid() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android statement. The base
     * DAO may use either path, so the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataBean entity) {
        stmt.clearBindings();

        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(1, rid);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }
        stmt.bindLong(3, entity.getChoiceness());
        stmt.bindLong(4, entity.getCourse());

        String dates = entity.getDates();
        if (dates != null) {
            stmt.bindString(5, dates);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(6, district);
        }

        String explains = entity.getExplains();
        if (explains != null) {
            stmt.bindString(7, explains);
        }
        stmt.bindLong(8, entity.getId());

        String option1 = entity.getOption1();
        if (option1 != null) {
            stmt.bindString(9, option1);
        }

        String option2 = entity.getOption2();
        if (option2 != null) {
            stmt.bindString(10, option2);
        }

        String option3 = entity.getOption3();
        if (option3 != null) {
            stmt.bindString(11, option3);
        }

        String option4 = entity.getOption4();
        if (option4 != null) {
            stmt.bindString(12, option4);
        }
        stmt.bindLong(13, entity.getPage());
        stmt.bindLong(14, entity.getPageSize());
        stmt.bindLong(15, entity.getNewQues());

        String spare1 = entity.getSpare1();
        if (spare1 != null) {
            stmt.bindString(16, spare1);
        }

        String spare2 = entity.getSpare2();
        if (spare2 != null) {
            stmt.bindString(17, spare2);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(18, pic);
        }

        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(19, question);
        }
        stmt.bindLong(20, entity.getSectionId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(21, type);
        }
        stmt.bindLong(22, entity.getTypetow());
        stmt.bindLong(23, entity.getFavorites() ? 1L : 0L);
        stmt.bindLong(24, entity.getState());

        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(25, weight);
        }

        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(26, userAnswer);
        }
        stmt.bindLong(27, entity.getIsDid() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, hence offset + 0; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DataBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a row holding other
        // columns first still reads correctly, with property n at offset + n. The arguments follow
        // the DataBean constructor's parameter order, which must match this list. Primitive
        // columns are read without a null check because they are NOT NULL.
        DataBean entity = new DataBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // answer
                cursor.getInt(offset + 2), // choiceness
                cursor.getInt(offset + 3), // course
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dates
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // district
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // explains
                cursor.getInt(offset + 7), // id
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // option1
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // option2
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // option3
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // option4
                cursor.getInt(offset + 12), // page
                cursor.getInt(offset + 13), // pageSize
                cursor.getInt(offset + 14), // newQues
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // spare1
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // spare2
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pic
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // question
                cursor.getInt(offset + 19), // sectionId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // type
                cursor.getInt(offset + 21), // typetow
                cursor.getShort(offset + 22) != 0, // favorites
                cursor.getInt(offset + 23), // state
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // weight
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // userAnswer
                cursor.getShort(offset + 26) != 0 // isDid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DataBean entity, int offset) {
        // Overwrites every field of an existing entity in place, including rid, using the same
        // offsets and null handling as the constructing overload above.
        entity.setRid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChoiceness(cursor.getInt(offset + 2));
        entity.setCourse(cursor.getInt(offset + 3));
        entity.setDates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistrict(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExplains(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.getInt(offset + 7));
        entity.setOption1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOption2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOption3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOption4(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPage(cursor.getInt(offset + 12));
        entity.setPageSize(cursor.getInt(offset + 13));
        entity.setNewQues(cursor.getInt(offset + 14));
        entity.setSpare1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSpare2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPic(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQuestion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSectionId(cursor.getInt(offset + 19));
        entity.setType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTypetow(cursor.getInt(offset + 21));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false.
        entity.setFavorites(cursor.getShort(offset + 22) != 0);
        entity.setState(cursor.getInt(offset + 23));
        entity.setWeight(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setUserAnswer(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsDid(cursor.getShort(offset + 26) != 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DataBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getRid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataBean entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one; an entity
        // whose rid was never set reports false.
        return entity.getRid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO's update operations run for this entity type.
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(DataBean entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which equals _id because that column is
        // INTEGER PRIMARY KEY. For example, an insert that returns 42 sets rid to 42, so later
        // updates and deletes can find the row.
        entity.setRid(rowId);
        return rowId;
    }
}
