/*
 * Maps DfDataBean objects to rows of the DF_DATA_BEAN table and back for greenDAO's AbstractDao,
 * keyed by the nullable Long rid stored in the _id column. The Properties ordinals, the column
 * order in createTable, the 1-based bind indices in both bindValues overloads and the 0-based
 * cursor offsets in both readEntity methods all describe the same 27 columns. Adding, removing or
 * reordering a field means changing every one of them together. On insert, bindValues fills the
 * statement, SQLite assigns _id when rid was left unbound, and updateKeyAfterInsert copies that
 * row id back into the entity; reads go through readKey and readEntity, which turn NULLs into null
 * and 0/1 columns into booleans.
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
 * DAO for table "DF_DATA_BEAN".
*/
public class DfDataBeanDao extends AbstractDao<DfDataBean, Long> {

    /**
     * Must match the table name written literally inside the SQL of createTable and dropTable,
     * which do not build their statements from this constant.
     */
    public static final String TABLENAME = "DF_DATA_BEAN";

    /**
     * Properties of entity DfDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal i is the offset from which readEntity reads the field and i + 1 is its bind
         * index in bindValues. Rid is the only property flagged as primary key and lives in the
         * _id column.
         */
        public final static Property Rid = new Property(0, Long.class, "rid", true, "_id");
        public final static Property Answer = new Property(1, String.class, "answer", false, "ANSWER");
        /**
         * Properties with a primitive class (int, boolean) are NOT NULL columns in createTable and
         * are always bound, while the Long, Integer and String ones may hold NULL.
         */
        public final static Property Choiceness = new Property(2, int.class, "choiceness", false, "CHOICENESS");
        public final static Property Course = new Property(3, int.class, "course", false, "COURSE");
        public final static Property Dates = new Property(4, String.class, "dates", false, "DATES");
        public final static Property District = new Property(5, String.class, "district", false, "DISTRICT");
        public final static Property Explains = new Property(6, String.class, "explains", false, "EXPLAINS");
        /**
         * Id is a separate int column, not the key: createTable makes it UNIQUE, so a plain insert
         * of a second row carrying the same id value violates the constraint.
         */
        public final static Property Id = new Property(7, int.class, "id", false, "ID");
        public final static Property Option1 = new Property(8, String.class, "option1", false, "OPTION1");
        public final static Property Option2 = new Property(9, String.class, "option2", false, "OPTION2");
        public final static Property Option3 = new Property(10, String.class, "option3", false, "OPTION3");
        public final static Property Option4 = new Property(11, String.class, "option4", false, "OPTION4");
        public final static Property Page = new Property(12, int.class, "page", false, "PAGE");
        public final static Property PageSize = new Property(13, int.class, "pageSize", false, "PAGE_SIZE");
        public final static Property Pic = new Property(14, String.class, "pic", false, "PIC");
        public final static Property Question = new Property(15, String.class, "question", false, "QUESTION");
        public final static Property NewQues = new Property(16, int.class, "newQues", false, "NEW_QUES");
        public final static Property Spare1 = new Property(17, String.class, "spare1", false, "SPARE1");
        public final static Property Spare2 = new Property(18, String.class, "spare2", false, "SPARE2");
        public final static Property SectionId = new Property(19, int.class, "sectionId", false, "SECTION_ID");
        public final static Property Type = new Property(20, String.class, "type", false, "TYPE");
        public final static Property Typetow = new Property(21, int.class, "typetow", false, "TYPETOW");
        /**
         * Favorites and IsDid are booleans stored as INTEGER 1 or 0; see the conversions in
         * bindValues and readEntity.
         */
        public final static Property Favorites = new Property(22, boolean.class, "favorites", false, "FAVORITES");
        public final static Property State = new Property(23, int.class, "state", false, "STATE");
        /**
         * Weight is the only boxed Integer property, so unlike the other numeric fields it can be
         * NULL in the table and null in the entity.
         */
        public final static Property Weight = new Property(24, Integer.class, "weight", false, "WEIGHT");
        public final static Property UserAnswer = new Property(25, String.class, "userAnswer", false, "USER_ANSWER");
        public final static Property IsDid = new Property(26, boolean.class, "isDid", false, "IS_DID");
    }


    public DfDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DfDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals. _id INTEGER PRIMARY KEY
        // AUTOINCREMENT makes SQLite choose a fresh, never reused row id whenever a row is
        // inserted with _id NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DF_DATA_BEAN\" (" + //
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
                "\"PIC\" TEXT," + // 14: pic
                "\"QUESTION\" TEXT," + // 15: question
                "\"NEW_QUES\" INTEGER NOT NULL ," + // 16: newQues
                "\"SPARE1\" TEXT," + // 17: spare1
                "\"SPARE2\" TEXT," + // 18: spare2
                "\"SECTION_ID\" INTEGER NOT NULL ," + // 19: sectionId
                "\"TYPE\" TEXT," + // 20: type
                "\"TYPETOW\" INTEGER NOT NULL ," + // 21: typetow
                "\"FAVORITES\" INTEGER NOT NULL ," + // 22: favorites
                "\"STATE\" INTEGER NOT NULL ," + // 23: state
                "\"WEIGHT\" INTEGER," + // 24: weight
                "\"USER_ANSWER\" TEXT," + // 25: userAnswer
                "\"IS_DID\" INTEGER NOT NULL );"); // 26: isDid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DF_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DfDataBean entity) {
        // The statement is reused for entity after entity, so old bindings are cleared first; a
        // null field is then simply skipped and goes in as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Leaving rid unbound inserts NULL into _id, which lets SQLite assign the key that
        // updateKeyAfterInsert later stores back.
        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(1, rid);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }
        // Primitive getters are bound without a null check, matching their NOT NULL columns.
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
        // Index 8 is the UNIQUE ID column, separate from the _id key bound at index 1.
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
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(15, pic);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(16, question);
        }
        stmt.bindLong(17, entity.getNewQues());
 
        String spare1 = entity.getSpare1();
        if (spare1 != null) {
            stmt.bindString(18, spare1);
        }
 
        String spare2 = entity.getSpare2();
        if (spare2 != null) {
            stmt.bindString(19, spare2);
        }
        stmt.bindLong(20, entity.getSectionId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(21, type);
        }
        stmt.bindLong(22, entity.getTypetow());
        // true binds 1 and false binds 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(23, entity.getFavorites() ? 1L: 0L);
        stmt.bindLong(24, entity.getState());
 
        // The Integer is unboxed only after the null check, so a null weight stays NULL in the
        // column instead of throwing.
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(25, weight);
        }
 
        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(26, userAnswer);
        }
        // Index 27 is the last column, isDid at ordinal 26, so the statement needs exactly 27
        // parameters.
        stmt.bindLong(27, entity.getIsDid() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DfDataBean entity) {
        // Same bindings as the DatabaseStatement overload but for a raw Android SQLiteStatement;
        // the two must stay in step whenever a column changes.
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
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(15, pic);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(16, question);
        }
        stmt.bindLong(17, entity.getNewQues());
 
        String spare1 = entity.getSpare1();
        if (spare1 != null) {
            stmt.bindString(18, spare1);
        }
 
        String spare2 = entity.getSpare2();
        if (spare2 != null) {
            stmt.bindString(19, spare2);
        }
        stmt.bindLong(20, entity.getSectionId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(21, type);
        }
        stmt.bindLong(22, entity.getTypetow());
        stmt.bindLong(23, entity.getFavorites() ? 1L: 0L);
        stmt.bindLong(24, entity.getState());
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(25, weight);
        }
 
        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(26, userAnswer);
        }
        stmt.bindLong(27, entity.getIsDid() ? 1L: 0L);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates by key against existing rows of this entity.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row starting at offset; a NULL _id reads as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DfDataBean readEntity(Cursor cursor, int offset) {
        // Argument order must match the 27-argument DfDataBean constructor and the column order.
        // offset lets the row start part-way through a wider cursor: with offset 5, rid is read
        // from column 5 and isDid from column 31.
        DfDataBean entity = new DfDataBean( //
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
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pic
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // question
            cursor.getInt(offset + 16), // newQues
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // spare1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // spare2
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DfDataBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null rules as the
        // constructor-based readEntity; both must change together.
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
        entity.setPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setQuestion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNewQues(cursor.getInt(offset + 16));
        entity.setSpare1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSpare2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSectionId(cursor.getInt(offset + 19));
        entity.setType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTypetow(cursor.getInt(offset + 21));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false, the reverse of the 1L/0L
        // binding.
        entity.setFavorites(cursor.getShort(offset + 22) != 0);
        entity.setState(cursor.getInt(offset + 23));
        // Only weight among the numeric fields gets an isNull check, so a NULL column becomes null
        // instead of 0.
        entity.setWeight(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setUserAnswer(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsDid(cursor.getShort(offset + 26) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DfDataBean entity, long rowId) {
        // Receives the row id SQLite assigned on insert; storing it in rid means hasKey then
        // returns true and getKey returns that id.
        entity.setRid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DfDataBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DfDataBean entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be given null. A false
        // result means rid has not been assigned yet.
        return entity.getRid() != null;
    }

}
