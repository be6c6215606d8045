/*
 * Walks the app's launch path as one scripted run: ShowActivity with its agreement dialog, a click
 * on agree, then MainActivity, then a second ShowActivity start that goes on without the dialog.
 * follow reads the intent the previous screen started and builds that screen, settle pumps the
 * main looper between steps, print walks the view tree for visible texts, and png renders the
 * first MainActivity.
 */
package com.galmera.jiakao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.module_base.R;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.activity.ShowActivity;
import com.galmera.jiakao.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the app in its host, Robolectric, from a fresh install, against the
 * replacement server of the run. Prints each screen reached with its texts and saves a PNG of the
 * last one where the native graphics runtime loads. Not part of the tests (pom: surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + LocalServer.get().baseUrl());
        // On the first start no agreement is saved yet, so the dialog tagged protoDialog is
        // expected; settle gives it time to be added.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        settle();
        DialogFragment agreement = (DialogFragment) show.getSupportFragmentManager().findFragmentByTag("protoDialog");
        print(show, agreement.requireView());
        System.out.println("-> 同意");
        // Clicking ty is what makes ShowActivity start MainActivity, which follow then picks up
        // from the recorded intents.
        agreement.requireView().findViewById(R.id.ty).performClick();
        MainActivity main = follow(show);

        System.out.println("-- second start, after agreeing --");
        ShowActivity again = Robolectric.buildActivity(ShowActivity.class).setup().get();
        print(again, again.getWindow().getDecorView());
        // On the second start MainActivity comes only after a delay, so the run waits 2.5 seconds
        // before it reads the started intent.
        Thread.sleep(2500);
        follow(again);
        // Only the MainActivity from the first start is rendered; the one from the second start is
        // just printed.
        png(main);
    }

    private static MainActivity follow(Activity from) {
        settle();
        // getNextStartedActivity consumes the recorded intent, so each call to follow takes the
        // next screen in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        print(main, main.getWindow().getDecorView());
        return main;
    }

    /** Lets requests answer and timers run. */
    private static void settle() {
        // 40 rounds of idling, each followed by a 50 ms sleep, give background work and timers
        // posted to the main looper about two seconds of wall time.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Wrapping keeps the checked InterruptedException out of the callers' signatures.
                throw new IllegalStateException(e);
            }
        }
    }

    private static void print(Activity screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with its whole subtree, since its
        // children are never reached.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each screen stays on one printed line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void png(Activity screen) throws Exception {
        // Drawing a view into a Bitmap needs the native graphics mode; without it the run prints
        // why and writes no file.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("no PNG: Robolectric's native graphics runtime is not loaded on this machine ("
                    + System.getProperty("os.arch") + ")");
            return;
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the file is named after the activity
        // class.
        File out = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("PNG: " + out.getAbsolutePath());
    }
}
