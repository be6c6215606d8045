/*
 * Robolectric tests of the special-practice screen, which lists a subject's chapters with the
 * number of local questions in each and opens a chapter's practice. Each test seeds server
 * questions 1 to 5 into the local bank and opens the screen for subject 1 and licence type
 * C1,C2,C3. It then waits for the rows and reads them as name=count pairs. Exam screens opened
 * from here are destroyed after each test.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The tall h1200dp screen lets the list lay out every chapter row, since a RecyclerView has child
 * views only for the rows it has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpecialExercisesActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The static exam flag survives between tests in one process, so each test starts it at
        // -1.
        TakeAnExamActivity.realexam = -1;
        DBManager.newInstance().getHusbandHelp().deleteAll();
        TakeAnExamActivityTest.bank(store, 1, 2, 3, 4, 5);
    }

    @After
    public void tearDown() {
        // Destroys the exam screens opened through TakeAnExamActivityTest.open, so none outlives
        // this test.
        TakeAnExamActivityTest.closeAll();
        RxJavaPlugins.reset();
    }

    /** KeOneFragment's 专项练习: subject "1" and the licence type. */
    private SpecialExercisesActivity open(int chapters) {
        Intent intent = new Intent(app, SpecialExercisesActivity.class).putExtra("subject", "1").putExtra("type", "C1,C2,C3");
        SpecialExercisesActivity screen = Robolectric.buildActivity(SpecialExercisesActivity.class, intent).setup().get();
        // The rows fill in after setup returns, so this waits until the list holds exactly the
        // expected number of rows.
        Await.until("the chapters", () -> list(screen).getChildCount() == chapters);
        return screen;
    }

    private static RecyclerView list(SpecialExercisesActivity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** The chapters on screen as "name=count". */
    private static List<String> chapters(SpecialExercisesActivity screen) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(screen).getChildCount(); i++) {
            View row = list(screen).getChildAt(i);
            // name holds the chapter title and text3 its question count.
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + "=" + ((TextView) row.findViewById(R.id.text3)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheChaptersWithTheirLocalQuestionsAndPractisesOne() {
        // The log count before opening, so the entry at this index is the one the screen posts.
        int logs = store.logs().size();
        SpecialExercisesActivity screen = open(4);
        // Of the seeded questions, two fall in the first chapter, one each in the next two and
        // none in the fourth.
        assertEquals(List.of("道路交通安全法律、法规和规章=2", "道路交通信号=1", "安全行车、文明驾驶基础知识=1",
                "机动车驾驶操作相关基础知识=0"), chapters(screen));
        JsonObject log = store.logs().get(logs);
        assertEquals("专项练习", log.get("typeName").getAsString());
        assertEquals("3", log.get("type").getAsString());

        // A chapter with no questions only shows a toast and starts nothing.
        list(screen).getChildAt(3).performClick();
        assertEquals("当前类目暂无题目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        list(screen).getChildAt(0).performClick();
        Intent chapter = shadowOf(screen).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("1", chapter.getStringExtra("subject"));
        // A chapter practice is examType 4 with the chapter's sectionId; the opened exam shows
        // 1/2, matching that chapter's count of 2.
        assertEquals(4, chapter.getIntExtra("examType", 0));
        assertEquals("1", chapter.getStringExtra("sectionId"));
        TakeAnExamActivity exam = TakeAnExamActivityTest.open(chapter);
        assertEquals("1/2", TakeAnExamActivityTest.text(exam, R.id.all));
    }

    @Test
    public void aCitysOwnChapterCountsTheCitysQuestions() {
        // With an address set, a fifth row appears for the city's own chapter, holding one of the
        // seeded questions.
        new SharedPreferencesUtils(app, "JK_USER").setAddress("杭州");
        SpecialExercisesActivity screen = open(5);
        assertEquals("杭州市地方题=1", chapters(screen).get(4));
    }
}
