package com.example.module_home.activity;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/** The local question bank of the mock exams: licence type C1,C2,C3 (the default car_text). */
final class Papers {

    static final String TYPE = "C1,C2,C3";

    private Papers() {
    }

    /** Empties the local question, exam-record and wrong-question tables. */
    static void clearLocalBank() {
        DBManager.newInstance().getHusbandHelp().deleteAll();
        DBManager.newInstance().getTibandHelp().deleteAll();
        DBManager.newInstance().getDfbandHelp().deleteAll();
    }

    /**
     * `count` questions of the subject in the local bank, ids subject * 1000 + 1 on, weights 0 to 10: two
     * fifths true/false (answer 对), two fifths single-choice (A), the rest multiple-choice (AB); the
     * first `passed` of them answered right before (state 1).
     */
    static List<DataBean> questions(int subject, int count, int passed) {
        List<DataBean> paper = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DataBean question = new DataBean();
            question.setId(subject * 1000 + 1 + i);
            question.setType(TYPE);
            question.setCourse(subject);
            question.setTypetow(0);
            question.setWeight(i % 11);
            question.setQuestion("第" + (i + 1) + "题");
            boolean judge = i < count * 2 / 5;
            question.setOption1(judge ? "" : "A、甲");
            question.setOption2(judge ? "" : "B、乙");
            question.setOption3(judge ? "" : "C、丙");
            question.setOption4(judge ? "" : "D、丁");
            question.setAnswer(judge ? "对" : i < count * 4 / 5 ? "A" : "AB");
            question.setPic("");
            question.setState(i < passed ? 1 : 0);
            paper.add(question);
        }
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(paper);
        return paper;
    }

    /** `count` questions of the subject for licence type `type` (named `name`), the licence the user has chosen. */
    static void ofLicence(int subject, int count, String type, String name) {
        List<DataBean> bank = questions(subject, count, 0);
        bank.forEach(question -> question.setType(type));
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(bank);
        SharedPreferencesUtils userType = new SharedPreferencesUtils(ApplicationProvider.getApplicationContext(), "JK_USER");
        userType.setCar_text(type);
        userType.setCar_text1(name);
    }
}
