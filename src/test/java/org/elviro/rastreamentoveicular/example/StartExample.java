/*
 * A single test finds the launcher activity through the package manager, loads its class by name
 * and builds it with Robolectric. It then renders the decor view into a fixed 1080 by 1920 bitmap
 * and saves it as a PNG. Finally it walks the view tree recursively and prints each visible text,
 * hint or input error.
 */
package org.elviro.rastreamentoveicular.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.elviro.rastreamentoveicular.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the stand-in portal on 127.0.0.1 as
 * "portal.url", then the launcher activity of the manifest. Writes a picture of the screen to
 * target/screens/ and prints the texts shown. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestSupport.newPortal();
        // This needs a launcher activity in the manifest; for a package without one,
        // getLaunchIntentForPackage returns null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loading the class named by the intent's component means whichever activity the manifest
        // launches is the one built, and setup brings it to a resumed, visible state.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the bitmap's size, because drawing
        // needs a laid-out tree.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // With the NATIVE graphics mode set on the class, draw writes real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Screen: " + activity.getClass().getName() + " -> " + picture);
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // The error is printed before the children are visited, so it appears above the field's
        // own text.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getError() != null) {
            System.out.println("  error: " + ((TextInputLayout) view).getError());
        }
        // isShown leaves out views that are hidden themselves or that sit under a hidden ancestor.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, which prints as "(hint) null" when there is no
            // hint either.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "(hint) " + textView.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        }
        // The walk is depth-first, visiting children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
