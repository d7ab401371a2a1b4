/*
 * Robolectric tests for the settings tab of MainActivity. setUp signs in a fresh account, starts
 * the main screen and selects the setting item of the bottom navigation. Each test taps a settings
 * row by its text and checks the Intent it starts, what its dialog stores in the database, a
 * toast, or the sign-in state. The password and logout tests follow the started Intent into Login
 * to check what signing in does afterwards.
 */
package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.PASSWORD;
import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.read;
import static com.pelrono.quizindia.QuizTestSupport.row;
import static com.pelrono.quizindia.QuizTestSupport.startMain;
import static com.pelrono.quizindia.QuizTestSupport.submitDialog;
import static com.pelrono.quizindia.QuizTestSupport.tapLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Play Store web page for the app's package; shared as text and expected as the fallback rate
     * link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.pelrono.quizindia";

    private String email;
    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        // A unique email per test, so QuizTestSupport creates a new account each time; the
        // password test signs in with it again.
        email = "settings" + System.nanoTime() + "@quiz.test";
        QuizTestSupport.signIn(email);
        main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.setting);
        idle();
    }

    /**
     * Clicks the settings row that shows the text, drains the looper and returns the Intent the
     * main screen started, or null if none.
     */
    private Intent tap(String setting) {
        row(main.findViewById(R.id.setting_rv), setting).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aboutPrivacyAndTermsOpenAboutWithTheirPage() {
        // Each row label is paired with the title extra and toolbar title About should get: About
        // App maps to About, and the other two keep their label.
        String[][] pages = {{"About App", "About"}, {"Privacy Policy", "Privacy Policy"}, {"Terms & Condition", "Terms & Condition"}};
        // String resources About should show for each page, in the same order as pages.
        int[] texts = {R.string.about_text, R.string.privacy_text, R.string.terms_text};
        for (int i = 0; i < pages.length; i++) {
            Intent intent = tap(pages[i][0]);
            assertEquals(pages[i][1], intent.getStringExtra("title"));
            About about = Robolectric.buildActivity(About.class, intent).setup().get();
            MaterialToolbar toolbar = about.findViewById(R.id.topAppBar);
            assertEquals(pages[i][1], toolbar.getTitle().toString());
            assertEquals(main.getString(texts[i]), ((TextView) about.findViewById(R.id.about_text)).getText().toString());

            // Clicks every ImageButton in the toolbar, which is where a MaterialToolbar's
            // navigation button sits, and expects About to finish.
            for (int child = 0; child < toolbar.getChildCount(); child++) {
                if (toolbar.getChildAt(child) instanceof ImageButton) toolbar.getChildAt(child).performClick();
            }
            assertTrue(about.isFinishing());
        }
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Intent intent = tap("Share App");
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(STORE, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensTheStoreAppElseTheWebPage() {
        // Robolectric records any started Intent by default, so the first tap shows the market
        // link the app tries first.
        assertEquals(Uri.parse("market://details?id=com.pelrono.quizindia"), tap("Rate Us").getData());

        // no store app: only a browser handles the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an Intent that nothing resolves throws. The market
        // link therefore fails, and only the registered browser entry lets the web link start.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        assertEquals(Uri.parse(STORE), tap("Rate Us").getData());
    }

    @Test
    public void feedbackIsStoredWithThanksAndABlankOneIsNot() {
        // Feedback opens a dialog. A non-blank entry is pushed under feedback as a single feedback
        // field and acknowledged with a toast.
        tap("Feedback");
        submitDialog("More sports questions, please");
        DataSnapshot feedback = read("feedback");
        assertEquals(1, feedback.getChildrenCount());
        assertEquals(Map.of("feedback", "More sports questions, please"), feedback.getChildren().iterator().next().getValue(Map.class));
        assertEquals("Thank you for your valuable feedback.", ShadowToast.getTextOfLatestToast());

        // A blank entry pushes nothing, leaving one child.
        tap("Feedback");
        submitDialog("");
        assertEquals(1, read("feedback").getChildrenCount());
    }

    @Test
    public void changingThePasswordSignsOutAndOnlyTheNewOneSignsIn() {
        // The Change Passwords dialog takes the new password. Submitting it signs out, finishes
        // the main screen and starts Login.
        tap("Change Passwords");
        submitDialog("new-secret");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Login is built from that Intent: the old PASSWORD starts nothing, and the new one starts
        // MainActivity.
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        assertNull(tapLogin(login, email, PASSWORD));
        assertEquals(MainActivity.class.getName(), tapLogin(login, email, "new-secret").getComponent().getClassName());
    }

    @Test
    public void logOutSignsOutAndReturnsToLogin() {
        // The logout button signs out and returns to Login directly, with no dialog step.
        main.findViewById(R.id.logout_btn).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
