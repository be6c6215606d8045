/*
 * Exercises three dialogs inside a Robolectric FragmentActivity. Each listener or callback appends
 * a word to the shared list calls, and the test compares the list's contents and order at the end.
 * MyDialog is checked for the texts it shows and for reaching both listeners. MyRealExamDialog
 * must not reach its yes listener after being closed with back, even once the main looper has run
 * on 11 seconds. AgreementDialog, shown through the fragment manager, must route its two buttons
 * to the matching callback methods.
 */
package com.example.module_base.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.module_base.R;
import com.example.module_base.customView.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test
     * and the exact-list assertions see only that test's calls.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void myDialogShowsItsTextsAndCallsBothListeners() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MyDialog dialog = new MyDialog(activity, R.style.MyDialog);
        dialog.setTitle("提示");
        dialog.setMessage("确定退出登录吗？");
        dialog.setYesOnclickListener("确定", () -> calls.add("yes"));
        dialog.setNoOnclickListener("取消", () -> calls.add("no"));
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.yes)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        dialog.findViewById(R.id.no).performClick();
        // The list order follows the click order, yes then no, so each button reached its own
        // listener and not the other's.
        assertEquals(List.of("yes", "no"), calls);
    }

    @Test
    public void aRealExamDialogClosedWithBackDoesNotAnswerWhenItsCountdownEnds() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MyRealExamDialog dialog = new MyRealExamDialog(activity, R.style.MyDialog);
        dialog.setYesOnclickListener("确定", () -> calls.add("yes"));
        dialog.show();
        dialog.onBackPressed();

        // Moves the main looper's clock 11 seconds forward and runs every task due in that span,
        // so any delayed work the dialog posted has had its chance before the empty-list check.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(List.of(), calls);
    }

    @Test
    public void agreementButtonsReachTheCallback() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AgreementDialog dialog = new AgreementDialog();
        dialog.setCallback(new AgreementDialog.ProtoCallback() {
            @Override public void Agreement() { calls.add("agreement"); }
            @Override public void Agreement1() { calls.add("privacy"); }
            @Override public void onDisagree() { calls.add("disagree"); }
            @Override public void onAgree() { calls.add("agree"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "protoDialog");
        // show() on a fragment dialog only commits a transaction; idling the main looper runs it,
        // so requireView() below has a view to search.
        ShadowLooper.idleMainLooper();

        dialog.requireView().findViewById(R.id.ty).performClick();
        dialog.requireView().findViewById(R.id.bty).performClick();
        // The two link callbacks are never clicked here, so only agree and disagree are expected,
        // in the click order ty then bty.
        assertEquals(List.of("agree", "disagree"), calls);
    }
}
