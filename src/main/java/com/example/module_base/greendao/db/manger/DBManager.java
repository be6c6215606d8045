/*
 * Keeps one process-wide greenDAO setup. setDataBase opens the writable SQLite database through
 * DBOpenHelper, wraps it in a DaoMaster and opens one DaoSession. The three table helpers are then
 * built lazily from that session's DAOs and cached. setDataBase must therefore run before any
 * getter, because until then daoSession is null.
 */
package com.example.module_base.greendao.db.manger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.module_base.greendao.db.DaoMaster;
import com.example.module_base.greendao.db.DaoSession;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    private  static DBManager instance;

    private DBOpenHelper devOpenHelper;

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    public  DaoSession daoSession;
    /**
     * 操作数据库 dfdatabean表
     */
    private DfbandHelp dfbandHelp;
    /**
     * 操作数据库 databean表
     */
    private HusbandHelp husbandHelp;
    /**
     * 操作数据库 kaotibean表
     */
    private TibandHelp tibandHelp;

    private DBManager() {
    }

    private SQLiteDatabase database() {
        return db;
    }


    /**
     * Lazily creates the single manager; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static DBManager newInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }


    public DaoSession daoSession() {
        return daoSession;
    }

    /**
     * 提供DfDataBean表给外部操作
     */
    public synchronized DfbandHelp getDfbandHelp() {
        // Built once and cached, so it keeps the DAO of whatever session existed at the first
        // call, even if setDataBase runs again later.
        if (null == dfbandHelp) dfbandHelp = new DfbandHelp(daoSession().getDfDataBeanDao());
        return dfbandHelp;
    }
    /**
     * 提供DataBean表给外部操作
     */
    public synchronized HusbandHelp getHusbandHelp() {
        if (null == husbandHelp) {
            daoSession = daoSession();
            // clear() empties the session's identity cache, so entities loaded earlier are read
            // again from the database instead of being reused.
            daoSession.clear();
            husbandHelp = new HusbandHelp(daoSession.getDataBeanDao());
            daoSession.clear();
        }
        return husbandHelp;
    }
    /**
     * 提供KaotiBean表给外部操作
     */
    public synchronized  TibandHelp getTibandHelp() {
        if (null == tibandHelp) tibandHelp = new TibandHelp(daoSession().getKaotiBeanDao());
        return tibandHelp;
    }

    /**
     * 配置数据库
     *
     * @param context 上下文
     */
    public void setDataBase(Context context) {
        devOpenHelper = new DBOpenHelper(context, "kaotitimu", null);
        // Opening the database here is what runs DBOpenHelper's table creation on first use, or
        // its onUpgrade when the stored version is older.
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db); //注意：该数据库连接属于DaoMaster，所以多个 Session 指的是相同的数据库连接。
        daoSession = daoMaster.newSession();
    }

    // 设置debug模式开启或关闭，默认关闭
    public void setDebug(boolean flag) {
        // These are static flags, so they turn SQL and value logging on or off for every
        // QueryBuilder in the process, not only this manager's.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

}
