/*
 * Opens the greenDAO database and, on a version upgrade, runs the parent upgrade first and then
 * MigrationHelper over the three DAO tables, with callbacks that create and drop every DaoMaster
 * table.
 */
package com.example.module_base.greendao.db.manger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.module_base.greendao.db.DaoMaster;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.KaotiBeanDao;
import com.example.module_base.greendao.db.helper.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * A null factory means SQLite's default cursors are used; DBManager opens the database with
     * this form.
     */
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        //操作数据库的更新
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists and ifExists flags chosen by MigrationHelper are passed straight
                // through to DaoMaster.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, DataBeanDao.class, DfDataBeanDao.class, KaotiBeanDao.class);
    }
}
