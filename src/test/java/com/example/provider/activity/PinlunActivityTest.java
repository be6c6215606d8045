/*
 * Drives the comment screen under Robolectric against the local server's store and checks both
 * what the screen shows and what the store holds after each user action. Each test seeds the store
 * or logs a user in through TestUsers, opens the activity with relevanceId and course extras, then
 * waits with Await.until, because loading, posting and liking finish asynchronously. Helpers read
 * the expandable list's laid-out rows as text, find or tap a row by that text, fill and send the
 * latest comment dialog, and look comments up on the server by content. Rows are matched by exact
 * text, so seeded contents must be unique within one list.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.provider.R;
import com.example.provider.adapter.CommentExpandAdapter11;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinlunActivityTest {

    /**
     * Shared store of the local server; tests seed it directly and read it back to confirm what
     * the activity sent.
     */
    private final Store store = LocalServer.get().store();

    /**
     * Takes the activity through create, start and resume with both extras set, so the first page
     * request is already under way on return; callers still wait for the rows to appear.
     */
    private static PinlunActivity open(String relevanceId, String course) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PinlunActivity.class);
        intent.putExtra("relevanceId", relevanceId);
        intent.putExtra("course", course);
        return Robolectric.buildActivity(PinlunActivity.class, intent).setup().get();
    }

    /** The texts of the rows on screen, top first: a comment's content, or a reply's line. */
    private static List<String> rows(PinlunActivity pinlun) {
        // Only children currently laid out in the list are read, so a row outside the layout is
        // missed.
        ExpandableListView list = pinlun.findViewById(R.id.expandableListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.comment_item_content);
            // A group row carries comment_item_content; a row without it is taken as a reply row
            // and read through reply_item_user, which would throw if that id were absent too.
            rows.add((content != null ? content : (TextView) row.findViewById(R.id.reply_item_user)).getText().toString());
        }
        return rows;
    }

    private static View row(PinlunActivity pinlun, String text) {
        ExpandableListView list = pinlun.findViewById(R.id.expandableListView);
        // indexOf gives -1 for absent text and ViewGroup.getChildAt(-1) returns null, so a caller
        // then fails at its findViewById.
        return list.getChildAt(rows(pinlun).indexOf(text));
    }

    private static void tapRow(PinlunActivity pinlun, String text) {
        ExpandableListView list = pinlun.findViewById(R.id.expandableListView);
        int position = rows(pinlun).indexOf(text);
        // The child index is used as the list position, which matches only while the first
        // laid-out child is the first item; the item id comes from that same position.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Types the text into the comment sheet that is open and sends it. */
    private static void send(String text) {
        // Uses whichever dialog opened last, so the comment sheet must already be showing; the
        // click goes through the sheet's own send button and its checks.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
    }

    private int userId(String phone) {
        // Throws if the phone has no user in the store, which is why tests log users in or add
        // them first.
        return store.findUser(phone).get("id").getAsInt();
    }

    private JsonObject serverComment(String relevanceId, String course, String content, Integer viewer) {
        // The viewer is passed through to the store (null for none), which changes the per-viewer
        // fields such as types read in the like test; returns the first exact content match or
        // null.
        for (JsonObject comment : store.comments(relevanceId, course, viewer)) {
            if (comment.get("content").getAsString().equals(content)) {
                return comment;
            }
        }
        return null;
    }

    /**
     * Gives touch handlers a complete gesture: a down, ten evenly spaced moves and an up at x 10,
     * moves 10 ms apart and the up at 120 ms.
     */
    private static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Example for fromY 300, toY 20: step 5 lands at 300 + (20 - 300) * 5 / 10 = 160, step
            // 10 at 20.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 10,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void loadsTheCommentsOfTheSchoolNewestFirstWithTheirReplies() {
        PinlunActivity pinlun = open("1", "3");
        // Waiting on the older comment is enough because both seeded comments arrive in the same
        // page.
        Await.until("the comments", () -> rows(pinlun).contains("教练很耐心，场地离家也近。"));

        List<String> rows = rows(pinlun);
        int newer = rows.indexOf("约车方便，推荐。");
        int older = rows.indexOf("教练很耐心，场地离家也近。");
        // The newer comment must come first; the row list is printed if the check fails.
        assertTrue(rows.toString(), newer >= 0 && newer < older);
        // The row right after the older comment is its reply, so groups are shown expanded; a
        // reply row reads author, two spaces, 回复, two spaces, target, colon, content.
        assertEquals("学员一号  回复  学员一号:科目二一次就过了。", rows.get(older + 1));
    }

    @Test
    public void loadMoreShowsTheNextPageAndPullToRefreshPageOne() throws Exception {
        store.addUser("13900000101", "123456");
        // Added in order, so 评论12 is the newest and heads page one.
        for (int i = 1; i <= 12; i++) {
            store.addComment(userId("13900000101"), "pages", "4", "评论" + i);
        }
        PinlunActivity pinlun = open("pages", "4");
        Await.until("page 1", () -> rows(pinlun).contains("评论12"));
        // Page one holds ten rows, 评论12 down to 评论3, with no replies.
        assertEquals(10, rows(pinlun).size());

        // The list's parent is the scroll view whose gestures drive load-more and pull-to-refresh.
        NestedScrollView content = (NestedScrollView) ((View) pinlun.findViewById(R.id.expandableListView)).getParent();
        content.scrollTo(0, content.getChildAt(0).getHeight());
        // Scrolled to the bottom, an upward drag asks for the next page.
        drag(content, 300, 20);
        Await.until("page 2", () -> rows(pinlun).containsAll(List.of("评论2", "评论1")));
        // Twelve rows show that page two was appended rather than replacing page one.
        assertEquals(12, rows(pinlun).size());

        content.scrollTo(0, 0);
        // At the top, a downward drag starts the pull.
        drag(content, 20, 300);
        // Robolectric does not draw, so the spinner animation whose end starts the refresh is ended here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        ViewGroup pull = (ViewGroup) content.getParent();
        // The spinner is the pull layout's child that is not the scroll view; onAnimationEnd is
        // not public, hence the reflective call.
        animationEnd.invoke(pull.getChildAt(pull.getChildAt(0) == content ? 1 : 0));
        // Exactly ten rows including 评论12 proves the refresh replaced the list with page one
        // instead of appending.
        Await.until("page 1 again", () -> rows(pinlun).size() == 10 && rows(pinlun).contains("评论12"));
    }

    @Test
    public void aLoggedInUserAddsACommentThatTheServerKeeps() {
        TestUsers.loginAs("13900000102");
        PinlunActivity pinlun = open("907", "5");
        // No comments exist for 907 and course 5, so readiness is the adapter being set rather
        // than any row text.
        Await.until("the empty list", () -> ((ExpandableListView) pinlun.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null);

        pinlun.findViewById(R.id.xpl).performClick();
        // Whitespace-only content is refused with a toast straight away and the sheet stays open,
        // so the next send reuses it.
        send("  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send("陪练很专业");

        Await.until("the success toast", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until("the comment on screen", () -> rows(pinlun).contains("陪练很专业"));
        // Posting is asynchronous, so the store is polled until the comment lands.
        Await.until("the comment on the server", () -> serverComment("907", "5", "陪练很专业", null) != null);
        // The server records the commenter's phone as the comment's name.
        assertEquals("13900000102", serverComment("907", "5", "陪练很专业", null).get("name").getAsString());
    }

    @Test
    public void repliesToACommentOrToAReplyGoToTheirAuthors() {
        TestUsers.loginAs("13900000103");
        // Both authors are logged in first so they exist in the store before the seeded comment
        // and reply refer to their ids.
        TestUsers.loginAs("13900000104");
        int comment = store.addComment(userId("13900000103"), "replies", "4", "教练准时");
        store.addReply(comment, userId("13900000104"), userId("13900000103"), "同意");
        // The last login decides who replies from the screen.
        TestUsers.loginAs("13900000105");
        PinlunActivity pinlun = open("replies", "4");
        Await.until("the comment", () -> rows(pinlun).contains("教练准时"));

        tapRow(pinlun, "教练准时");
        // Tapping a comment targets its author, whose full phone appears in the hint even though
        // rows show it masked.
        assertEquals("回复 13900000103 的评论:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et)).getHint().toString());
        send("谢谢推荐");
        Await.until("回复成功", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping a reply row targets that reply's author, not the comment's author.
        tapRow(pinlun, "139****0104  回复  139****0103:同意");
        assertEquals("回复 13900000104 的评论:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et)).getHint().toString());
        // Cleared so the next wait cannot be met by the first reply's toast.
        ShadowToast.reset();
        send("一起加油");
        Await.until("回复成功", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

        List<String> replies = new ArrayList<>();
        serverComment("replies", "4", "教练准时", null).getAsJsonArray("list").forEach(reply -> replies.add(
                reply.getAsJsonObject().get("name").getAsString() + ">" + reply.getAsJsonObject().get("userName").getAsString()
                        + ":" + reply.getAsJsonObject().get("content").getAsString()));
        // Stored replies keep insertion order, each as name>userName:content; both new replies sit
        // under the same comment, the second aimed at the earlier reply's author.
        assertEquals(List.of("13900000104>13900000103:同意", "13900000105>13900000103:谢谢推荐",
                "13900000105>13900000104:一起加油"), replies);
    }

    @Test
    public void aLikeTapTogglesTheLikeOnTheServer() {
        TestUsers.loginAs("13900000106");
        store.addComment(userId("13900000106"), "likes", "3", "场地大");
        // The viewer is the comment's own author, so types reflects that user's like.
        int viewer = userId("13900000106");
        PinlunActivity pinlun = open("likes", "3");
        Await.until("the comment", () -> rows(pinlun).contains("场地大"));
        View heart = row(pinlun, "场地大").findViewById(R.id.comment_item_like);
        TextView count = row(pinlun, "场地大").findViewById(R.id.zan);

        heart.performClick();
        // The count changes on screen right away, before the server answers.
        assertEquals("1", count.getText().toString());
        Await.until("the like on the server", () -> serverComment("likes", "3", "场地大", viewer).get("praise").getAsInt() == 1);
        // For this viewer, types "1" marks the comment as liked.
        assertEquals("1", serverComment("likes", "3", "场地大", viewer).get("types").getAsString());

        heart.performClick();
        // A second tap takes the like back, both on screen and on the server.
        assertEquals("0", count.getText().toString());
        Await.until("the like taken back", () -> serverComment("likes", "3", "场地大", viewer).get("praise").getAsInt() == 0);
    }

    @Test
    public void aLikeOnACommentWithAThousandLikesKeepsTheShortCount() {
        TestUsers.loginAs("13900000107");
        int comment = store.addComment(userId("13900000107"), "many", "3", "很多人赞");
        for (int fan = 100000; fan < 101000; fan++) {
            // A thousand distinct ids each toggled once leave praise at 1000.
            store.toggleLike(comment, fan);
        }
        PinlunActivity pinlun = open("many", "3");
        Await.until("the comment", () -> rows(pinlun).contains("很多人赞"));
        TextView count = row(pinlun, "很多人赞").findViewById(R.id.zan);
        // formatBigNum shortens 1000 to "1k".
        assertEquals("1k", count.getText().toString());

        row(pinlun, "很多人赞").findViewById(R.id.comment_item_like).performClick();
        // After the tap adds one more like, the short form still reads 1k.
        assertEquals("1k", count.getText().toString());
        // formatBigNum takes the count as a string; 50000 gives "5w".
        assertEquals("5w", CommentExpandAdapter11.formatBigNum("50000"));
    }

    @Test
    public void aLoggedOutUserWhoTapsToCommentLikeOrReplyGetsTheLoginSheet() {
        // Removing the saved jk_user record leaves the app logged out.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        PinlunActivity pinlun = open("1", "3");
        Await.until("the comments", () -> rows(pinlun).contains("约车方便，推荐。"));
        // Taken before the taps, to prove the like tap below changes nothing on the server.
        int praise = serverComment("1", "3", "约车方便，推荐。", null).get("praise").getAsInt();

        // Each of the three entry points, commenting, liking and replying, must open the login
        // sheet; assertLoginSheet dismisses it between taps.
        pinlun.findViewById(R.id.xpl).performClick();
        assertLoginSheet(pinlun);
        row(pinlun, "约车方便，推荐。").findViewById(R.id.comment_item_like).performClick();
        assertLoginSheet(pinlun);
        tapRow(pinlun, "约车方便，推荐。");
        assertLoginSheet(pinlun);

        assertEquals(praise, serverComment("1", "3", "约车方便，推荐。", null).get("praise").getAsInt());
    }

    private static void assertLoginSheet(PinlunActivity pinlun) {
        // Idling lets the fragment transaction commit so the sheet can be found by its "dialog"
        // tag.
        ShadowLooper.idleMainLooper();
        Fragment sheet = pinlun.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(sheet);
        assertTrue(sheet instanceof FullSheetDialogFragment);
        ((FullSheetDialogFragment) sheet).dismiss();
        // Idling after dismiss removes the sheet, so the next check cannot find this one again.
        ShadowLooper.idleMainLooper();
    }
}
