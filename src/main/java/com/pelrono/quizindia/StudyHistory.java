/*
 * Keeps a live listener on study/<uid> for the user id from the Intent. On each snapshot it clears
 * the item list, builds one subcategory-style UserPlayHistoryModel per child and tells the adapter
 * to redraw. PlayHistoryAdapter runs in "study" mode here, so a tapped row resumes QuestionAnswer
 * as study_track. The listener is kept in a field so onDestroy can remove it.
 */
package com.pelrono.quizindia;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the study records of the user passed in the Intent (study/<uid>/<subcategoryKey>) on the
 * play history screen's layout and adapter; a tapped row resumes study at its counter.
 */
public class StudyHistory extends AppCompatActivity {

    /**
     * This single list is handed to both the adapter and the PlayHistoryRVModel. It is refilled in
     * place, so both always see the same rows.
     */
    private List<Object> items = new ArrayList<>();
    private PlayHistoryAdapter studyHistoryAdapter;
    private DatabaseReference studyRef;
    private ValueEventListener studyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_play_history);

        RecyclerView recyclerView = findViewById(R.id.play_history_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The view type is fixed to "study", so this screen never reaches the adapter's offline
        // mode.
        studyHistoryAdapter = new PlayHistoryAdapter(items, this, new PlayHistoryRVModel("study", items));
        recyclerView.setAdapter(studyHistoryAdapter);

        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setTitle("Studied");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String userId = getIntent().getStringExtra("userId");
        studyRef = FirebaseDatabase.getInstance().getReference("study").child(userId);
        studyListener = studyRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first makes each snapshot a full replacement: deleted records disappear
                // and nothing is listed twice.
                items.clear();
                // A study record is a subcategory row: the counter and total of that subcategory.
                for (DataSnapshot record : snapshot.getChildren()) {
                    UserPlayHistoryModel row = new UserPlayHistoryModel(record.child("title").getValue(String.class));
                    row.setSlug(record.child("slug").getValue(String.class));
                    // Example: a child sub3 with counter 4 and totalQuestion 20 shows "4" and
                    // "/20", and a tap resumes subcategory sub3 at index 4.
                    row.setLastIndex(record.child("counter").getValue(int.class));
                    row.setTotalSubCategoryQuestion(record.child("totalQuestion").getValue(int.class));
                    // The record's key becomes the subcategory id. No last key is set, which is
                    // what makes the adapter treat the row as a subcategory.
                    row.setSubcategoryId(record.getKey());
                    items.add(row);
                }
                studyHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops snapshots from reaching this list and adapter after the
        // screen is destroyed.
        studyRef.removeEventListener(studyListener);
    }
}
