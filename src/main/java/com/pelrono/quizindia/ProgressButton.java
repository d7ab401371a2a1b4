/*
 * Drives a card-style button that is embedded in a given view. The constructor looks up its card,
 * layout, spinner and label, buttonActivated shows the spinner with new text, and buttonFinished
 * hides it with new text.
 */
package com.pelrono.quizindia;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public class ProgressButton {
 //xml objects
 private CardView cardView;
 private ConstraintLayout layout;
 private ProgressBar progressBar;
 private TextView textView;
 Animation fade_in;

 //constructor
 ProgressButton(Context context, View view) {
  // All four views are looked up once in the given view, which must contain these ids, and both
  // state methods reuse them.
  cardView = view.findViewById(R.id.cardView);
  layout = view.findViewById(R.id.progress_btn_constraint);
  progressBar = view.findViewById(R.id.progressBar);
  textView = view.findViewById(R.id.btn_text_view);
 }

 //set up the button and progressbar
 void buttonActivated(String text) {
  progressBar.setVisibility(View.VISIBLE);
  textView.setText(text);
 }

 //hide the progressbar
 void buttonFinished(String text) {
  // GONE removes the spinner from the layout as well as hiding it.
  progressBar.setVisibility(View.GONE);
  textView.setText(text);
 }
}
