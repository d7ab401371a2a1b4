/*
 * Checks the two fields, puts the button into its busy state and asks FirebaseAuth to sign in. The
 * completion callback either opens MainActivity and finishes this screen, or restores the button
 * and shows a failure toast. ProgressButton is driven only through buttonActivated and
 * buttonFinished, each given the label it should show.
 */
package com.pelrono.quizindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The launcher: signs in with email and password, then opens MainActivity.
 */
public class Login extends AppCompatActivity {

    private TextInputLayout emailInput, passwordInput;
    private ProgressButton progressButton;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);

        View loginButton = findViewById(R.id.cardView);
        progressButton = new ProgressButton(this, loginButton);
        // The idle "LOGIN" label is set at start, and a failed sign-in restores the same label.
        progressButton.buttonFinished("LOGIN");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        // Only the email is trimmed. The password is sent exactly as typed, so leading or trailing
        // spaces are part of it.
        String email = emailInput.getEditText().getText().toString().trim();
        String password = passwordInput.getEditText().getText().toString();
        // An empty field stops here with a toast, before any sign-in call and without changing the
        // button state.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter your email and password.", Toast.LENGTH_SHORT).show();
            return;
        }

        progressButton.buttonActivated("PLEASE WAIT");
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Finishing Login after starting MainActivity takes it off the back stack, so
                    // back from the home list does not return here.
                    startActivity(new Intent(Login.this, MainActivity.class));
                    finish();
                } else {
                    progressButton.buttonFinished("LOGIN");
                    Toast.makeText(Login.this, "Login failed. Check your email and password.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
