/*
 * Robolectric tests of the withdrawal records list. One user with two withdrawals added straight
 * to the Store sees them newest first, and another user with none sees the error view instead of
 * the content.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WolletActivityTest {

    private final Store store = LocalServer.get().store();

    /** As the partner home's 提现记录 opens it: no extras. */
    private static WolletActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WolletActivity.class);
        return Robolectric.buildActivity(WolletActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheWithdrawalsNewestFirst() {
        int id = TestUsers.loginAs("13900007501").getId();
        store.addWithdrawal(id, 50, "张三", "zhangsan@example.com");
        // The second withdrawal is the later one, and its server timestamp in milliseconds is kept
        // to check the first row's time.
        long time = store.addWithdrawal(id, 100, "张三", "13912345678").getAsJsonObject("date").get("time").getAsLong();
        WolletActivity records = open();
        RecyclerView list = records.findViewById(R.id.recyclerView);

        Await.until("the withdrawals", () -> list.getAdapter().getItemCount() == 2);
        // Idling after the count is reached lets the RecyclerView lay out both rows as children.
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.text) + " " + text(row, R.id.card_number) + " " + text(row, R.id.state));
        }
        // Each row shows the negated amount, the last four characters of the account in any form,
        // and the pending state; the email account therefore shows its last four characters.
        assertEquals(List.of("-100.0 支付宝尾号：5678 审核中", "-50.0 支付宝尾号：.com 审核中"), rows);
        // The expected time is formatted in the JVM default zone, the same zone the row is
        // formatted in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), text(list.getChildAt(0), R.id.time));
    }

    @Test
    public void noWithdrawalsShowTheErrorView() {
        TestUsers.loginAs("13900007502");
        WolletActivity records = open();

        // An empty record list shows view_error rather than an empty view, and it hides the
        // content.
        Await.until("the error view", () -> records.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.view_content).getVisibility());
    }
}
