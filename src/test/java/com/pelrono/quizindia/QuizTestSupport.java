package com.pelrono.quizindia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the backend's part (the sample database, an account with its username),
 * the network switch, and reading what a list shows.
 */
public class QuizTestSupport {

    public static final String PASSWORD = "secret1";

    /** Loads the database file and creates an account for the email; returns its uid. */
    public static String setUpBackend(String databaseFile, String email, String password, String username) throws IOException {
        try (InputStream in = new FileInputStream(databaseFile)) {
            FirebaseDatabase.getInstance().load(in);
        }
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).getResult().getUser().getUid();
        db("users/" + uid + "/username").setValue(username);
        setOnline(true);
        return uid;
    }

    /** The sample database, and an account for the email signed in as Login leaves it; returns its uid. */
    public static String signIn(String email) throws IOException {
        String uid = setUpBackend("stubs/sample-database.json", email, PASSWORD, "Asha");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD);
        return uid;
    }

    public static String signedInUser() throws IOException {
        return signIn("user" + System.nanoTime() + "@quiz.test");
    }

    /** Types the email and password into Login and taps its button; returns what it starts. */
    public static Intent tapLogin(Login login, String email, String password) {
        ((TextInputLayout) login.findViewById(R.id.email_input)).getEditText().setText(email);
        ((TextInputLayout) login.findViewById(R.id.password_input)).getEditText().setText(password);
        login.findViewById(R.id.cardView).performClick();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    public static DataSnapshot read(String path) {
        final DataSnapshot[] result = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The device's networks (Wi-Fi and mobile), named as on a device, connected or not. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Lays the list's whole window out at a phone's size and returns each row's shown texts, " | " between. */
    public static List<String> rows(RecyclerView list) {
        View window = list.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The laid-out row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("No row shows " + text + " in " + rows(list));
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static Intent quizIntent(String slug, String navTitle, String playType, int totalQuestion) {
        return new Intent(RuntimeEnvironment.getApplication(), QuestionAnswer.class).putExtra("slug", slug)
                .putExtra("navTitle", navTitle).putExtra("playType", playType).putExtra("totalQuestion", totalQuestion);
    }

    public static QuestionAnswer startQuiz(Intent intent) {
        QuestionAnswer quiz = Robolectric.buildActivity(QuestionAnswer.class, intent).setup().get();
        idle();
        return quiz;
    }

    /** Taps the quiz option that shows the text. */
    public static View answer(QuestionAnswer quiz, String option) {
        View row = row(quiz.findViewById(R.id.question_rv), option);
        row.performClick();
        idle();
        return row;
    }

    /** Taps a toolbar item of the quiz screen (R.id.skip or R.id.report). */
    public static void toolbarItem(QuestionAnswer quiz, int id) {
        ((MaterialToolbar) quiz.findViewById(R.id.topAppBar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Types the text into the open dialog's field and taps its positive button. */
    public static void submitDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.report_question)).getEditText().setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (text.isEmpty()) continue;
                if (out.length() > 0) out.append(" | ");
                out.append(text);
            }
        }
        return out.toString();
    }
}
