/*
 * Reads the page title from the launching Intent, puts it on the toolbar and picks the body text
 * by comparing that title with two fixed strings. The toolbar's navigation icon closes the screen.
 */
package com.pelrono.quizindia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Shows the page named by the "title" extra: "About", "Privacy Policy" or "Terms & Condition".
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_about);

        String title = getIntent().getStringExtra("title");
        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView text = findViewById(R.id.about_text);
        // The comparisons are exact and case-sensitive, so any other title, including a missing
        // extra (null), falls through to the about text.
        if ("Privacy Policy".equals(title)) {
            text.setText(R.string.privacy_text);
        } else if ("Terms & Condition".equals(title)) {
            text.setText(R.string.terms_text);
        } else {
            text.setText(R.string.about_text);
        }
    }
}
