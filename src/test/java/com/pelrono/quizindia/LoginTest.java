/*
 * Each test creates an account with its own email, signs out so Login starts with no current user,
 * and drives Login through QuizTestSupport.tapLogin. That helper returns the next started Intent,
 * or null when none was started. A successful sign-in is followed into MainActivity. Refusals are
 * read from the latest toast and the button label. The bottom navigation is checked by which list
 * view is present.
 */
package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private String email;
    private Login login;

    @Before
    public void setUp() throws Exception {
        // nanoTime gives each test a fresh email, so accounts from earlier tests do not collide.
        email = "login" + System.nanoTime() + "@quiz.test";
        QuizTestSupport.setUpBackend("stubs/sample-database.json", email, QuizTestSupport.PASSWORD, "Asha");
        // Signing out here means the getCurrentUser check in the failure test sees only what that
        // test did.
        FirebaseAuth.getInstance().signOut();
        login = Robolectric.setupActivity(Login.class);
    }

    private Intent tapLogin(String email, String password) {
        return QuizTestSupport.tapLogin(login, email, password);
    }

    @Test
    public void signInOpensTheHomeList() {
        Intent next = tapLogin(email, QuizTestSupport.PASSWORD);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        List<String> rows = rows(main.findViewById(R.id.recycler_view));
        assertTrue(rows.get(0).startsWith("Asha"));
        assertTrue(rows.contains("Indian History | PLAY"));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() {
        // An empty password is refused before any sign-in call, so no Intent is started.
        assertNull(tapLogin(email, ""));
        assertEquals("Enter your email and password.", ShadowToast.getTextOfLatestToast());

        assertNull(tapLogin(email, "wrong-password"));
        assertEquals("Login failed. Check your email and password.", ShadowToast.getTextOfLatestToast());
        // A failed sign-in must return the button to its idle label.
        assertEquals("LOGIN", ((TextView) login.findViewById(R.id.btn_text_view)).getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void theBottomNavigationShowsSettingsAndBackHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapLogin(email, QuizTestSupport.PASSWORD)).setup().get();
        idle();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_nav);

        // Selecting settings swaps the home list for the settings list. Only one of the two view
        // ids is found at a time, which is what the null checks rely on.
        navigation.setSelectedItemId(R.id.setting);
        idle();
        assertNotNull(main.findViewById(R.id.setting_rv));
        assertNull(main.findViewById(R.id.recycler_view));

        navigation.setSelectedItemId(R.id.home);
        idle();
        assertNull(main.findViewById(R.id.setting_rv));
        assertTrue(rows(main.findViewById(R.id.recycler_view)).contains("Indian Geography | PLAY"));
    }
}
