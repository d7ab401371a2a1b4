/*
 * Holds a row with a retry button: it labels the button text RETRY, tints the button container's
 * background with the tab_selected color using SRC_IN so the drawable's shape is kept, and keeps
 * the container and the retry view in fields for the code that binds the row.
 */
package com.pelrono.quizindia;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

class MessageViewHolder extends RecyclerView.ViewHolder {

    View retry_btn_view;
    ConstraintLayout button_container;

    public MessageViewHolder(View itemView) {
        super(itemView);
        TextView btn_text_view = itemView.findViewById(R.id.btn_text_view);
        btn_text_view.setText("RETRY");
        button_container = itemView.findViewById(R.id.progress_btn_constraint);
        retry_btn_view = itemView.findViewById(R.id.retry_btn);
        button_container.getBackground().setColorFilter(itemView.getResources().getColor(R.color.tab_selected), PorterDuff.Mode.SRC_IN);
    }


}
