/*
 * Checks the home list by reading its rendered rows as text, with a signed-in user set up before
 * each test. Tests write play records through db(...), switch connectivity with setOnline and call
 * idle() so pending callbacks run before rows are read. The tests cover rank counts, the offline
 * row and retry, a rebuild across stop and resume, back navigation, and the Intent a category's
 * play button sends.
 */
package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.db;
import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.row;
import static com.pelrono.quizindia.QuizTestSupport.rows;
import static com.pelrono.quizindia.QuizTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        // The signed-in user's id scopes the play records the tests write below.
        uid = QuizTestSupport.signedInUser();
    }

    @Test
    public void theProfileRowCountsRightAnswersByAttemptBesideEnabledCategoriesAndAnAd() {
        // right on the 1st, 1st, 2nd, 5th and 7th try; the 7th is not counted
        int[] attempts = {1, 1, 2, 5, 7};
        // i % 2 spreads the five records over sub0 and sub1. Attempts 1, 1, 2, 5, 7 give the
        // counts 2, 1, 0, 0, 1 for the first to fifth try, and 7 falls outside the five counts
        // shown.
        for (int i = 0; i < attempts.length; i++) {
            db("play/" + uid + "/sub" + (i % 2) + "/questions/q" + i + "/attempt").setValue(attempts[i]);
        }
        // A record under another user must leave this user's counts unchanged.
        db("play/someone-else/sub0/questions/q0/attempt").setValue(3);

        // The expected list also fixes the order: profile first, then the categories, then the ad.
        assertEquals(Arrays.asList(
                "Asha | Right answers on the 1st, 2nd, 3rd, 4th and 5th try | 2 | 1 | 0 | 0 | 1 | CONTINUE PLAY",
                "Indian History | PLAY",
                "Indian Geography | PLAY",
                "Ad | Advertisement"), rows(startMain().findViewById(R.id.recycler_view)));
    }

    @Test
    public void offlineShowsTheInternetRowAndRetryOnlineFillsTheList() {
        QuizTestSupport.setOnline(false);
        MainActivity main = startMain();
        assertEquals(Arrays.asList("You need to connect to internet. | RETRY"), rows(main.findViewById(R.id.recycler_view)));

        QuizTestSupport.setOnline(true);
        row(main.findViewById(R.id.recycler_view), "RETRY").findViewById(R.id.retry_btn).performClick();
        idle();
        // Index 1, because once online the profile row takes index 0.
        assertEquals("Indian History | PLAY", rows(main.findViewById(R.id.recycler_view)).get(1));
    }

    @Test
    public void aChangeWhileTheScreenIsStoppedRebuildsTheListForItsReturn() {
        QuizTestSupport.setOnline(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        QuizTestSupport.setOnline(true);
        row(controller.get().findViewById(R.id.recycler_view), "RETRY").findViewById(R.id.retry_btn).performClick();
        idle();

        controller.pause().stop();
        // This is written while the screen is stopped. After resume the profile row must show it
        // as one first-try answer.
        db("play/" + uid + "/sub0/questions/q0/attempt").setValue(1);
        idle();
        controller.start().resume();
        idle();
        assertEquals("Asha | Right answers on the 1st, 2nd, 3rd, 4th and 5th try | 1 | 0 | 0 | 0 | 0 | CONTINUE PLAY",
                rows(controller.get().findViewById(R.id.recycler_view)).get(0));
    }

    @Test
    public void backLeavesTheHomeScreen() {
        MainActivity main = startMain();
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCategorysPlayButtonOpensTheQuizInHomeMode() {
        MainActivity main = startMain();
        row(main.findViewById(R.id.recycler_view), "Indian Geography").findViewById(R.id.play_btn).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionAnswer.class.getName(), intent.getComponent().getClassName());
        assertEquals("geography", intent.getStringExtra("slug"));
        assertEquals("Indian Geography", intent.getStringExtra("navTitle"));
        assertEquals("play", intent.getStringExtra("playType"));
        // The missing "from" extra is what makes QuestionAnswer page through the slug in home
        // mode.
        assertEquals(3, intent.getIntExtra("totalQuestion", 0));
        assertNull(intent.getStringExtra("from"));
    }
}
