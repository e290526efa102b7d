/*
 * Tests ScrollActivity, the page of one menu item, using the menu that putPages serves: one row
 * per content type, alignment, submenu buttons with their circle colour or round image, the side
 * panel of items, moving between items, the "mensaje" broadcast, pausing and destroying the media
 * web views, and a page started with no saved menu. Most tests reach the page through openPage as
 * a person would, so the menu is fetched and saved first. The static helpers are shared with other
 * tests and read views the way the assertions need.
 */
package py.com.creadores.apps.libreta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScrollActivityTest {
    @Rule
    public ContentRule content = new ContentRule();
    private final ActivityHost host = new ActivityHost();

    /** Opens menu 1 and taps its item at the index, as a person would. */
    static Activity openPage(ActivityHost host, int index) {
        Activity menu = host.start(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("parametro", "1"));
        ((ViewGroup) menu.findViewById(R.id.scrolllayout2)).getChildAt(index).performClick();
        host.settle();
        return host.top();
    }

    static int horizontal(View text) {
        // Keeps only the horizontal bits, so CENTER_HORIZONTAL combined with TOP still compares
        // equal to CENTER_HORIZONTAL.
        return ((TextView) text).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** The colour of a shape background, as its state holds it: shared state shows another's. */
    static int fill(View view) {
        // Fails with a ClassCastException if the background is not a GradientDrawable.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    static String page(View web) {
        // The HTML last passed to loadData on the web view.
        return shadowOf((WebView) web).getLastLoadData().data;
    }

    @Test
    public void showsEveryContentTypeOfTheItem() throws Exception {
        content.putPages();
        Activity page = openPage(host, 0);

        assertTrue(page instanceof ScrollActivity);
        assertEquals(Color.RED, fill(page.findViewById(R.id.linearlayout1)));
        assertEquals("Uno", ((TextView) page.findViewById(R.id.scrollTitle)).getText().toString());
        ViewGroup rows = page.findViewById(R.id.scrolllayout2);
        // Nine elements give eight rows: 0 text, 1 link, 2 image, 3 imagetext, 4 textimage, 5
        // video, 6 audio, 7 submenu, so the 'mapa' element adds no row.
        assertEquals(8, rows.getChildCount());
        assertEquals("Centrado", ((TextView) rows.getChildAt(0)).getText().toString());
        // The address inside "Ver ..." is expected to be turned into a URL span.
        assertEquals("https://www.example.org", ((TextView) rows.getChildAt(1)).getUrls()[0].getURL());
        assertNotNull(((ImageView) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).getDrawable());
        // imagetext puts the image first and the text second; textimage is the other way round.
        assertTrue(((ViewGroup) rows.getChildAt(3)).getChildAt(0) instanceof ImageView);
        assertEquals("IT", ((TextView) ((ViewGroup) rows.getChildAt(3)).getChildAt(1)).getText().toString());
        assertEquals("TI", ((TextView) ((ViewGroup) rows.getChildAt(4)).getChildAt(0)).getText().toString());
        assertNotNull(((ImageView) ((ViewGroup) rows.getChildAt(4)).getChildAt(1)).getDrawable());
        // The watch address with v=abc123&t=5 is expected to become an embed address of abc123
        // followed by a query.
        assertTrue(page(rows.getChildAt(5)).contains("https://www.youtube.com/embed/abc123?"));
        assertTrue(page(rows.getChildAt(6)).contains("<source src=\"http://www.libreta-api.example/a.mp3\""));
        ViewGroup submenu = (ViewGroup) rows.getChildAt(7);
        assertEquals(3, submenu.getChildCount());
        Button a = (Button) submenu.getChildAt(0);
        assertEquals("A", a.getText().toString());
        assertEquals(Color.parseColor("#111111"), fill(a));
        // Compound drawables are left, top, right, bottom, so the submenu button has an icon on
        // both sides.
        assertNotNull(a.getCompoundDrawables()[0]);
        assertNotNull(a.getCompoundDrawables()[2]);

        a.performClick();
        host.settle();
        assertTrue(host.top() instanceof SubScrollActivity);
        // A is the first submenu entry, so the page it opens gets item 0.
        assertEquals(0, host.top().getIntent().getIntExtra("item", -1));
    }

    @Test
    public void alignmentCircleColourAndImageFollowTheirRules() throws Exception {
        content.putPages();
        Activity page = openPage(host, 0);
        ViewGroup rows = page.findViewById(R.id.scrolllayout2);

        assertEquals(Gravity.CENTER_HORIZONTAL, horizontal(rows.getChildAt(0)));
        assertEquals(Gravity.LEFT, horizontal(rows.getChildAt(1)));
        assertEquals(Gravity.RIGHT, horizontal(((ViewGroup) rows.getChildAt(3)).getChildAt(1)));

        ViewGroup submenu = (ViewGroup) rows.getChildAt(7);
        // A's circle colour #00FF00 tints its left icon.
        assertEquals(Color.GREEN, circleTint(submenu, 0).getDefaultColor());
        assertTrue(icon(submenu, 1) instanceof RoundedBitmapDrawable);
        // C's empty circle colour and image leave an untinted icon made from imcircle.
        assertNull(circleTint(submenu, 2));
        assertEquals(R.drawable.imcircle, shadowOf(icon(submenu, 2)).getCreatedFromResId());
    }

    @Test
    public void aSubmenuImageThatCannotBeReadKeepsTheCircle() throws Exception {
        content.putPages();
        // With a.png gone, every image address fails, and B is expected to fall back to the
        // circle.
        Files.delete(content.getRoot().toPath().resolve("dirsina/public/images/a.png"));
        Activity page = openPage(host, 0);
        ViewGroup submenu = (ViewGroup) ((ViewGroup) page.findViewById(R.id.scrolllayout2)).getChildAt(7);
        assertEquals(R.drawable.imcircle, shadowOf(icon(submenu, 1)).getCreatedFromResId());

        submenu.getChildAt(2).performClick();
        host.settle();
        ViewGroup entry = host.top().findViewById(R.id.scrolllayout2);
        // The same fallback is expected on the page opened from C, for the second button of the
        // group in its third row.
        assertEquals(R.drawable.imcircle, shadowOf(icon((ViewGroup) entry.getChildAt(2), 1)).getCreatedFromResId());
    }

    static Drawable icon(ViewGroup buttons, int index) {
        // The left compound drawable of the button at the index.
        return ((Button) buttons.getChildAt(index)).getCompoundDrawables()[0];
    }

    static ColorStateList circleTint(ViewGroup buttons, int index) {
        Drawable icon = icon(buttons, index);
        // mTint is a hidden field of the bitmap's constant state, so it is read by reflection; the
        // result is null for any icon that is not a BitmapDrawable.
        return icon instanceof BitmapDrawable ? ReflectionHelpers.getField(icon.getConstantState(), "mTint") : null;
    }

    @Test
    public void backPanelAndMensajeCloseOrMoveThePage() throws Exception {
        content.putPages();
        Activity page = openPage(host, 0);
        View panel = page.findViewById(R.id.scrollMenu);

        // The panel starts hidden, buttonMenu shows it, and buttonPopup hides it again, all
        // without starting an activity, so no settle is needed.
        assertEquals(View.GONE, panel.getVisibility());
        page.findViewById(R.id.buttonMenu).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        page.findViewById(R.id.buttonPopup).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        ViewGroup items = page.findViewById(R.id.scrollLayout);
        assertEquals("Dos", ((Button) items.getChildAt(items.getChildCount() - 1)).getText().toString());
        items.getChildAt(items.getChildCount() - 1).performClick();
        host.settle();
        Activity second = host.top();
        // Opening another item from the panel destroys the current page instead of stacking a
        // second page on it.
        assertTrue(page.isDestroyed());
        assertEquals("Dos", ((TextView) second.findViewById(R.id.scrollTitle)).getText().toString());
        assertEquals("Segunda", ((TextView) ((ViewGroup) second.findViewById(R.id.scrolllayout2)).getChildAt(0)).getText().toString());

        // The "mensaje" broadcast closes the page and leaves the menu on top.
        second.sendBroadcast(new Intent("mensaje"));
        host.settle();
        assertTrue(host.top() instanceof MenuActivity);

        ((ViewGroup) host.top().findViewById(R.id.scrolllayout2)).getChildAt(0).performClick();
        host.settle();
        // buttonBack on a page also returns to the menu.
        host.top().findViewById(R.id.buttonBack).performClick();
        host.settle();
        assertTrue(host.top() instanceof MenuActivity);
    }

    @Test
    public void mediaPausesResumesAndIsDestroyedWithThePage() throws Exception {
        content.putPages();
        Activity page = openPage(host, 0);
        ViewGroup rows = page.findViewById(R.id.scrolllayout2);
        WebView video = (WebView) rows.getChildAt(5);
        WebView audio = (WebView) rows.getChildAt(6);

        ((ViewGroup) rows.getChildAt(7)).getChildAt(1).performClick();
        // Opening B's page pauses this page, and with it the video; the audio has not been resumed
        // yet.
        host.settle();
        assertTrue(shadowOf(video).wasOnPauseCalled());
        assertFalse(shadowOf(audio).wasOnResumeCalled());

        // Back finishes B's page and resumes this one, which resumes the audio without destroying
        // the video.
        host.back();
        assertSame(page, host.top());
        assertTrue(shadowOf(audio).wasOnResumeCalled());
        assertFalse(shadowOf(video).wasDestroyCalled());

        page.findViewById(R.id.buttonBack).performClick();
        // Checked with no settle, so the web views are destroyed during the click itself.
        assertTrue(shadowOf(video).wasDestroyCalled());
        assertTrue(shadowOf(audio).wasDestroyCalled());
    }

    @Test
    public void withNoSavedMenuNothingIsBuiltAndThePanelStaysHidden() {
        // Started directly with no saved menu and nothing served, so no rows are built and tapping
        // buttonMenu leaves the panel hidden.
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), ScrollActivity.class)
                .putExtra("parametro", "0").putExtra("gender", "1").putExtra("color", "#FF0000")
                .putExtra("title", "Uno").putExtra("titlecolor", "#FFFFFF"));

        assertEquals(0, ((ViewGroup) page.findViewById(R.id.scrolllayout2)).getChildCount());
        page.findViewById(R.id.buttonMenu).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.scrollMenu).getVisibility());
    }
}
