package com.pelrono.quizindia;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

class UserPlayHistoryViewHolder  extends RecyclerView.ViewHolder {
    TextView title_txt ;
    TextView description_txt ;
    TextView question_counter_txt ;
    TextView total_question_txt;
    ConstraintLayout container;


    /**
     * Each view is looked up once, when the row is created, so later binds reuse these references.
     * If the layout holds a view of another type under one of these ids, the lookup throws
     * ClassCastException.
     */
    public UserPlayHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        title_txt = itemView.findViewById(R.id.title_txt);
        description_txt = itemView.findViewById(R.id.description_txt);
        question_counter_txt = itemView.findViewById(R.id.question_counter_txt);
        total_question_txt = itemView.findViewById(R.id.total_question_txt);

        container = itemView.findViewById(R.id.play_history_item);
    }
}
