/*
 * Robolectric tests that drive SubScrollActivity through a live activity stack held by host. Each
 * test first has content.putPages() stage the pages, opens the first page with
 * ScrollActivityTest.openPage, then taps one submenu entry. host.settle() then runs the launch so
 * that host.top() is the new activity. Assertions cover the entry's rows, links to sibling
 * entries, text alignment, the back button and the side panel, using the page, horizontal and fill
 * helpers shared from ScrollActivityTest.
 */
package py.com.creadores.apps.libreta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static py.com.creadores.apps.libreta.ScrollActivityTest.horizontal;
import static py.com.creadores.apps.libreta.ScrollActivityTest.page;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubScrollActivityTest {
    @Rule
    public ContentRule content = new ContentRule();
    private final ActivityHost host = new ActivityHost();

    /** Opens item "Uno" of menu 1 and taps its submenu entry at the index. */
    private Activity openEntry(int entry) throws Exception {
        content.putPages();
        Activity page = ScrollActivityTest.openPage(host, 0);
        ViewGroup rows = page.findViewById(R.id.scrolllayout2);
        ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(entry).performClick();
        // Without settling, top() would still return the page rather than the activity the click
        // started.
        host.settle();
        return host.top();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheEntryAndOpensTheOtherEntries() throws Exception {
        Activity entry = openEntry(1);

        assertTrue(entry instanceof SubScrollActivity);
        assertEquals("Uno", text(entry.findViewById(R.id.scrollTitle)));
        ViewGroup rows = entry.findViewById(R.id.scrolllayout2);
        // Entry B has four rows, checked in order: title text, embedded video, audio player, and
        // the row linking the other entries.
        assertEquals(4, rows.getChildCount());
        assertEquals("B", text(rows.getChildAt(0)));
        assertTrue(page(rows.getChildAt(1)).contains("https://www.youtube.com/embed/xyz789?"));
        assertTrue(page(rows.getChildAt(2)).contains("<source src=\"http://www.libreta-api.example/b.mp3?rel=0\""));
        ViewGroup others = (ViewGroup) rows.getChildAt(3);
        // The linking row holds only the menu's other two entries, A and C, and never the one
        // being shown.
        assertEquals(2, others.getChildCount());
        assertEquals("A", text(others.getChildAt(0)));
        assertEquals(Color.parseColor("#111111"), ScrollActivityTest.fill(others.getChildAt(0)));
        assertEquals("C", text(others.getChildAt(1)));

        others.getChildAt(1).performClick();
        host.settle();
        // Opening a sibling finishes the current entry rather than stacking a new one on it.
        assertTrue(entry.isDestroyed());
        ViewGroup shown = host.top().findViewById(R.id.scrolllayout2);
        assertEquals("C", text(shown.getChildAt(0)));
        // Entry C builds three rows, one fewer than entry B.
        assertEquals(3, shown.getChildCount());
    }

    @Test
    public void textFollowsItsAlignAndBackReturnsToThePage() throws Exception {
        Activity entry = openEntry(0);

        ViewGroup rows = entry.findViewById(R.id.scrolllayout2);
        assertEquals("Texto A", text(rows.getChildAt(1)));
        assertEquals(Gravity.RIGHT, horizontal(rows.getChildAt(1)));

        entry.findViewById(R.id.buttonBack).performClick();
        host.settle();
        // Back finishes the entry, leaving the ScrollActivity it came from on top.
        assertTrue(host.top() instanceof ScrollActivity);
    }

    @Test
    public void aSidePanelButtonClosesThePageBelowAndOpensItsItem() throws Exception {
        Activity entry = openEntry(2);
        entry.findViewById(R.id.buttonMenu).performClick();
        // The panel must be made visible before its item buttons are tapped.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.scrollMenu).getVisibility());

        ViewGroup items = entry.findViewById(R.id.scrollLayout);
        Button dos = (Button) items.getChildAt(items.getChildCount() - 1);
        assertEquals("Dos", text(dos));
        dos.performClick();
        host.settle();

        // Only two activities remain, MenuActivity and Dos's page, because the page the entry
        // opened from is closed as well.
        assertEquals(2, host.activities().size());
        assertTrue(host.activities().get(0) instanceof MenuActivity);
        assertEquals("Dos", text(host.top().findViewById(R.id.scrollTitle)));
    }
}
