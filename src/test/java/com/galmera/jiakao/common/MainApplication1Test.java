/*
 * Checks that the application object starts with its greenDAO database. It covers the
 * BaseApplication context, a manifest meta-data value, the tables created, the update of questions
 * by server id, and the stored question list of an exam paper. question builds a DataBean with the
 * given id and text and a fixed course and type.
 */
package com.galmera.jiakao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;
import com.example.module_base.greendao.db.manger.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainApplication1Test {

    @Test
    public void startsAndOpensTheDatabase() {
        MainApplication1 app = ApplicationProvider.getApplicationContext();
        assertEquals(app, BaseApplication.getContext());
        // getAppMetaData reads application meta-data from the manifest; in this build the value
        // for this key is local.
        assertEquals("local", new MainApplication1().getAppMetaData("UMENG_CHANNEL"));

        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the SQLite file, so the check finds the tables
        // whatever created them.
        try (Cursor c = DBManager.newInstance().daoSession.getDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // containsAll allows extra tables, and the whole set is the failure message, so a missing
        // table shows what does exist.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("DATA_BEAN", "DF_DATA_BEAN", "KAOTI_BEAN")));
    }

    @Test
    public void questionsSentAgainKeepOneRowPerServerId() {
        HusbandHelp help = DBManager.newInstance().getHusbandHelp();
        help.insertOrUpdate(new ArrayList<>(Arrays.asList(question(7, "old"), question(8, "other"))));
        // rid is read back to show that the call below changes this row and does not insert a new
        // one with a new rid.
        Long rid = help.queryBuilder().where(DataBeanDao.Properties.Id.eq(7)).unique().getRid();

        // Sending id 7 again with new text must update that row in place, and id 8, which is not
        // in this batch, must stay.
        help.insertOrUpdate(new ArrayList<>(Arrays.asList(question(7, "new"))));

        List<DataBean> rows = help.queryBuilder().where(DataBeanDao.Properties.Id.eq(7)).list();
        assertEquals(1, rows.size());
        assertEquals("new", rows.get(0).getQuestion());
        assertEquals(rid, rows.get(0).getRid());
        assertEquals(1, help.queryBuilder().where(DataBeanDao.Properties.Id.eq(8)).list().size());
    }

    @Test
    public void examPaperKeepsItsQuestionList() {
        TibandHelp help = DBManager.newInstance().getTibandHelp();
        KaotiBean paper = new KaotiBean("1700000000", "2026-12-17 10:00:00", 90, 1, "考试", 1, "模拟考试",
                Arrays.asList(question(7, "q7"), question(8, "q8")));
        help.insert(paper);
        // Clearing the session cache makes the read below come from the database and not from the
        // cached object, so the list has to survive storage.
        DBManager.newInstance().daoSession.clear();

        KaotiBean read = help.query(paper.getId());
        assertEquals(90, read.getFen());
        assertEquals(2, read.getList().size());
        assertEquals("q8", read.getList().get(1).getQuestion());
        // The list keeps order and each question's id, so the second entry is question 8.
        assertEquals(8, read.getList().get(1).getId());
    }

    private static DataBean question(int id, String text) {
        DataBean bean = new DataBean();
        bean.setId(id);
        bean.setQuestion(text);
        bean.setCourse(1);
        bean.setType("C1,C2,C3");
        return bean;
    }
}
