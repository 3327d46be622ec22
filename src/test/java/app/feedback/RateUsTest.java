/*
 * Tests when the app asks for a rating and what the rating card does with each answer.
 * RateUsHelper.shouldAsk is driven by creating drawing folders under the app's files directory and
 * by writing spent_time straight into the preferences. Cards are RateUsViewHolder views inflated
 * from rate_us_view. Their finish callback raises a counter, so each flow can be checked for
 * ending exactly once.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import app.core.RateUsHelper;

import com.drawing.sketch.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("rate_us.xml", Context.MODE_PRIVATE);
    /**
     * Counts calls to the card's finish callback across every card built in one test.
     */
    private int finished;

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Each call inflates a fresh view with no parent, so a card starts from its first step.
     */
    private RateUsViewHolder card() {
        return new RateUsViewHolder(LayoutInflater.from(activity).inflate(R.layout.rate_us_view, null),
                () -> finished++);
    }

    @Test
    public void asksOnceAfterTwentyDrawingsOrThreeHoursOfUse() {
        assertFalse(RateUsHelper.shouldAsk());
        File drawings = new File(app.getFilesDir(), "drawings");
        // Nineteen directories under files/drawings is one short of the twenty that trigger the
        // question.
        for (int i = 0; i < 19; i++) new File(drawings, "" + i).mkdirs();
        assertFalse(RateUsHelper.shouldAsk());
        new File(drawings, "19").mkdirs();
        assertTrue(RateUsHelper.shouldAsk());

        // Removing the twentieth folder brings the count back to 19, so from here only time spent
        // can trigger the question.
        new File(drawings, "19").delete();
        // 3 * 3600 * 1000 is 10,800,000 ms, which is three hours; one millisecond less must not
        // ask.
        prefs.edit().putLong("spent_time", 3 * 3600 * 1000 - 1).apply();
        assertFalse(RateUsHelper.shouldAsk());
        new RateUsHelper().recordTimeSpent();
        // Recording time must never lower the stored total; only ">=" is checked because the
        // amount added depends on the clock.
        assertTrue(prefs.getLong("spent_time", 0) >= 3 * 3600 * 1000 - 1);
        prefs.edit().putLong("spent_time", 3 * 3600 * 1000).apply();
        assertTrue(RateUsHelper.shouldAsk());

        // Once an answer is recorded, the question is no longer asked even though the time rule is
        // met, and recording a second answer throws.
        RateUsHelper.recordAnswer(true);
        assertFalse(RateUsHelper.shouldAsk());
        try {
            RateUsHelper.recordAnswer(true);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aHappyUserIsSentToTheStoreAndAnUnhappyOneToFeedback() {
        // Exactly three hours of use, so the card has a reason to be shown.
        prefs.edit().putLong("spent_time", 3 * 3600 * 1000).apply();
        RateUsViewHolder card = card();
        // The first positive tap moves the card to the rating question; the second opens the store
        // page.
        card.positiveButton.performClick();
        assertEquals(RateUsViewHolder.Step.ASKING_TO_RATE, card.state);
        card.positiveButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.drawing.sketch", store.getDataString());
        assertTrue(prefs.getBoolean("happy_user", false));
        assertEquals(1, finished);

        // Clearing the preferences removes the first answer so the second card starts over. The
        // time is restored, and finished is not reset, so 2 is expected.
        prefs.edit().clear().putLong("spent_time", 3 * 3600 * 1000).apply();
        card = card();
        // A negative first answer turns the card to a feedback request, whose positive button
        // opens a mail intent.
        card.negativeButton.performClick();
        assertEquals(RateUsViewHolder.Step.ASKING_FOR_FEEDBACK, card.state);
        card.positiveButton.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Sketchbook feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(prefs.getBoolean("has_been_asked", false));
        // The default is true, so this assertion proves happy_user was written as false and was
        // not simply left unset.
        assertFalse(prefs.getBoolean("happy_user", true));
        assertEquals(2, finished);
    }
}
