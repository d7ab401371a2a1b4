/*
 * Holds the views of a section header row: its title text, a play button and the row container.
 * SettingAdapter sets the title, hides the button and runs the fade animation on the container.
 */
package com.pelrono.quizindia;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

class SectionViewHolder extends RecyclerView.ViewHolder {

    public TextView category_txt;
    public MaterialButton play_btn;
    public ConstraintLayout container;

    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
        category_txt = itemView.findViewById(R.id.category_txt);
        play_btn = itemView.findViewById(R.id.play_btn);
        container = itemView.findViewById(R.id.header_container);

    }
}
