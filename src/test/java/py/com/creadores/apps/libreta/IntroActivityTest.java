/*
 * Tests IntroActivity against served intro JSON: the title and body texts, their sizes, colours
 * and asset fonts, the header image, the files saved in the app cache, the connectivity toast, and
 * the next button leading to GenderActivity. putIntro serves intro version 3 with a given title
 * size and style, and each test runs with a fresh cache and service from ContentRule.
 */
package py.com.creadores.apps.libreta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Rule
    public ContentRule content = new ContentRule();
    private final ActivityHost host = new ActivityHost();

    private void putIntro(String titleSize, String titleStyle) throws Exception {
        content.put(ContentRule.SERVICES + "version", "{'intro': 3, 'versionmale': 1, 'versionfemale': 1}");
        // The body size 'x' is not a number, so every test expects the body at the default 14.
        content.put(ContentRule.SERVICES + "intro", "{'intro': {'image': '" + ContentRule.IMAGES + "header.png',"
                + " 'title': {'text': 'Hola', 'fonttype': 'Arial', 'fontstyle': '" + titleStyle + "', 'fontsize': '" + titleSize + "', 'color': '#112233'},"
                + " 'body': {'text': 'Cuerpo', 'fonttype': 'Verdana', 'fontstyle': 'normal', 'fontsize': 'x', 'color': '#445566'}}}");
        content.putImage("header.png");
    }

    /**
     * Robolectric's legacy typeface keeps the asset path it was made from as the family name, such
     * as fonts/arialbd.ttf.
     */
    private static String font(TextView view) {
        return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void showsTheIntroSavesItAndOpensTheGenderChoice() throws Exception {
        putIntro("24", "bold");
        Activity intro = host.start(IntroActivity.class);

        TextView title = intro.findViewById(R.id.introTitle);
        assertEquals("Hola", title.getText().toString());
        // Size 24 is expected as 24 pixels, so the assertion relies on one sp being one pixel
        // under the test's display.
        assertEquals(24f, title.getTextSize(), 0f);
        assertEquals(Color.parseColor("#112233"), title.getCurrentTextColor());
        assertEquals("fonts/arialbd.ttf", font(title));
        assertEquals("Cuerpo", ((TextView) intro.findViewById(R.id.introBody)).getText().toString());
        assertNotNull(((ImageView) intro.findViewById(R.id.introHeader)).getDrawable());
        assertTrue(Files.exists(ContentRule.CACHE.resolve("intro.json")));
        assertTrue(Files.exists(ContentRule.CACHE.resolve("version.json")));
        // A null latest toast means no toast was shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        intro.findViewById(R.id.introNext).performClick();
        // Hands on the activity started by the click so that it becomes the top.
        host.settle();
        assertTrue(host.top() instanceof GenderActivity);

        // With the served intro emptied and the version still 3, "Hola" can only come from the
        // saved intro.json.
        content.put(ContentRule.SERVICES + "intro", "{}");
        Activity again = host.start(IntroActivity.class);
        assertEquals("the saved intro of the same version is shown", "Hola", ((TextView) again.findViewById(R.id.introTitle)).getText().toString());
    }

    @Test
    public void fontSizesThatAreNoNumberAndOtherFontsKeepTheDefaults() throws Exception {
        putIntro("grande", "italic");
        Activity intro = host.start(IntroActivity.class);

        TextView title = intro.findViewById(R.id.introTitle);
        TextView body = intro.findViewById(R.id.introBody);
        // "grande" is not a number, so the title keeps the default 18, while italic Arial is
        // expected to load fonts/arialn.ttf.
        assertEquals(18f, title.getTextSize(), 0f);
        assertEquals("fonts/arialn.ttf", font(title));
        assertEquals(14f, body.getTextSize(), 0f);
        assertEquals(Color.parseColor("#445566"), body.getCurrentTextColor());
        // A family name outside fonts/ means no asset font was set for Verdana.
        assertFalse(font(body).startsWith("fonts/"));
    }

    @Test
    public void anIntroThatCannotBeSavedShowsTheToast() throws Exception {
        putIntro("24", "bold");
        // A plain file at the cache path means the cache directory cannot be created, so saving
        // fails; its parent directories must exist before createFile.
        Files.createDirectories(ContentRule.CACHE.getParent());
        Files.createFile(ContentRule.CACHE);
        host.start(IntroActivity.class);

        assertEquals("Error de conectividad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAnswerTheToastShowsAndNothingIsSaved() throws Exception {
        // Nothing is served, so the request fails; the title stays empty, nothing is saved, and
        // the next button stays visible.
        Activity intro = host.start(IntroActivity.class);

        assertEquals("Error de conectividad", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) intro.findViewById(R.id.introTitle)).getText().toString());
        assertTrue(Files.notExists(ContentRule.CACHE.resolve("intro.json")));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.introNext).getVisibility());
    }
}
