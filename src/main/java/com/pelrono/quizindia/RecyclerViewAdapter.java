/*
 * Turns a mixed list into home rows. A UnifiedNativeAd becomes an ad row, and each CategoryRVModel
 * picks the profile, offline or category layout by its view type string. The profile row is filled
 * from its UserHelperClass and attempt counts, and its two buttons open PlayHistory or
 * StudyHistory with the user id. A category row's play button opens QuestionAnswer for its slug.
 * The offline row's retry calls back into MainActivity.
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
 * Home list adapter: the profile row, the category rows, native ads and the offline row, one row
 * per item.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these numbers and onCreateViewHolder chooses a layout from them, so
     * changing one means changing both places.
     */
    private final int TYPE_PROFILE = 0;
    private final int TYPE_CATEGORY = 1;
    private final int TYPE_AD = 2;
    private final int TYPE_INTERNET = 3;

    private Activity activity;
    private List<Object> items;

    public RecyclerViewAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Ads are checked first. Every other item must be a CategoryRVModel, since it is cast
        // without a check.
        if (item instanceof UnifiedNativeAd) {
            return TYPE_AD;
        }
        String viewType = ((CategoryRVModel) item).getViewType();
        // Matching ignores case, so "Internet" also gives the offline row. Any string other than
        // "profile" or "internet" becomes a category row, and the view type must not be null
        // because equalsIgnoreCase is called on it.
        if (viewType.equalsIgnoreCase("profile")) {
            return TYPE_PROFILE;
        } else if (viewType.equalsIgnoreCase("internet")) {
            return TYPE_INTERNET;
        }
        return TYPE_CATEGORY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_PROFILE) {
            return new UserViewHolder(inflater.inflate(R.layout.user_profile_layout, parent, false));
        } else if (viewType == TYPE_AD) {
            return new MyAdViewHolder(inflater.inflate(R.layout.native_ad_layout, parent, false));
        } else if (viewType == TYPE_INTERNET) {
            return new MessageViewHolder(inflater.inflate(R.layout.no_internet_layout, parent, false));
        }
        return new SectionViewHolder(inflater.inflate(R.layout.gk_category_header_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the holder's class rather than on the view type. Both come from the
        // same item at this position, so they line up.
        Object item = items.get(position);

        if (holder instanceof UserViewHolder) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            final UserHelperClass user = ((CategoryRVModel) item).getUserHelperClass();
            // No play record yet means no rank: every count shows 0.
            UserRank rank = user.getUserRank() != null ? user.getUserRank() : new UserRank(user.getUserId(), 0, 0, 0, 0, 0);

            viewHolder.username_txt.setText(user.getUsername());
            viewHolder.rankFirst_txt.setText(String.valueOf(rank.getFirstAttempt()));
            viewHolder.rankSecond_txt.setText(String.valueOf(rank.getSecondAttempt()));
            viewHolder.rankThird_txt.setText(String.valueOf(rank.getThirdAttempt()));
            viewHolder.rankFourth_txt.setText(String.valueOf(rank.getFourthAttempt()));
            viewHolder.rankFifth_txt.setText(String.valueOf(rank.getFifthAttempt()));
            // Each history button is shown only when the matching flag on UserHelperClass is set.
            // Otherwise it is GONE and takes no space.
            viewHolder.play_btn_container.setVisibility(user.isPlay() ? View.VISIBLE : View.GONE);
            viewHolder.study_btn_container.setVisibility(user.isStudy() ? View.VISIBLE : View.GONE);

            viewHolder.play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the user id is passed. StudyHistory builds its path study/<uid> from
                    // this extra.
                    activity.startActivity(new Intent(activity, PlayHistory.class).putExtra("userId", user.getUserId()));
                }
            });
            viewHolder.study_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, StudyHistory.class).putExtra("userId", user.getUserId()));
                }
            });

        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            final CategoryModel category = ((CategoryRVModel) item).getCategoryModel();

            viewHolder.category_txt.setText(category.getTitle());
            viewHolder.play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No "from" extra: QuestionAnswer pages through the category's slug.
                    Intent intent = new Intent(activity, QuestionAnswer.class);
                    intent.putExtra("slug", category.getSlug());
                    intent.putExtra("navTitle", category.getTitle());
                    intent.putExtra("playType", "play");
                    // The category's Integer count is unboxed to an int here. HomeListTest expects
                    // 3 for the geography category.
                    intent.putExtra("totalQuestion", category.getTotalQuestion());
                    activity.startActivity(intent);
                }
            });

        } else if (holder instanceof MyAdViewHolder) {
            ((MyAdViewHolder) holder).bind((UnifiedNativeAd) item);

        } else if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).retry_btn_view.setOnClickListener(new View.OnClickListener() {
                // The retry handler casts the host to MainActivity, so the offline row needs that
                // screen as its host.
                @Override
                public void onClick(View v) {
                    ((MainActivity) activity).onClickRetry();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per item and no header or footer, so RecyclerView positions index items
        // directly.
        return items.size();
    }
}
