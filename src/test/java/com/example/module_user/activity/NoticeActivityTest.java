/*
 * Robolectric tests cover the notice list of the logged-in user. The tests seed notices in the
 * Store for a user logged in through TestUsers, open the activity, and wait until the adapter
 * holds the expected count. They then inspect the adapter's data, the row views, a started dial
 * intent, or the finish that happens when nobody is logged in. Paging is driven by scrolling to
 * the end and sending a synthetic upward drag.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_user.R;
import com.example.module_user.bean.NoticeBean;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private final Store store = LocalServer.get().store();

    /** As MyFragment's messages entry opens it: a plain Intent. */
    private static NoticeActivity open() {
        return Robolectric.buildActivity(NoticeActivity.class).setup().get();
    }

    private static List<String> messages(NoticeActivity notice) {
        // Reads the adapter's data list instead of the views, so it also sees items that are not
        // laid out.
        return notice.getAdapter().getList().stream().map(NoticeBean.DataBean::getMessage).collect(Collectors.toList());
    }

    /**
     * Sends a down event, ten evenly spaced moves, then an up 120 ms after the down. From 300 to
     * 20 each step moves 28 px, so y runs 272, 244, and so on down to 20.
     */
    private static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 10,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void listsTheUsersNoticesNewestFirstAndLoadsTheNextPage() {
        int id = TestUsers.loginAs("13900000651").getId();
        for (int i = 1; i <= 12; i++) {
            // Twelve type-2 notices for this user, on top of the two notices the user already has.
            store.addNotice(id, 2, "报名" + i);
        }
        NoticeActivity notice = open();
        // The first page holds 10 items, newest first, so the last added notice is the first row.
        Await.until("page 1", () -> notice.getAdapter().getItemCount() == 10);
        assertEquals("报名12", messages(notice).get(0));
        RecyclerView list = notice.findViewById(R.id.recyclerView);
        assertEquals("报名信息", ((TextView) list.getChildAt(0).findViewById(R.id.tongz)).getText().toString());

        list.scrollToPosition(9);
        // Lets the scroll lay out before the drag, so the drag starts from the end of the list.
        ShadowLooper.idleMainLooper();
        drag(list, 300, 20);

        // 14 is the 10 of page one plus the remaining two added notices and the user's two earlier
        // notices.
        Await.until("page 2", () -> notice.getAdapter().getItemCount() == 14);
        assertEquals(List.of("报名2", "报名1", "科目一题库已更新。", "欢迎使用，祝您早日拿证。"), messages(notice).subList(10, 14));
    }

    @Test
    public void aStudentEnquiryShowsItsNumberAndATapDialsIt() {
        int id = TestUsers.loginAs("13900000652").getId();
        // A type-1 notice with the phone number written inside double braces.
        store.addNotice(id, 1, "有学员咨询C2自动挡，联系电话{{13900000009}}，请尽快回复。");
        NoticeActivity notice = open();
        // 3 is this notice plus the user's two earlier ones.
        Await.until("the notices", () -> notice.getAdapter().getItemCount() == 3);

        View row = ((RecyclerView) notice.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("学员咨询", ((TextView) row.findViewById(R.id.tongz)).getText().toString());
        // The braces are removed from the displayed text.
        assertEquals("有学员咨询C2自动挡，联系电话13900000009，请尽快回复。", ((TextView) row.findViewById(R.id.context)).getText().toString());
        row.performClick();
        // Tapping the row dials the number that was inside the braces.
        Intent dial = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());
    }

    @Test
    public void loggedOutItAsksForALoginAndCloses() {
        // Deleting the saved user logs out; the toast and finish happen during setup, so no wait
        // is needed.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        NoticeActivity notice = open();

        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isFinishing());
    }
}
