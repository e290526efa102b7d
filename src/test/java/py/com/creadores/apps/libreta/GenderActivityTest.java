/*
 * Checks that each of GenderActivity's two image buttons starts MenuActivity with the "parametro"
 * extra, "2" for male and "1" for female. The activity is built without ActivityHost, so started
 * intents stay queued on its shadow.
 */
package py.com.creadores.apps.libreta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GenderActivityTest {

    @Test
    public void maleOpensMenuTwoAndFemaleMenuOne() {
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gender);

        gender.findViewById(R.id.imButtonMale).performClick();
        // Each call takes the oldest queued intent, so reading right after each click pairs every
        // intent with its button.
        Intent male = shadow.getNextStartedActivity();
        gender.findViewById(R.id.imButtonFemale).performClick();
        Intent female = shadow.getNextStartedActivity();

        assertEquals(MenuActivity.class.getName(), male.getComponent().getClassName());
        assertEquals("2", male.getStringExtra("parametro"));
        assertEquals(MenuActivity.class.getName(), female.getComponent().getClassName());
        assertEquals("1", female.getStringExtra("parametro"));
    }
}
