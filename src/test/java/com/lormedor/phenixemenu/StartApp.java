/*
 * Renders MainActivity's first screen under Robolectric's native graphics at a fixed 800 by 1280
 * size, then walks the view tree to print the visible texts and menu titles.
 */
package com.lormedor.phenixemenu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedor.phenixemenu.Fragments.BackOffice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would, with the back-office stand-in beside it on 127.0.0.1: writes
 * the first screen to target/first-screen.png and prints its texts. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class StartApp {

    @Rule
    public BackOffice backOffice = new BackOffice();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the work posted to the main looper, so that what the activity queues at start is
        // done before the screen is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The window is measured and laid out by hand at the same 800 by 1280 as the bitmap. At
        // mdpi, 1dp is 1px, so this matches the w800dp-h1280dp qualifiers; another size would crop
        // the picture or leave part of it blank.
        screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 800, 1280);
        Bitmap bitmap = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: target/first-screen.png");
        print(screen);
    }

    /**
     * Depth-first. A view that is not VISIBLE is skipped together with all its children. A
     * TextView with text prints one indented line, and an ActionMenuView prints one line per menu
     * item title. The children of any ViewGroup are then visited in order.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ActionMenuView) {
            for (int i = 0; i < ((ActionMenuView) view).getMenu().size(); i++) {
                System.out.println("  [menu] " + ((ActionMenuView) view).getMenu().getItem(i).getTitle());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
