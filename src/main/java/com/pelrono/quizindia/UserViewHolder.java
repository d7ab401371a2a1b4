/*
 * Row view holder for a user list item: the constructor finds the username text, five ranking
 * texts, and the play and study buttons with their containers once, then tints both button
 * backgrounds.
 */
package com.pelrono.quizindia;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

class UserViewHolder extends RecyclerView.ViewHolder {
    public TextView username_txt;
    public TextView rankFirst_txt, rankSecond_txt, rankThird_txt,rankFourth_txt,rankFifth_txt;
    ConstraintLayout play_btn;

    ConstraintLayout user_container, play_btn_container, study_btn_container;
    ConstraintLayout study_btn;

    public UserViewHolder(@NonNull View itemView) {
        super(itemView);

        // Lookups run once per created row, so later binds reuse these references; an id missing
        // from the layout leaves its field null.
        username_txt = itemView.findViewById(R.id.username_txt);
        play_btn = itemView.findViewById(R.id.continue_play_btn);
        study_btn = itemView.findViewById(R.id.continue_study_btn);

        rankFirst_txt = itemView.findViewById(R.id.ranking_text_one);
        rankSecond_txt = itemView.findViewById(R.id.ranking_text_two);
        rankThird_txt = itemView.findViewById(R.id.ranking_text_third);
        rankFourth_txt = itemView.findViewById(R.id.ranking_text_fourth);
        rankFifth_txt = itemView.findViewById(R.id.ranking_text_fifth);

        user_container = itemView.findViewById(R.id.user_container);
        play_btn_container = itemView.findViewById(R.id.continue_play_btn_container);
        study_btn_container = itemView.findViewById(R.id.continue_study_btn_container);

        // SRC_IN keeps the background drawable's shape and alpha but replaces its colors with
        // category_background, so each button is filled with that color.
        play_btn.getBackground().setColorFilter(itemView.getResources().getColor(R.color.category_background), PorterDuff.Mode.SRC_IN);
        study_btn.getBackground().setColorFilter(itemView.getResources().getColor(R.color.category_background), PorterDuff.Mode.SRC_IN);
    }
}
