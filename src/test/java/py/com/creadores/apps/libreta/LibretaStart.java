/*
 * Runs the app under Robolectric for a person to look at rather than to assert anything. It starts
 * the content service over the chosen directory, starts MainActivity through ActivityHost, waits
 * out the splash, and then for each tap either presses back or clicks the first visible matching
 * view and settles. After every step the top screen's visible texts, buttons, images and web pages
 * are printed and the screen is drawn into a numbered PNG. The walk stops early when a tap matches
 * nothing or when no activity is left.
 */
package py.com.creadores.apps.libreta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import contentservice.ContentService;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric with the content service stand-in serving stubs/content (or
 * -Dcontent), and walks it through the taps given in -Dtaps, comma-separated: a button's label,
 * the id name of an image button, or "back". Each screen is printed, and saved as a PNG under
 * target/screens. It is not a test: run it with -Dtest=LibretaStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class LibretaStart {
    /**
     * Without the basedir property, screens go under the current directory.
     */
    private final Path screens = Paths.get(System.getProperty("basedir", "."), "target", "screens");
    /**
     * Counts the screens shown, so file names sort in order: 01-MainActivity.png,
     * 02-IntroActivity.png and so on.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        Path content = Paths.get(System.getProperty("content", System.getProperty("basedir", ".") + "/stubs/content"));
        ContentService service = ContentService.start(content);
        Files.createDirectories(screens);
        ActivityHost host = new ActivityHost();
        show(host.start(MainActivity.class));
        // 2500 ms is the splash delay that MainActivityTest checks, so the next show prints the
        // screen that follows the splash.
        host.idleFor(Duration.ofMillis(2500));
        show(host.top());
        // An empty taps property splits into one empty string, which the check below skips.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + tap.trim());
            if (tap.trim().equals("back")) {
                host.back();
            } else {
                View view = find(host.top().getWindow().getDecorView(), tap.trim());
                if (view == null) {
                    System.out.println("  no \"" + tap.trim() + "\" on this screen");
                    break;
                }
                view.performClick();
                host.settle();
            }
            // The host has no top once every activity has finished.
            if (host.top() == null) {
                System.out.println("the app has closed");
                break;
            }
            show(host.top());
        }
        // The service is stopped after a break as well, since both breaks leave only the loop.
        service.stop();
    }

    /**
     * Depth first, in child order, and the first match wins; isShown is false when the view or any
     * ancestor is not visible, so hidden subtrees are skipped whole.
     */
    private View find(View view, String tap) {
        if (!view.isShown()) {
            return null;
        }
        // Views without an id are skipped, as getResourceEntryName has no name to give for NO_ID.
        if (view instanceof ImageButton && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).equals(tap)) {
            return view;
        }
        if (view instanceof Button && ((Button) view).getText().toString().equals(tap)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tap);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; the w360dp-h1200dp qualifiers give a
        // tall window, and native graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Path png = screens.resolve(String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png + ")");
    }

    /**
     * The order of checks matters: ImageButton is an ImageView, not a Button, so it must come
     * before the ImageView case, and Button is a TextView, so it must come before the TextView
     * case.
     */
    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ImageButton && view.getId() != View.NO_ID) {
            System.out.println("   [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        } else if (view instanceof Button) {
            System.out.println("   [" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("   (imagen)");
        } else if (view instanceof WebView) {
            // Prints the first src attribute found in the HTML last loaded into the web view, or
            // nothing if it has none.
            Matcher source = Pattern.compile("src=\"([^\"]*)\"").matcher(shadowOf((WebView) view).getLastLoadData().data);
            System.out.println("   (página web: " + (source.find() ? source.group(1) : "") + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
