package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.idle;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (see README): the backend's part first (the database file loaded into the
 * stand-in database, the sign-in account, and users/<uid>/username as a sign-up writes it), then
 * the app from its launcher, as a person uses it: the email and password typed into Login, the
 * login button tapped, and each row of the home list that MainActivity shows printed.
 * Settings: -Ddb, -Demail, -Dpassword, -Dusername.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("email", "asha@example.com");
        String password = System.getProperty("password", "quiz1234");
        QuizTestSupport.setUpBackend(System.getProperty("db", "stubs/sample-database.json"), email, password,
                System.getProperty("username", "Asha"));

        Login login = Robolectric.setupActivity(Login.class);
        Intent next = QuizTestSupport.tapLogin(login, email, password);
        if (next == null) {
            System.out.println("Login: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        System.out.println("Home list:");
        for (String row : QuizTestSupport.rows(main.findViewById(R.id.recycler_view))) {
            System.out.println("  " + row);
        }
    }
}
