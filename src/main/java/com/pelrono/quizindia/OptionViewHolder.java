/*
 * Displays one answer option whose look is fixed at construction by type, then changes its icon
 * and background as results are revealed. Type 0 gets the category background, primary text color
 * and a right-arrow icon. Any other type gets the option background with the icon hidden.
 * hideAnswer records whether results are hidden, and changeImage acts only when they are not.
 */
package com.pelrono.quizindia;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class OptionViewHolder extends RecyclerView.ViewHolder {

    LinearLayout option_bg;
    public TextView option_txt;
    public ImageView right_wrong_img;
    /**
     * Starts true, so changeImage does nothing until hideAnswer(false) is called.
     */
    private boolean isHidden = true;
    Resources resources;

    public OptionViewHolder(final View itemView , int type) {
        super(itemView);
        resources = itemView.getResources();
        option_txt = itemView.findViewById(R.id.option_txt);
        right_wrong_img = itemView.findViewById(R.id.right_wrong_img);
        option_bg = itemView.findViewById(R.id.option_bg);
        if(type == 0){
            option_bg.getBackground().setColorFilter(resources.getColor(R.color.category_background), PorterDuff.Mode.SRC_IN);
            option_txt.setTextColor(resources.getColor(R.color.primary_text_color));
            right_wrong_img.setColorFilter(resources.getColor(R.color.primary_text_color));
            right_wrong_img.setImageDrawable(resources.getDrawable(R.drawable.right_arrow));
        }else{
            option_bg.getBackground().setColorFilter(resources.getColor(R.color.option_background), PorterDuff.Mode.SRC_IN);
            right_wrong_img.setVisibility(View.GONE);
        }

    }



    /**
     * Passing true resets the tint to the option background and hides the icon. Passing false only
     * shows the icon, leaving the image and tint as they were.
     */
    public void hideAnswer(boolean isHidden){
        this.isHidden = isHidden;
        if(isHidden){
            option_bg.getBackground().setColorFilter(resources.getColor(R.color.option_background), PorterDuff.Mode.SRC_IN);
            right_wrong_img.setVisibility(View.GONE);
        }else{
            right_wrong_img.setVisibility(View.VISIBLE);
        }

    }

    public void changeImage(){
        if(!isHidden){
            right_wrong_img.setImageResource(R.drawable.wrong);
        }
    }

    /**
     * A correct option gets a check mark and a green tint; a wrong one gets a cross but keeps its
     * current background.
     */
    public void correctAnswer(boolean isCorrect){
        right_wrong_img.setVisibility(View.VISIBLE);
        if(isCorrect){
            right_wrong_img.setImageResource(R.drawable.check_mark);
            option_bg.getBackground().setColorFilter(option_bg.getResources().getColor(R.color.correct_green), PorterDuff.Mode.SRC_IN);

        }else{
            right_wrong_img.setImageResource(R.drawable.wrong);
        }
    }

}
