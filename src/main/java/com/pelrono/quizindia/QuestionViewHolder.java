/*
 * Holds the views of one question row, each found once by id in the inflated layout, so the
 * adapter can set the question text, its counter and total, and the report click without searching
 * the layout again.
 */
package com.pelrono.quizindia;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

class QuestionViewHolder extends RecyclerView.ViewHolder {

    public TextView question_txt,question_counter_txt,question_total_txt,report_question_view;
    /**
     * The view the adapter fades in when the row is bound.
     */
    ConstraintLayout container;

    public QuestionViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.question_container);
        question_txt = itemView.findViewById(R.id.question_text);
        question_counter_txt = itemView.findViewById(R.id.question_counter_txt);
        question_total_txt = itemView.findViewById(R.id.question_total_txt);
        report_question_view = itemView.findViewById(R.id.report);
    }
}
