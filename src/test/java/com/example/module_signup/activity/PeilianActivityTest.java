/*
 * Opens the sparring-partner detail screen under Robolectric against a local server and checks
 * what it shows, starts and sends. Most tests open entry 3 with its owner's token and wait for the
 * partner's name before acting. Helpers read labels, list rows and comment rows, and tap views
 * while recording the next started activity. The store is used both to seed users, entries,
 * comments and replies and to read back the logs, replies, likes, sign-ups and notices the screen
 * produced. Accounts are logged in through TestUsers before the screen opens.
 */
package com.example.module_signup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_signup.R;
import com.example.module_user.activity.ClassDetailsActivity;
import com.example.provider.activity.FullSheetDialogFragment;
import com.example.provider.activity.PinlunActivity;
import com.example.provider.activity.SearchPOIActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeilianActivityTest {

    /**
     * The local server's store: tests seed data through it and read back what the screen sent.
     */
    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void routerOfThisTest() throws Exception {
        // ARouter keeps the context of its first init, an Application of an earlier test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    /** SignupFragment's sparring row: the owner's userToken and the entry id as relevance. */
    private PeilianActivity open(String token, String relevance) {
        Intent intent = new Intent(app, PeilianActivity.class).putExtra("token", token).putExtra("relevance", relevance);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(PeilianActivity.class, intent).setup().get();
    }

    private PeilianActivity openSparring3() {
        // Entry 3 belongs to the account whose token is sent; the wait ends once the name 李陪练 is
        // bound.
        PeilianActivity peilian = open(store.findUser("13800000005").get("token").getAsString(), "3");
        Await.until("the sparring partner", () -> text(peilian, R.id.name).equals("李陪练"));
        return peilian;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> rows(Activity screen, int list) {
        // Runs pending main-thread work first, so adapters have bound their rows before the
        // children are read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = screen.findViewById(list);
        List<String> titles = new ArrayList<>();
        // Only child views attached to the RecyclerView are read, so rows beyond the laid-out area
        // would be missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    /** The comment rows on screen, top first: a comment's content, or a reply's line. */
    private static List<String> comments(Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.comment_item_content);
            // Group rows have comment_item_content and reply rows lack it, so the null check falls
            // back to the reply's user line.
            rows.add((content != null ? content : (TextView) row.findViewById(R.id.reply_item_user)).getText().toString());
        }
        return rows;
    }

    private static void tapComment(Activity screen, String text) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        // The child index is used as the list position, which holds only while the list's first
        // visible row is row 0.
        int position = comments(screen).indexOf(text);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private Intent tap(View view) {
        // Clearing first keeps an activity started earlier from being taken as this click's. Null
        // comes back when the click starts nothing.
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private int userId(String phone) {
        return store.findUser(phone).get("id").getAsInt();
    }

    private List<String> serverReplies(String content) {
        List<String> replies = new ArrayList<>();
        // Reads the comments for relevance 3 and course 5 with no viewer id. Each reply becomes
        // name>userName:content, so a reply from 904 to 903 reads 13900000904>13900000903:同意.
        for (JsonObject comment : store.comments("3", "5", null)) {
            if (comment.get("content").getAsString().equals(content)) {
                comment.getAsJsonArray("list").forEach(reply -> replies.add(reply.getAsJsonObject().get("name").getAsString()
                        + ">" + reply.getAsJsonObject().get("userName").getAsString() + ":" + reply.getAsJsonObject().get("content").getAsString()));
            }
        }
        return replies;
    }

    @Test
    public void showsTheSparringPartnerWithItsClassesAddressesAndComments() {
        TestUsers.loginAs("13900000901");
        store.addComment(userId("13900000901"), "3", "5", "李陪练很耐心。");
        // Takes the log count before opening, so only logs written by this visit are searched
        // below.
        int logs = store.logs().size();
        PeilianActivity peilian = openSparring3();

        assertEquals("示范驾校", text(peilian, R.id.jx));
        assertEquals("北京市朝阳区建国路5号", text(peilian, R.id.address));
        assertEquals("陪练五年，擅长新手上路、倒车入库。", text(peilian, R.id.jianjie));
        Await.until("the classes, addresses and comments", () -> rows(peilian, R.id.recyclerview1).equals(List.of("新手上路陪练"))
                && rows(peilian, R.id.recyclerview2).equals(List.of("朝阳陪练点")) && comments(peilian).contains("李陪练很耐心。"));
        // The visit is logged as 陪练详情 with type 10 and isVip 否.
        Await.until("the visit log", () -> store.logs().stream().skip(logs).anyMatch(log -> log.get("typeName").getAsString().equals("陪练详情")
                && log.get("type").getAsString().equals("10") && log.get("isVip").getAsString().equals("否")));

        Intent course = tap(((RecyclerView) peilian.findViewById(R.id.recyclerview1)).getChildAt(0));
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The class row passes its data as a JSON string in msg, along with an empty phone.
        assertTrue(course.getStringExtra("msg").contains("\"name\":\"新手上路陪练\""));
        assertEquals("", course.getStringExtra("phone"));

        Intent all = tap(peilian.findViewById(R.id.textpinglun));
        assertEquals(PinlunActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("3", all.getStringExtra("relevanceId"));
        // All comments opens PinlunActivity for relevance 3 and course 5, the same pair the
        // comment was stored under.
        assertEquals("5", all.getStringExtra("course"));
    }

    @Test
    public void theMainAddressAndEachTrainingAddressOpenTheirPlaceOnTheMap() {
        PeilianActivity peilian = openSparring3();
        SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");

        Intent main = tap(peilian.findViewById(R.id.address));
        assertEquals(SignUpMapsActivity.class.getName(), main.getComponent().getClassName());
        // The main address reaches the map through the address_json preference, which holds the
        // partner's name and coordinates.
        JsonObject place = JsonParser.parseString(userType.getAddress_json()).getAsJsonObject();
        assertEquals("李陪练", place.get("name").getAsString());
        assertEquals("39.9065", place.get("latitude").getAsString());

        Await.until("the addresses", () -> rows(peilian, R.id.recyclerview2).size() == 1);
        Intent site = tap(((RecyclerView) peilian.findViewById(R.id.recyclerview2)).getChildAt(0));
        assertEquals(SignUpMapsActivity.class.getName(), site.getComponent().getClassName());
        // A training-site row sends relevance 3 as an extra and overwrites address_json with the
        // site's own name.
        assertEquals("3", site.getStringExtra("relevance"));
        assertEquals("朝阳陪练点", JsonParser.parseString(userType.getAddress_json()).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theCallSheetDialsEitherNumber() {
        PeilianActivity peilian = openSparring3();

        peilian.findViewById(R.id.call_phone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The first line shows the owner's phone. Tapping the second line starts ACTION_DIAL with
        // a tel: URI for the other number.
        assertEquals("呼叫 13800000005", ((TextView) call.findViewById(R.id.phone1)).getText().toString());
        TextView second = call.findViewById(R.id.phone2);
        assertEquals(View.VISIBLE, second.getVisibility());
        Intent dial = tap(second);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-66660003", dial.getDataString());
    }

    @Test
    public void withoutPlacePhoneOrDetailsItSaysSo() {
        // Adds a fresh owner and an entry with only a name and a city, so the screen has neither
        // an address nor a phone.
        int owner = store.addUser("13900000902", "123456").get("id").getAsInt();
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "无地址陪练");
        fields.addProperty("city", "北京市");
        int entry = store.addEntry("peilian", owner, fields);
        PeilianActivity bare = open(store.login("13900000902").get("token").getAsString(), "" + entry);
        Await.until("the sparring partner", () -> text(bare, R.id.name).equals("无地址陪练"));

        assertNull(tap(bare.findViewById(R.id.address)));
        assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
        bare.findViewById(R.id.call_phone).performClick();
        assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());

        // With an unknown token, nothing starts from all comments and the latest toast is 请求失败.
        PeilianActivity unknown = open("no-such-token", "3");
        ShadowLooper.idleMainLooper();
        assertNull(tap(unknown.findViewById(R.id.textpinglun)));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserRepliesToCommentsAndRepliesAndLikes() {
        TestUsers.loginAs("13900000903");
        // 903 writes the comment and 904 replies to it. 905 is logged in last and is the account
        // that sends the new replies.
        TestUsers.loginAs("13900000904");
        int comment = store.addComment(userId("13900000903"), "3", "5", "陪练准时");
        store.addReply(comment, userId("13900000904"), userId("13900000903"), "同意");
        TestUsers.loginAs("13900000905");
        PeilianActivity peilian = openSparring3();
        Await.until("the comment", () -> comments(peilian).contains("陪练准时"));

        tapComment(peilian, "陪练准时");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The hint names the tapped comment's author by full phone, while reply rows show masked
        // numbers such as 139****0904.
        assertEquals("回复 13900000903 的评论:", ((EditText) sheet.findViewById(R.id.dialog_comment_et)).getHint().toString());
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("谢谢推荐");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        Await.until("回复成功", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping a reply row answers the reply's author, 904, instead of the comment's author.
        tapComment(peilian, "139****0904  回复  139****0903:同意");
        sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("一起加油");
        // Clears the first 回复成功 toast, so the next wait passes only on the second reply's toast.
        ShadowToast.reset();
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        Await.until("回复成功", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the seeded reply first, then the two new ones, each from 905 to the
        // author of the row that was tapped.
        assertEquals(List.of("13900000904>13900000903:同意", "13900000905>13900000903:谢谢推荐",
                "13900000905>13900000904:一起加油"), serverReplies("陪练准时"));

        ExpandableListView list = peilian.findViewById(R.id.expandableListView);
        list.getChildAt(comments(peilian).indexOf("陪练准时")).findViewById(R.id.comment_item_like).performClick();
        int viewer = userId("13900000905");
        // The like shows up as types 1 on that comment when the comments are read with 905 as
        // viewer.
        Await.until("the like on the server", () -> store.comments("3", "5", viewer).stream()
                .anyMatch(c -> c.get("content").getAsString().equals("陪练准时") && c.get("types").getAsString().equals("1")));
    }

    @Test
    public void aLoggedOutUserWhoRepliesOrLikesGetsTheLoginSheet() {
        TestUsers.loginAs("13900000906");
        store.addComment(userId("13900000906"), "3", "5", "车很新");
        // Removing the stored jk_user UserData leaves the screen with no logged-in user.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        PeilianActivity peilian = openSparring3();
        Await.until("the comment", () -> comments(peilian).contains("车很新"));

        tapComment(peilian, "车很新");
        assertLoginSheet(peilian);
        ExpandableListView list = peilian.findViewById(R.id.expandableListView);
        list.getChildAt(comments(peilian).indexOf("车很新")).findViewById(R.id.comment_item_like).performClick();
        assertLoginSheet(peilian);
    }

    private static void assertLoginSheet(PeilianActivity peilian) {
        // Idling lets the sheet's fragment transaction commit before it is looked up by the dialog
        // tag.
        ShadowLooper.idleMainLooper();
        Object sheet = peilian.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(sheet);
        assertTrue(sheet instanceof FullSheetDialogFragment);
        ((FullSheetDialogFragment) sheet).dismiss();
        // Dismissing and idling again removes the sheet, so the next check finds a newly shown
        // sheet instead of this one.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSignUpSheetNeedsNameAndPhoneAndIsKeptByTheServer() {
        UserData student = TestUsers.loginAs("13900000907");
        PeilianActivity peilian = openSparring3();
        int signups = store.signups().size();

        peilian.findViewById(R.id.buttons1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet fills the licence field with C1,C2,C3.
        assertEquals("C1,C2,C3", ((TextView) sheet.findViewById(R.id.jzlx)).getText().toString());
        sheet.findViewById(R.id.buttonss).performClick();
        // The name is checked before the phone: an empty name gives 请输入姓名 even though the phone is
        // empty too.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.names)).setText("张同学");
        sheet.findViewById(R.id.buttonss).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.phone)).setText("13900000907");

        // Location permissions are granted before the tap; the place field then starts
        // SearchPOIActivity for a result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        sheet.findViewById(R.id.cfdd).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult search = shadowOf(peilian).getNextStartedActivityForResult();
        assertEquals(SearchPOIActivity.class.getName(), search.intent.getComponent().getClassName());
        // A result with isdata false gives the toast 未选择.
        shadowOf(peilian).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("isdata", false));
        assertEquals("未选择", ShadowToast.getTextOfLatestToast());
        shadowOf(peilian).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra("isdata", true).putExtra("address", "北京市朝阳区建国门外大街1号"));
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) sheet.findViewById(R.id.cfdd)).getText().toString());
        // Choosing a place sends nothing; the sign-up count changes only on submit.
        assertEquals(signups, store.signups().size());

        sheet.findViewById(R.id.buttonss).performClick();
        Await.until("the success toast", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until("the sign-up", () -> store.signups().size() == signups + 1);
        JsonObject signup = store.signups().get(signups);
        assertEquals("张同学", signup.get("name").getAsString());
        assertEquals("13900000907", signup.get("phone").getAsString());
        assertEquals("北京市朝阳区建国门外大街1号", signup.get("cfdd").getAsString());
        assertEquals("C1,C2,C3", signup.get("jzlx").getAsString());
        assertEquals("3", signup.get("relevanceId").getAsString());
        // The sign-up stores the sheet's fields, relevance 3 and the logged-in student's token.
        assertEquals(student.getToken(), signup.get("token").getAsString());
        // The owner of entry 3 gets a notice with the student's name and phone.
        assertEquals("新学员报名：张同学，联系电话 13900000907。",
                store.notices(userId("13800000005")).get(0).get("message").getAsString());
    }

    @Test
    public void callAndAddressBeforeTheDetailsArriveSayThereAreNone() {
        PeilianActivity unknown = open("no-such-token", "3");
        ShadowLooper.idleMainLooper();
        // Tapped right after opening with an unknown token, both actions find no details and
        // answer with toasts.
        unknown.findViewById(R.id.call_phone).performClick();
        assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());
        assertNull(tap(unknown.findViewById(R.id.address)));
        assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
    }
}
