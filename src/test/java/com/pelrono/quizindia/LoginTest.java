package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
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
        email = "login" + System.nanoTime() + "@quiz.test";
        QuizTestSupport.setUpBackend("stubs/sample-database.json", email, QuizTestSupport.PASSWORD, "Asha");
        FirebaseAuth.getInstance().signOut();
        login = Robolectric.setupActivity(Login.class);
    }

    private Intent tapLogin(String email, String password) {
        ((TextInputLayout) login.findViewById(R.id.email_input)).getEditText().setText(email);
        ((TextInputLayout) login.findViewById(R.id.password_input)).getEditText().setText(password);
        login.findViewById(R.id.cardView).performClick();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInOpensTheHomeList() {
        Intent next = tapLogin(email, QuizTestSupport.PASSWORD);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        List<String> rows = rows(main.findViewById(R.id.recycler_view));
        System.out.println(rows);
        assertTrue(rows.get(0).startsWith("Asha"));
    }
}
