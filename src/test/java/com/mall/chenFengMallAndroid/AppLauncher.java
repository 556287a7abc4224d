/*
 * Robolectric run that starts MainActivity, lets its main-thread work run for about two seconds,
 * then draws the window into a bitmap saved as target/launch.png. It then walks the view tree
 * printing each visible non-empty text, does the same for any dialog still showing, and prints the
 * latest toast text.
 */
package com.mall.chenFengMallAndroid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mall.chenFengMallAndroid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity under Robolectric (the README's start command, not part of
 * `mvn test`): waits for the server named by -Dmall.server, saves target/launch.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // layout exists before the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 40 rounds of 50 ms give about two seconds. Each idle runs the tasks posted to the main
        // looper, which is where Retrofit delivers its callbacks.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; if the width or height is zero, createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file fails.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            // Long texts are cut to 60 characters plus "...": a 75-character text prints its first
            // 60 characters, then the dots.
            System.out.println("  " + (text.length() > 60 ? text.substring(0, 60) + "..." : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
