/*
 * Checks under Robolectric that the database helper's upgrade from schema 1 to 2 keeps an exam
 * record saved before it. One record is written through a greenDAO session, onUpgrade runs
 * directly on the same open database, and a fresh session then reads every record back to compare
 * the count, the score and the title.
 */
package com.example.module_base.greendao.db.manger;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.DaoMaster;
import com.example.module_base.greendao.db.KaotiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    @Test
    public void aSchemaUpgradeKeepsTheSavedExamPapers() {
        DBOpenHelper helper = new DBOpenHelper(ApplicationProvider.getApplicationContext(), "upgrade-test", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        new DaoMaster(db).newSession().getKaotiBeanDao()
                .insert(new KaotiBean("12:30", "2026-12-18", 92, 1, "C1,C2,C3", 1, "科目一模拟考试", new ArrayList<>()));

        // onUpgrade is called by hand on the database that already holds the row, so the upgrade
        // runs against real data without reopening the helper under a higher version.
        helper.onUpgrade(db, 1, 2);

        // A new DaoMaster and session have their own identity scope, so the rows are read from the
        // tables and not from the entity the first session already holds.
        List<KaotiBean> papers = new DaoMaster(db).newSession().getKaotiBeanDao().loadAll();
        assertEquals(1, papers.size());
        assertEquals(92, papers.get(0).getFen());
        assertEquals("科目一模拟考试", papers.get(0).getTitle());
    }
}
