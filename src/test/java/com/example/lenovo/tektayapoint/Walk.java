package com.example.lenovo.tektayapoint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app under Robolectric as Android would: lets an activity's timers and tasks run, then starts each
 * activity it asks for; prints each screen's texts and writes a PNG of it under target/screens/.
 */
public class Walk {

    /** Starts an activity from an intent and lets it run. */
    public static Activity start(Intent intent) {
        // Android gives every app a native library folder (Fresco's SoLoader reads it); Robolectric leaves it unset.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir == null) {
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            run(2);
            show(a);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity start(Class<? extends Activity> c) {
        return start(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** An intent for the activity class, on the application, with String extras: name, value, name, value... */
    public static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** Lets the main looper, its timers and the background tasks run for about the given seconds. */
    public static void run(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app asked for last within a few seconds, started; null when it asked for none. */
    public static Activity next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int s = 0; i == null && s < 5; s++) {
            run(1);
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Intent last = null;
        while (i != null) {
            last = i;
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last == null ? null : start(last);
    }

    /** Follows the screens the app starts by itself, from the given one; returns the last. */
    public static Activity follow(Activity a) {
        for (Activity n = next(); n != null; n = next()) {
            a = n;
        }
        return a;
    }

    /** The texts a person sees: the screen's views, then the dialog on top of it. */
    public static String texts(Activity a) {
        StringBuilder b = new StringBuilder();
        collect(a.getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            b.append("[dialog]\n");
            collect(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) b.append(t.toString().trim()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    /** Prints the screen's texts and writes target/screens/<activity>.png, with the dialog on top if one shows. */
    public static void show(Activity a) {
        show(a, a.getClass().getSimpleName());
    }

    /** As show(a), to target/screens/<name>.png. */
    public static void show(Activity a, String name) {
        System.out.println("=== screen: " + name + "\n" + texts(a));
        View root = a.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && owner(d) == a) { // the dialog on top, dimming the screen as Android does
            View w = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - w.getWidth()) / 2f, (root.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("no picture of " + name + ": " + e);
        }
    }

    /** The activity a dialog was made on. */
    static Context owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /** Types the text into a screen's field. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the digits on a PinLockView's keys (the pad makes one Button per label). */
    public static void pin(View pad, String digits) {
        for (char c : digits.toCharArray()) clickKey(pad, String.valueOf(c));
    }

    private static boolean clickKey(View v, String key) {
        if (v instanceof Button && key.equals(((Button) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickKey(((ViewGroup) v).getChildAt(i), key)) return true;
        return false;
    }

    /** Presses the positive button of the latest android.app.AlertDialog. */
    public static void positive() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
