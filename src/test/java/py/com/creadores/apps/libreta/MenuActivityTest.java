/*
 * Tests MenuActivity against served menu JSON: one coloured button per item with the menu's font,
 * size and text colour, the header picture chosen by gender, the saved menu file, the extras
 * handed to the item page, switching between the two gender menus, and the toast when nothing is
 * served. putMenu serves version 1 and a two-item menu for a gender, and startMenu passes that
 * gender as "parametro" through ActivityHost so that started and finished activities are handed
 * on.
 */
package py.com.creadores.apps.libreta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Rule
    public ContentRule content = new ContentRule();
    private final ActivityHost host = new ActivityHost();

    private void putMenu(String gender) throws Exception {
        content.put(ContentRule.SERVICES + "version", "{'intro': 1, 'versionmale': 1, 'versionfemale': 1}");
        // Both items have empty content, since only the buttons and the extras they pass are
        // checked here.
        content.put(ContentRule.SERVICES + "menu/" + gender, "{'menu': {'fonttypeitems': 'Arial', 'fontstyleitems': 'extrabold',"
                + " 'fontsizeitems': '20', 'coloritems': '#FFFFFF', 'items': ["
                + "{'text': 'Uno', 'color': '#FF0000', 'content': []}, {'text': 'Dos', 'color': '#00FF00', 'content': []}]}}");
    }

    private Activity startMenu(String gender) {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("parametro", gender));
    }

    /**
     * The resource id that the header's background drawable was made from.
     */
    private static int header(Activity menu) {
        return shadowOf(menu.findViewById(R.id.menuHeader).getBackground()).getCreatedFromResId();
    }

    @Test
    public void buildsOneButtonPerItemAndOpensItsPage() throws Exception {
        putMenu("2");
        Activity menu = startMenu("2");

        ViewGroup buttons = menu.findViewById(R.id.scrolllayout2);
        assertEquals(2, buttons.getChildCount());
        // The first button is lifted above the padding, so the list must not clip to it.
        assertFalse("the lifted first button is drawn whole", buttons.getClipToPadding());
        Button dos = (Button) buttons.getChildAt(1);
        assertEquals("Dos", dos.getText().toString());
        assertEquals(Color.WHITE, dos.getCurrentTextColor());
        assertEquals(Color.GREEN, ScrollActivityTest.fill(dos));
        assertEquals(Color.RED, ScrollActivityTest.fill(buttons.getChildAt(0)));
        assertEquals(20f, dos.getTextSize(), 0f);
        // Arial with style extrabold is expected to load fonts/arialeb.ttf.
        assertEquals("fonts/arialeb.ttf",
                ((ShadowLegacyTypeface) Shadow.extract(dos.getTypeface())).getFontDescription().getFamilyName());
        assertEquals(R.drawable.portada_2, header(menu));
        assertTrue(Files.exists(ContentRule.CACHE.resolve("menu2.json")));

        dos.performClick();
        host.settle();
        // Dos is the second item, so its zero-based index "1" is passed, along with the gender,
        // the item's colour and text, and the menu's coloritems as the title colour.
        Intent page = host.top().getIntent();
        assertEquals(ScrollActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("parametro"));
        assertEquals("2", page.getStringExtra("gender"));
        assertEquals("#00FF00", page.getStringExtra("color"));
        assertEquals("Dos", page.getStringExtra("title"));
        assertEquals("#FFFFFF", page.getStringExtra("titlecolor"));

        // With the served menu emptied and the version unchanged, two buttons can only come from
        // the saved menu2.json.
        content.put(ContentRule.SERVICES + "menu/2", "{}");
        assertEquals("the saved menu of the same version is shown", 2, ((ViewGroup) startMenu("2").findViewById(R.id.scrolllayout2)).getChildCount());
    }

    @Test
    public void theGenderButtonsSwitchOnlyToTheOtherMenu() throws Exception {
        putMenu("1");
        putMenu("2");
        Activity female = startMenu("1");
        // Only gender 2 uses portada_2.
        assertNotEquals(R.drawable.portada_2, header(female));

        female.findViewById(R.id.menuButtonFemale).performClick();
        host.settle();
        // The button of the menu already shown starts nothing, so the same activity stays on top.
        assertSame(female, host.top());

        female.findViewById(R.id.menuButtonMale).performClick();
        host.settle();
        Activity male = host.top();
        assertEquals("2", male.getIntent().getStringExtra("parametro"));
        // Switching finishes the female menu, leaving only the male one in the host.
        assertEquals(1, host.activities().size());

        male.findViewById(R.id.menuButtonFemale).performClick();
        host.settle();
        // Going back to the female menu builds a new activity rather than resuming the old one.
        assertNotSame(male, host.top());
        assertEquals("1", host.top().getIntent().getStringExtra("parametro"));
    }

    @Test
    public void withNoAnswerTheToastShowsAndNoButtonIsBuilt() {
        // Nothing is served for menu 1, so the request fails.
        Activity menu = startMenu("1");

        assertEquals("Error de conectividad", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.scrolllayout2)).getChildCount());
    }
}
