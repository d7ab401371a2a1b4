/*
 * Binds the settings list from SettingFragment: rows with section type s become headers, type i
 * become clickable options, anything else a loading row. A tapped option's action string picks the
 * result: the About screen with one of three titles, a text dialog for feedback or a password
 * change, a share intent, or a store rating page. The dialog hands its text to changePassword,
 * which signs out and returns to Login on success, or to sendFeedback, which pushes it under the
 * feedback node. The owning fragment supplies the activity used for inflating, intents and toasts.
 */
package com.pelrono.quizindia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IntentInterface{



    /**
     * Database and auth instances used by sendFeedback and changePassword.
     */
    private FirebaseDatabase rootNode = FirebaseDatabase.getInstance();
    private FirebaseAuth mAuth = FirebaseAuth.getInstance();
    Activity activity;
    private ArrayList<SettingModel> items;
    SettingFragment fragment;
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_HEADER = 2;

    /**
     * The activity is taken from the fragment here, so the fragment must already be attached when
     * the adapter is built; SettingFragment creates it in onCreateView.
     */
    public SettingAdapter(RecyclerView recyclerView, SettingFragment fragment, ArrayList<SettingModel> items) {
        activity = fragment.getActivity();
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        if(items == null) {
            return TYPE_LOADING;
        }
        SettingModel model = items.get(position);
        // Matching ignores case, so S and s both give a header.
        if(model.getSectionType().equalsIgnoreCase("s")) {
            return TYPE_HEADER;
        } else if(model.getSectionType().equalsIgnoreCase("i")){
            return TYPE_ITEM;
        } else {
            return TYPE_LOADING;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Stays null only for a view type outside the three ids, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder vh = null;
        View v;

        if(viewType == TYPE_HEADER) {
            v = LayoutInflater.from(activity)
                    .inflate(R.layout.gk_category_header_layout,parent, false);
            vh = new SectionViewHolder(v);

        } else if(viewType == TYPE_ITEM) {
            v = LayoutInflater.from(activity)
                    .inflate(R.layout.question_option_layout,parent, false);
            vh = new OptionViewHolder(v, 0);

        } else if(viewType == TYPE_LOADING) {
            v = LayoutInflater.from(activity)
                    .inflate(R.layout.category_rv_progress_bar,parent, false);
            vh = new LoadingViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SettingModel settingModel = items.get(position);

        if(holder instanceof SectionViewHolder) {

            SectionViewHolder categoryViewHolder = (SectionViewHolder) holder;

            categoryViewHolder.category_txt.setText(settingModel.getName());
            // Settings headers have no button, so the play button of the header layout is hidden.
            categoryViewHolder.play_btn.setVisibility(View.GONE);

            setAnimation(categoryViewHolder.container, position);

        } else if(holder instanceof OptionViewHolder) {

            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;

            optionViewHolder.option_txt.setText(settingModel.getName());

            setAnimation(optionViewHolder.option_bg, position);

            // Setting a listener on each bind replaces the one from the row's previous position,
            // and it reads the action of this binding's model.
            optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Feedback and password change share one input dialog; the action is passed
                    // along so the dialog's button knows which handler to run.
                    if(settingModel.getAction() == "feedback") {
                        showAlertFieldDialog(
                                v,
                                "Feedback",
                                "suggestion",
                                settingModel.getAction(),
                                "submit"
                        );

                    } else if(settingModel.getAction() == "about") {
                        // About, privacy and terms all open the About screen, told apart only by
                        // the title extra.
                        Intent intent = new Intent(activity, About.class);
                        intent.putExtra("title", "About");
                        activity.startActivity(intent);
                    } else if(settingModel.getAction() == "privacy") {
                        Intent intent = new Intent(activity, About.class);
                        intent.putExtra("title", "Privacy Policy");
                        activity.startActivity(intent);
                    } else if(settingModel.getAction() == "terms") {
                        Intent intent = new Intent(activity, About.class);
                        intent.putExtra("title", "Terms & Condition");
                        activity.startActivity(intent);
                    } else if(settingModel.getAction() == "change_pwd") {
                        showAlertFieldDialog(
                                v,
                                "Change Password",
                                "New Password",
                                settingModel.getAction(),
                                "update"
                        );
                    } else if(settingModel.getAction() == "share") {
                        onInviteClicked();
                    } else if(settingModel.getAction() == "rate") {
                        rateApp();
                    }
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onIntent(Intent i, int requestCode) {
    }

    private void onInviteClicked() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Quiz India App Link");
        // The shared text is the store listing URL with this app's package name as the id
        // parameter.
        intent.putExtra(Intent.EXTRA_TEXT, String.format("%s?id=%s", "https://play.google.com/store/apps/details", activity.getPackageName()));
        intent.setType("text/plain");
        activity.startActivity(intent);
    }

    /**
     * Tries the market scheme first; if no installed app handles it, startActivity throws
     * ActivityNotFoundException and the web listing opens instead.
     */
    public void rateApp(){
        try
        {
            Intent rateIntent = rateIntentForUrl("market://details");
            activity.startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e)
        {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            activity.startActivity(rateIntent);
        }
    }

    /**
     * Builds url?id=<package>; NO_HISTORY keeps the store screen out of the back stack once left,
     * and MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task.
     */
    private Intent rateIntentForUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    private void showAlertFieldDialog(View view, String title, String hint_text, String action, String positive_text) {
        MaterialAlertDialogBuilder alertDialogBuilder
                = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog);
        alertDialogBuilder.setTitle(title);

        LayoutInflater li = LayoutInflater.from(activity);
        // Inflated with no parent, since the dialog supplies the container through setView.
        View dialogView = li.inflate(R.layout.report_custom_layout, null);

        final TextInputLayout reportInput = dialogView.findViewById(R.id.report_question);
        reportInput.setHint(hint_text);

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setPositiveButton(positive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = reportInput.getEditText().getText().toString();
                // Empty input closes the dialog without doing anything; input of only spaces is
                // not empty and is submitted.
                if(!text.equalsIgnoreCase("")) {
                    // Only change_pwd and feedback have a handler; any other action does nothing.
                    switch (action) {
                        case "change_pwd":
                            changePassword(text);
                            break;
                        case "feedback":
                            sendFeedback(text);
                            break;
                    }
                }
            }
        });
        alertDialogBuilder.show();
    }

    private void changePassword(String text) {
        // Acts on the currently signed-in user; success signs out, starts Login and finishes this
        // activity so the next session begins with the new password, while failure shows a toast
        // and keeps the session.
        FirebaseUser user = mAuth.getCurrentUser();

        user.updatePassword(text)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mAuth.signOut();
                            Intent intent = new Intent(activity, Login.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Toast.makeText(
                                    activity,
                                    "Error while updating password. Please try later.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void sendFeedback(String text) {
        Map<String, Object> parent = new HashMap<>();
        parent.put("feedback", text);

        // push() adds a child under feedback with a generated unique key, so each submission is
        // stored separately as a map holding the text under feedback.
        rootNode.getReference("feedback")
                .push()
                .setValue(parent)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()) {
                            Toast.makeText(
                                    activity,
                                    "Thank you for your valuable feedback.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    activity,
                                    "Error while sending feedback. Please try later.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void setAnimation(View viewToAnimation, int position) {
        Animation animation = AnimationUtils.loadAnimation(this.activity,R.anim.fade_transition_animation);
        // Duration grows by 200 ms per position: row 0 fades in over 200 ms and row 4 over 1000
        // ms, giving a staggered appearance down the list.
        animation.setDuration((position+1)*200);
        viewToAnimation.startAnimation(animation);
    }

}
