package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.AesUtils;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.provider.presenter.CuotiListPresenter;
import com.example.provider.utils.DataCall;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TakeAnExamActivityTest {

    private static final List<ActivityController<TakeAnExamActivity>> OPENED = new ArrayList<>();

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // static, as in a fresh process: only a real-exam mock exam sets it
        TakeAnExamActivity.realexam = -1;
        DBManager.newInstance().getHusbandHelp().deleteAll();
        DBManager.newInstance().getDfbandHelp().deleteAll();
        DBManager.newInstance().getTibandHelp().deleteAll();
    }

    @After
    public void tearDown() {
        closeAll();
        RxJavaPlugins.reset();
    }

    /** Questions of the server in the local bank, as the subject tabs' kaoti sync stores them. */
    static void bank(Store store, int... ids) {
        List<DataBean> rows = new ArrayList<>();
        for (int id : ids) {
            rows.add(new Gson().fromJson(store.question(id), DataBean.class));
        }
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(rows);
    }

    /** A question of the server in the wrong book, as a wrong answer leaves it. */
    static void wrongBook(Store store, int id, String dates) {
        DfDataBean row = new Gson().fromJson(store.question(id), DfDataBean.class);
        row.setFavorites(true);
        row.setState(2);
        row.setDates(dates);
        DBManager.newInstance().getDfbandHelp().insertOrUpdate(row);
    }

    static DataBean question(int id) {
        return DBManager.newInstance().getHusbandHelp().queryBuilder().where(DataBeanDao.Properties.Id.eq(id)).build().unique();
    }

    static DfDataBean wrongCopy(int id) {
        return DBManager.newInstance().getDfbandHelp().queryBuilder().where(DfDataBeanDao.Properties.Id.eq(id)).build().unique();
    }

    /** SequentialActivity's 开始练习 (KeOneFragment / KeFourFragment: subject "1" / "4"). */
    static Intent practice(Application app, String subject) {
        return new Intent(app, TakeAnExamActivity.class).putExtra("subject", subject).putExtra("examType", 1);
    }

    static TakeAnExamActivity open(Intent intent) {
        ActivityController<TakeAnExamActivity> exam = Robolectric.buildActivity(TakeAnExamActivity.class, intent).setup();
        OPENED.add(exam);
        ShadowLooper.idleMainLooper();
        return exam.get();
    }

    /** The screens and their pages listen to local broadcasts of the whole app: none outlives its test. */
    static void closeAll() {
        for (ActivityController<TakeAnExamActivity> exam : OPENED) {
            exam.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static View page(TakeAnExamActivity exam, int position) {
        ShadowLooper.idleMainLooper();
        return exam.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    static void pick(View page, int option) {
        RecyclerView options = page.findViewById(R.id.recycleAnswer);
        options.getChildAt(option).findViewById(R.id.llCheckButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(TakeAnExamActivity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    private static void swipeTo(TakeAnExamActivity exam, int position) {
        ((ViewPager2) exam.findViewById(R.id.viewPagerExam)).setCurrentItem(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sequentialPracticeCountsTheAnswersMovesOnWhenRightAndKeepsThePage() {
        bank(store, 1, 2, 3, 4);
        TakeAnExamActivity exam = open(practice(app, "1"));
        assertEquals("1/4", text(exam, R.id.all));

        pick(page(exam, 0), 0);
        assertEquals("1", text(exam, R.id.right1));
        assertEquals("2/4", text(exam, R.id.all));

        pick(page(exam, 1), 0);
        assertEquals("1", text(exam, R.id.error1));
        assertEquals("2/4", text(exam, R.id.all));

        swipeTo(exam, 2);
        assertEquals("3/4", text(exam, R.id.all));
        exam.findViewById(R.id.ivBack).performClick();
        assertTrue(exam.isFinishing());

        TakeAnExamActivity again = open(practice(app, "1"));
        assertEquals("3/4", text(again, R.id.all));
        assertEquals("1", text(again, R.id.right1));
        assertEquals("1", text(again, R.id.error1));
    }

    @Test
    public void theAnswerSheetCountsTheAnswersAndJumpsToATappedQuestion() {
        bank(store, 1, 2, 3, 4);
        TakeAnExamActivity exam = open(practice(app, "1"));
        pick(page(exam, 0), 1);

        exam.findViewById(R.id.buttom).performClick();
        ShadowLooper.idleMainLooper();
        TiSheetDialogFragment sheet = (TiSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogti");
        View grid = sheet.getDialog().findViewById(R.id.recyclerView);
        assertEquals("0", ((TextView) sheet.getDialog().findViewById(R.id.right)).getText().toString());
        assertEquals("1", ((TextView) sheet.getDialog().findViewById(R.id.error)).getText().toString());
        assertEquals(4, ((RecyclerView) grid).getChildCount());

        ((RecyclerView) grid).getChildAt(3).findViewById(R.id.text_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("4/4", text(exam, R.id.all));
        assertEquals("4/4", ((TextView) sheet.getDialog().findViewById(R.id.all)).getText().toString());
    }

    @Test
    public void theSettingsSheetEnlargesTheQuestionText() {
        bank(store, 1, 2);
        TakeAnExamActivity exam = open(practice(app, "1"));

        exam.findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
        SetSheetDialogFragment sheet = (SetSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogset");
        sheet.getDialog().findViewById(R.id.jia).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("17", ((TextView) sheet.getDialog().findViewById(R.id.textsize)).getText().toString());
        assertEquals(17, new SharedPreferencesUtils(app, "JK_USER").getTextSize());
        float sp17 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, exam.getResources().getDisplayMetrics());
        RecyclerView options = page(exam, 0).findViewById(R.id.recycleAnswer);
        assertEquals(sp17, ((TextView) options.getChildAt(0).findViewById(R.id.tvAnswerContent)).getTextSize(), 0.01f);
    }

    @Test
    public void theStarPutsTheQuestionIntoTheWrongBookAndTakesItOut() {
        bank(store, 1, 2);
        TakeAnExamActivity exam = open(practice(app, "1"));

        exam.findViewById(R.id.shouc).performClick();
        assertTrue(question(1).getFavorites());
        assertEquals(2, wrongCopy(1).getState());
        assertTrue(wrongCopy(1).getFavorites());

        exam.findViewById(R.id.shouc).performClick();
        assertFalse(question(1).getFavorites());
        assertEquals(1, wrongCopy(1).getState());
    }

    @Test
    public void theWrongBookPractisesTheWrongQuestionsOldestFirst() {
        bank(store, 1, 2, 3);
        wrongBook(store, 3, "2024-05-02 10:00:00");
        wrongBook(store, 2, "2024-05-01 10:00:00");
        TakeAnExamActivity exam = open(new Intent(app, TakeAnExamActivity.class).putExtra("subject", "1").putExtra("examType", 5));
        assertEquals("1/2", text(exam, R.id.all));
        assertEquals("2", text(exam, R.id.error1));

        pick(page(exam, 0), 1);
        assertEquals("1", text(exam, R.id.error1));
        assertEquals(1, wrongCopy(2).getState());
    }

    @Test
    public void aWrongChapterPractisesOnlyItsWrongQuestions() {
        bank(store, 1, 2, 3);
        wrongBook(store, 1, "2024-05-01 10:00:00");
        wrongBook(store, 2, "2024-05-02 10:00:00");
        wrongBook(store, 3, "2024-05-03 10:00:00");
        TakeAnExamActivity exam = open(new Intent(app, TakeAnExamActivity.class)
                .putExtra("subject", "1").putExtra("examType", 6).putExtra("sectionId", "1"));

        assertEquals("1/2", text(exam, R.id.all));
        assertEquals("2", text(exam, R.id.error1));
    }

    @Test
    public void aLoggedInUsersAnswersGoToTheServerWhichListsTheWrongOnes() {
        UserData user = TestUsers.loginAs("13900001101");
        bank(store, 1, 2, 3, 4);
        TakeAnExamActivity exam = open(practice(app, "1"));

        pick(page(exam, 0), 0);
        pick(page(exam, 1), 0);

        List<JsonObject> answers = store.answers(user.getId());
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0).get("contentId").getAsInt());
        assertEquals(1, answers.get(0).get("rights").getAsInt());
        assertEquals("A", answers.get(1).get("answer").getAsString());
        assertEquals(2, answers.get(1).get("rights").getAsInt());

        Map<String, String> wrongFragmentsRequest = new HashMap<>();
        wrongFragmentsRequest.put("token", user.getToken());
        wrongFragmentsRequest.put("type", "C1,C2,C3");
        wrongFragmentsRequest.put("course", "1");
        List<String> answered = new ArrayList<>();
        new CuotiListPresenter(new DataCall<String>() {
            @Override
            public void success(String result, Object... args) {
                answered.add(result);
            }

            @Override
            public void fail(String code, String message) {
                answered.add(message);
            }
        }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(wrongFragmentsRequest)));
        ShadowLooper.idleMainLooper();
        JsonArray wrong = JsonParser.parseString(answered.get(0)).getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, wrong.size());
        assertEquals(2, wrong.get(0).getAsJsonObject().get("contentId").getAsInt());
    }
}
