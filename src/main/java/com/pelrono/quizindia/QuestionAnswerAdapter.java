/*
 * Displays one quiz question and its options in a RecyclerView and, in play mode, saves how many
 * taps the user needed to reach the correct option. getItemViewType maps each item's type string
 * to a row kind, and onCreateViewHolder and onBindViewHolder build and fill that row. While the
 * list is null, a single loading row is shown. Option taps compare the option's first word with
 * the answer held by item 0, which must be the question model. A correct tap in play mode calls
 * insertPlayHistory, which reads the user's record, merges this question's count and writes it
 * back through createPlayHistory. On a successful write, skipToNextQuestion resets the shared tap
 * counters and asks the activity for the next question. The constructor needs a signed-in user,
 * because every record path uses that user's uid.
 */
package com.pelrono.quizindia;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity activity;
    Boolean isFromHome;
    private Handler handler;
    /**
     * A null list means data is still loading; the adapter then reports one item, shown as the
     * loading row.
     */
    List<QARVModel> items;

    Boolean isLoading;
    private Integer totalQuestion;

    /**
     * Compared with "play" ignoring case by isPlay; any other value turns off scoring, and every
     * option row gets correctAnswer(true) when it is bound.
     */
    private String playType;
    private String slug;
    private String title;

    private FirebaseAuth mAuth;
    private FirebaseDatabase rootNode;
    private DatabaseReference userPlayRef;

    /**
     * Copied from item 0 each time an option row is bound; insertPlayHistory and createPlayHistory
     * use it as the child key under the user's play record, so an option must be bound before any
     * write.
     */
    private String subCategoryId;
    private int lastPosition = -1;
    private String userID;

    private DatabaseReference userStudyRef;

    /**
     * Row kinds returned by getItemViewType; an item whose type is none of "q", "o" or "internet"
     * gets TYPE_DEFAULT.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_QUESTION = 1;
    private final int TYPE_OPTION = 2;
    private final int TYPE_DEFAULT = 3;
    private final int TYPE_INTERNET = 4;
    /**
     * Taps on options for the current question, shared by all option rows; only skipToNextQuestion
     * sets it back to 0.
     */
    private Integer userAttempt = 0;
    /**
     * Tap number of the correct pick, 0 until one is made; a failed read or write sets it back to
     * 0 so taps count again, while userAttempt keeps counting.
     */
    private Integer userSuccessAttemptIn = 0;




    /**
     * The uid is read once here and used in every play record path, so a user must already be
     * signed in.
     */
    public QuestionAnswerAdapter(RecyclerView recyclerView, Activity activity, List<QARVModel> items,Integer total,String playType,Boolean isFromHome,String title,String slug) {
        this.activity = activity;
        this.items = items;
        this.playType = playType;
        this.totalQuestion = total;
        this.title = title;
        this.slug = slug;
        this.isFromHome = isFromHome;
        this.mAuth = FirebaseAuth.getInstance();
        this.rootNode = FirebaseDatabase.getInstance();
        this.userPlayRef = this.rootNode.getReference("play");
        this.userStudyRef = this.rootNode.getReference("study");
        this.userID = this.mAuth.getCurrentUser().getUid();
        handler = new Handler();
    }

    public void setTotalQuestion(Integer totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list only position 0 exists, and it is a loading row; otherwise the type is
        // matched ignoring case, e.g. "Q" gives TYPE_QUESTION and "quiz" gives TYPE_DEFAULT.
        return items == null ? TYPE_LOADING : (items.get(position).getType().equalsIgnoreCase("q") ? TYPE_QUESTION :
                items.get(position).getType().equalsIgnoreCase("o") ? TYPE_OPTION : items.get(position).getType().equalsIgnoreCase("internet") ?
                        TYPE_INTERNET : TYPE_DEFAULT);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_QUESTION) {
            View view = LayoutInflater.from(activity).inflate(R.layout.question_section_layout, parent, false);
            return new QuestionViewHolder(view);

        } else if (viewType == TYPE_OPTION) {
            View view = LayoutInflater.from(activity).inflate(R.layout.question_option_layout, parent, false);
            return new OptionViewHolder(view,TYPE_OPTION);
        } else if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.category_rv_progress_bar, parent, false);
            return new LoadingViewHolder(view);

        } else if (viewType == TYPE_INTERNET) {
            View view = LayoutInflater.from(activity).inflate(R.layout.no_internet_layout, parent, false);
            return new MessageViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof QuestionViewHolder) {
            final QARVModel model = items.get(position);
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;

            viewHolder.question_txt.setText(model.getText());
            // Shown beside the question counter, e.g. "/10" when totalQuestion is 10.
            viewHolder.question_total_txt.setText("/" + totalQuestion);
            viewHolder.question_counter_txt.setText(String.valueOf(model.getQuestionCount()));

            setAnimation(viewHolder.container, position);
            viewHolder.report_question_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report dialog only echoes the typed text back as a toast when submit is
                    // pressed.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity,
                            R.style.ThemeOverlay_App_MaterialAlertDialog);
                    builder.setTitle("Report Question");
                    final View customLayout = LayoutInflater.from(activity).inflate(R.layout.report_custom_layout, null);
                    builder.setView(customLayout);
                    // add a button
                    builder.setPositiveButton("submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TextInputLayout editText = customLayout.findViewById(R.id.report_question);
                               Toast.makeText(activity,editText.getEditText().getText().toString(),Toast.LENGTH_SHORT).show();
                        }
                    });
                    // create and show
                    // the alert dialog
                    builder.show();
                }
            });

        } else if (holder instanceof OptionViewHolder) {
            final QARVModel optionModel = items.get(position);
            // The question row is taken to be at position 0; its answer, key and counter drive the
            // check below.
            final QARVModel questionModel = items.get(0);
            this.subCategoryId = questionModel.getSubCategoryId();
            OptionViewHolder viewHolder = (OptionViewHolder) holder;

            viewHolder.option_txt.setText(optionModel.getText());
            // Called on every bind, before the mode check, so recycled holders go through the same
            // calls as new ones.
            viewHolder.hideAnswer(true);
            if(!isPlay()){
                viewHolder.correctAnswer(true);
            }
            setAnimation(viewHolder.option_bg,position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the correct option has been found in play mode, further taps are
                    // dropped until skipToNextQuestion or a failure resets the count.
                    if (isPlay() && userSuccessAttemptIn > 0) {
                        return;
                    }
                    // Only the first space-separated word is compared, trimmed and ignoring case:
                    // option "Delhi is right" matches answer " delhi".
                    String[] optionWords = optionModel.getText().split(" ");
                    // Every tap counts up to the correct pick. Wrong, wrong, right gives
                    // userSuccessAttemptIn = 3. In play mode, taps after it count nothing until its
                    // record is saved or fails.
                    userAttempt++;
                    if(optionWords.length >0){
                        if(optionWords[0].trim().equalsIgnoreCase(questionModel.getAnswer().trim())){
                            userSuccessAttemptIn = userAttempt;
                            viewHolder.correctAnswer(true);
                            if (isPlay()) {
                                // The read and write are asynchronous, so userSuccessAttemptIn is
                                // read when the database responds, not at this moment.
                                insertPlayHistory(questionModel.getKey(),questionModel.getQuestionCount(),totalQuestion);
                            }
                        }else{
                            viewHolder.correctAnswer(false);
                        }
                    }
                }
            });
        } else if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            viewHolder.retry_btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry row does not rebind anything itself; it resets the counters and
                    // leaves loading to the activity.
                    skipToNextQuestion();
                }
            });
        }


    }

    /**
     * Duration grows with position (row 0 takes 200 ms, row 3 takes 800 ms), so later rows finish
     * fading in after earlier ones.
     */
    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_transition_animation);
        animation.setDuration((position + 1) * 200);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size();
    }

    private void updateUserPlayStudyRecord() {
    }

    /**
     * Fails with an exception if playType is null.
     */
    private Boolean isPlay() {
        return this.playType.equalsIgnoreCase("play");
    }

    /**
     * Reads play/<uid>/<subCategoryId> once. If nothing is stored, a new record holding only this
     * question is built. Otherwise each stored question's count is kept, this question's count is
     * replaced or added, and the whole record is rebuilt. In both cases the result goes to
     * createPlayHistory.
     */
    private void insertPlayHistory(String latestQuestionId, int lastQuestionIndex, int latestQuestionTotal) {
        userPlayRef.child(userID).child(subCategoryId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    PlayHelperClass helperClass = getPlayerHelperClass(getQuestionTrack(userSuccessAttemptIn, latestQuestionId));
                    // From home, the category-side fields take the passed title, key, counter and
                    // total, and the subcategory side is blanked; otherwise the reverse, with
                    // lastIndex starting at 1.
                    if(isFromHome){
                        helperClass.setTitle(title);
                        helperClass.setLastKey(latestQuestionId);
                        helperClass.setQuestionCounter(lastQuestionIndex);
                        helperClass.setCategoryTotalQuestion(latestQuestionTotal);
                        helperClass.setSubcategoryTotalQuestion(0);
                        helperClass.setSubCategoryTitle("");
                        helperClass.setLastIndex(0);
                    }else{
                        helperClass.setTitle("");
                        helperClass.setLastKey("");
                        helperClass.setQuestionCounter(0);
                        helperClass.setCategoryTotalQuestion(0);
                        helperClass.setSubcategoryTotalQuestion(latestQuestionTotal);
                        helperClass.setSubCategoryTitle(title);
                        helperClass.setLastIndex(1);
                    }

                    createPlayHistory(helperClass);
                } else {

                    // mapping for question to no of retries
                    Map<String, QuestionKeyHelperClass> result = new HashMap<>();

                    // list to check which question exists
                    List<String> list = new ArrayList<>();

                    // get last index value from snapshot
                    int lastIndex = snapshot.child("lastIndex").getValue(int.class);

                    // get last question counter
                    int lastQuestionCounter = snapshot.child("questionCounter").getValue(int.class);

                    // get last question key from db
                    String lastQuestionKey = snapshot.child("lastKey").getValue(String.class);

                    // title
                    String categoryTitle = snapshot.child("title").getValue(String.class);


                    String subCategoryTitle = snapshot.child("subCategoryTitle").getValue(String.class);


                    // get total question from db
                    int currentCategoryTotalQuestion = snapshot.child("categoryTotalQuestion").getValue(int.class);

                    // get current subcategory total question
                    int currentSubcategoryTotalQuestion = snapshot.child("subcategoryTotalQuestion").getValue(int.class);

                    // get questions child from snapshot
                    for (DataSnapshot dss : snapshot.child("questions").getChildren()) {
                        // store question key
                        String key = dss.getKey();
                        // Every stored question keeps its attempt value except the one just
                        // answered: stored {k1: 2, k2: 1} with k2 correct on the third tap gives
                        // {k1: 2, k2: 3}.
                        int retries = dss.child("attempt").getValue(int.class);
                        result.put(key, (key.equalsIgnoreCase(latestQuestionId)) ?
                                new QuestionKeyHelperClass(userSuccessAttemptIn) : new QuestionKeyHelperClass(retries));
                        list.add(key);
                    }

                    // helper object
                    PlayHelperClass helperClass;

                    // A question not yet stored is added: stored {k1: 2} with k3 correct on the
                    // first tap gives {k1: 2, k3: 1}.
                    if (!list.contains(latestQuestionId)) { // check if map have current question
                        result.put(latestQuestionId, new QuestionKeyHelperClass(userSuccessAttemptIn));
                        helperClass = getPlayerHelperClass(result);
                    } else {
                        helperClass = getPlayerHelperClass(result);
                    }
                    // Only the side being played is overwritten with new values; the other side
                    // keeps what the stored record held.
                    if(isFromHome){
                        helperClass.setTitle(title);
                        helperClass.setLastKey(latestQuestionId);
                        helperClass.setQuestionCounter(lastQuestionIndex);
                        helperClass.setCategoryTotalQuestion(latestQuestionTotal);
                        helperClass.setSubcategoryTotalQuestion(currentSubcategoryTotalQuestion);
                        helperClass.setSubCategoryTitle(subCategoryTitle);
                        helperClass.setLastIndex(lastIndex);
                    }else{
                        helperClass.setTitle(categoryTitle);
                        helperClass.setLastKey(lastQuestionKey);
                        helperClass.setQuestionCounter(lastQuestionCounter);
                        helperClass.setCategoryTotalQuestion(currentCategoryTotalQuestion);
                        helperClass.setSubcategoryTotalQuestion(latestQuestionTotal);
                        helperClass.setSubCategoryTitle(title);
                        helperClass.setLastIndex(lastQuestionIndex);
                    }

                    createPlayHistory(helperClass);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed read writes nothing, so the success count is cleared and the user can
                // tap the correct option again.
                userSuccessAttemptIn = 0;

            }
        });
    }

    /**
     * Both counters are cleared first; if the activity is not a QuestionAnswer, the counters are
     * still reset but no next question is requested.
     */
    private void skipToNextQuestion() {
        try {
            userAttempt = 0;
            userSuccessAttemptIn = 0;
            ((QuestionAnswer) activity).fetchNextQuestion();
        } catch (ClassCastException e) {

        }

    }

    /**
     * setValue replaces the whole node, so the map passed in must already carry every earlier
     * question. On success the next question is loaded. On failure only userSuccessAttemptIn is
     * cleared: wrong, right (2), failed write, right again gives 3.
     */
    private void createPlayHistory(PlayHelperClass helperClass) {

        if (helperClass != null) {
            userPlayRef.child(userID).child(subCategoryId).setValue(helperClass).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        skipToNextQuestion();
                    } else {
                        userSuccessAttemptIn = 0;
                    }
                }
            });

        }
    }

    /**
     * Builds a one-entry map from the question key to the tap number of the correct pick.
     */
    private Map<String, QuestionKeyHelperClass> getQuestionTrack(int correctAt, String latestQuestionKey) {
        Map<String, QuestionKeyHelperClass> map = new HashMap<>();
        map.put(latestQuestionKey, new QuestionKeyHelperClass(correctAt));
        return map;
    }

    /**
     * Every record carries the adapter's slug and current subCategoryId along with the given
     * question map.
     */
    private PlayHelperClass getPlayerHelperClass(Map<String, QuestionKeyHelperClass> map) {
        return new PlayHelperClass(slug, subCategoryId, map);
    }


}
