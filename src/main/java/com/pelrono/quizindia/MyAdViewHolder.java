package com.pelrono.quizindia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for an ad row; it keeps no view references of its own.
 */
class MyAdViewHolder extends RecyclerView.ViewHolder {

    MyAdViewHolder(View itemView) {
        super(itemView);
    }
}
