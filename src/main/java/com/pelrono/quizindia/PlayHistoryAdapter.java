/*
 * Serves both history screens through one adapter. The PlayHistoryRVModel's view type sets the
 * mode, and the item list supplies the rows. In "internet" mode the count is one and that row is
 * the offline row, whose retry calls back into PlayHistory. In the other modes each item becomes
 * an ad row or a history row according to its class. A history row with a last key resumes a
 * category play, a row without one resumes a subcategory, and "study" mode changes the extras sent
 * to QuestionAnswer.
 */
package com.pelrono.quizindia;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

/**
 * Rows of the play history (view type "item") or the study history ("study"): one per
 * UserPlayHistoryModel, with native ads between them; "internet" shows the offline row alone, and
 * no view type yet shows nothing. A tapped row resumes QuestionAnswer where it stopped.
 */
public class PlayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These private view type numbers are what getItemViewType returns and onCreateViewHolder
     * compares, so the two methods must agree on them.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_AD = 1;
    private final int TYPE_INTERNET = 2;

    private List<Object> items;
    private Activity activity;
    private PlayHistoryRVModel playHistoryRVModel;

    public PlayHistoryAdapter(List<Object> items, Activity activity, PlayHistoryRVModel playHistoryRVModel) {
        this.items = items;
        this.activity = activity;
        this.playHistoryRVModel = playHistoryRVModel;
    }

    @Override
    public int getItemViewType(int position) {
        // This is checked before items is read, so the offline mode works even with an empty list:
        // position 0 never indexes items.
        if ("internet".equals(playHistoryRVModel.getViewType())) {
            return TYPE_INTERNET;
        }
        return items.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_AD) {
            return new MyAdViewHolder(inflater.inflate(R.layout.native_ad_layout, parent, false));
        } else if (viewType == TYPE_INTERNET) {
            return new MessageViewHolder(inflater.inflate(R.layout.no_internet_layout, parent, false));
        }
        return new UserPlayHistoryViewHolder(inflater.inflate(R.layout.play_history_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The retry handler casts the host activity to PlayHistory, so the offline row needs that
        // host.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).retry_btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PlayHistory) activity).onClickRetry();
                }
            });
        } else if (holder instanceof MyAdViewHolder) {
            ((MyAdViewHolder) holder).bind((UnifiedNativeAd) items.get(position));
        } else {
            UserPlayHistoryViewHolder viewHolder = (UserPlayHistoryViewHolder) holder;
            final UserPlayHistoryModel model = (UserPlayHistoryModel) items.get(position);
            // A category row is the one with a last key; the others count by subcategory.
            final boolean isCategory = model.getLastKey() != null;

            viewHolder.title_txt.setText(model.getTitle());
            // Example: a category row with questionCounter 12 and totalCategoryQuestion 40 shows
            // "12" and "/40". A subcategory row with lastIndex 3 and totalSubCategoryQuestion 10
            // shows "3" and "/10".
            viewHolder.question_counter_txt.setText(String.valueOf(isCategory ? model.getQuestionCounter() : model.getLastIndex()));
            viewHolder.total_question_txt.setText("/" + (isCategory ? model.getTotalCategoryQuestion() : model.getTotalSubCategoryQuestion()));
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resume(model, isCategory);
                }
            });
        }
    }

    /**
     * The two kinds of row send different extras: category rows send their counter and last key,
     * subcategory rows their last index and subcategory id. Slug, title and playType go on both.
     * In "study" mode a subcategory row is sent as "study_track", and any row gets playType
     * "study".
     */
    private void resume(UserPlayHistoryModel model, boolean isCategory) {
        boolean isStudy = "study".equals(playHistoryRVModel.getViewType());
        Intent intent = new Intent(activity, QuestionAnswer.class);
        if (isCategory) {
            intent.putExtra("from", "play_by_ctg");
            intent.putExtra("counter", model.getQuestionCounter());
            intent.putExtra("lastKey", model.getLastKey());
            intent.putExtra("totalQuestion", model.getTotalCategoryQuestion());
        } else {
            intent.putExtra("from", isStudy ? "study_track" : "play_by_sub");
            intent.putExtra("counter", model.getLastIndex());
            intent.putExtra("subcategoryID", model.getSubcategoryId());
            intent.putExtra("totalQuestion", model.getTotalSubCategoryQuestion());
        }
        intent.putExtra("slug", model.getSlug());
        intent.putExtra("navTitle", model.getTitle());
        intent.putExtra("playType", isStudy ? "study" : "play");
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Before a view type is set the list shows no rows, whatever items holds.
        if (playHistoryRVModel.getViewType() == null) {
            return 0;
        }
        return "internet".equals(playHistoryRVModel.getViewType()) ? 1 : items.size();
    }
}
