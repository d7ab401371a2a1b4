/*
 * Runs a quiz screen that reads questions from the Firebase Realtime Database node named by the
 * "slug" extra and shows one at a time as RecyclerView rows. The "from" extra picks the mode.
 * learn, play_by_sub and study_track load a whole subcategory into questions and step through it
 * by questionCounter. play_by_ctg, or no "from" at all, reads two keys at a time starting from
 * questionKey. displayNextQuestion turns the chosen question into rows in items and refreshes the
 * adapter; when playType is not "play" it saves study progress first. The adapter and the
 * toolbar's skip item both advance the same way.
 */
package com.pelrono.quizindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswer extends AppCompatActivity implements QuestionAnswerInterface {

    /**
     * fromView holds the "from" extra, which decides in onCreate which fetch runs first.
     */
    String playType, fromView;
    FirebaseDatabase rootNode;
    FirebaseAuth mAuth;
    private RecyclerView recyclerView;
    /**
     * Rows given to the adapter: one "q" row for the question followed by its "o" option rows, or
     * a single "internet" row when offline; changes to it are followed by notifyDataSetChanged.
     */
    private List<QARVModel> items = new ArrayList<>();
    /**
     * In subcategory mode questionCounter is the index of the next question to show. After
     * displayNextQuestion increments it, it is also the number stamped on the shown rows.
     * totalQuestion caps it; it starts from the "totalQuestion" extra and defaults to 0.
     */
    private Integer questionCounter = 0, totalQuestion = 0;
    private String title;
    /**
     * issueQuestionKey is the key of the question last displayed; it is sent with a report so the
     * issue names what is on screen.
     */
    private String issueQuestionKey, lastPlayedKey;
    FirebaseUser user;
    DatabaseReference questionReference;
    private QAModel qaModel;
    QuestionAnswerAdapter questionAnswerAdapter;
    /**
     * Questions parsed by the last fetch. In subcategory mode this is the whole subcategory. In
     * home mode it is up to two consecutive keys, of which only element 0 is shown.
     */
    ArrayList<QARVModel> questions = new ArrayList<>();
    /**
     * In home mode questionKey is the paging cursor: each fetch starts at it and leaves it on the
     * last key returned. subcategoryKey selects questions by their subCategoryId child and names
     * the study-history record.
     */
    private String questionKey = null, slug = null, subcategoryKey = null;
    /**
     * Cached result of isFromHome() for the adapter; the rest of the activity calls the method
     * again instead of reading this field.
     */
    Boolean isFromHome;
    private ImageView reportView;

    private AdView adView;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default action bar is hidden; the layout's MaterialToolbar carries the title, back
        // navigation and menu instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_question_answer);

        rootNode = FirebaseDatabase.getInstance();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        adContainerView = findViewById(R.id.banner_ad_view_container);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(
                getString(R.string.admob_interstitial_ad_unit_id));

        recyclerView = findViewById(R.id.question_rv);
        MaterialToolbar toolbar = findViewById(R.id.topAppBar);

        // Every mode setting comes from the launching intent; slug must name the database node
        // that holds this quiz's questions.
        Intent intent = getIntent();
        playType = intent.getStringExtra("playType");
        title = intent.getStringExtra("navTitle");
        totalQuestion = intent.getIntExtra("totalQuestion",0);
        slug = intent.getStringExtra("slug");

        // Built once here and reused by both fetch methods as the root of their queries.
        questionReference = rootNode.getReference(slug);
        fromView = intent.getStringExtra("from");
        isFromHome = isFromHome();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before any fetch starts, because the fetch callbacks call
        // setTotalQuestion and notifyDataSetChanged on it.
        questionAnswerAdapter = new QuestionAnswerAdapter(recyclerView, this, items, totalQuestion, playType,isFromHome, title, slug);

        recyclerView.setAdapter(questionAnswerAdapter);

        // The resuming modes read "counter", so display continues from a saved position; learn
        // starts from 0. A non-null "from" that matches none of these values starts no fetch, and
        // the list stays empty.
        if (fromView != null) {
            if (fromView.equalsIgnoreCase("learn")) {
                subcategoryKey = intent.getStringExtra("subcategoryID");
                questionAnswerAdapter.setSubCategoryId(subcategoryKey);
                fetchQuestionBySubCategory();
            } else if (fromView.equalsIgnoreCase("play_by_ctg")) {
                questionCounter = intent.getIntExtra("counter", 0);
                // Resumes home-style paging: lastKey becomes the startAt cursor, so the first page
                // begins with that key itself.
                questionKey = intent.getStringExtra("lastKey");
                fetchQuestionByKey();

            } else if (fromView.equalsIgnoreCase("play_by_sub")) {
                questionCounter = intent.getIntExtra("counter", 0);
                subcategoryKey = intent.getStringExtra("subcategoryID");
                questionAnswerAdapter.setSubCategoryId(subcategoryKey);
                fetchQuestionBySubCategory();

            } else if (fromView.equalsIgnoreCase("study_track")) {
                questionCounter = intent.getIntExtra("counter", 0);
                subcategoryKey = intent.getStringExtra("subcategoryID");
                questionAnswerAdapter.setSubCategoryId(subcategoryKey);
                fetchQuestionBySubCategory();
            }
        } else {
            // Home mode with a null questionKey, so the first fetch reads the first two keys of
            // the node.
            fetchQuestionByKey();
        }

        toolbar.setTitle(title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.report:

                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(QuestionAnswer.this, R.style.ThemeOverlay_App_MaterialAlertDialog);

                        builder.setTitle("Report Question");

                        View customLayout = LayoutInflater.from(QuestionAnswer.this).inflate(R.layout.report_custom_layout, null);
                        builder.setView(customLayout);

                        builder.setPositiveButton("submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read only when submit is pressed; an empty text
                                // closes the dialog without writing anything.
                                TextInputLayout inputLayout = customLayout.findViewById(R.id.report_question);
                                String issue = inputLayout.getEditText().getText().toString();
                                if (!issue.isEmpty()) {
                                    // The report carries the typed text, the user's uid, the key
                                    // of the question on screen and the slug, with false as its
                                    // last value. getUid is called directly, so a signed-in user
                                    // is required here.
                                    IssueHelper issueHelper = new IssueHelper(issue, user.getUid(), issueQuestionKey, slug, false);
                                    // push adds a child with a generated unique key under "issue",
                                    // so reports never overwrite each other; a toast shows whether
                                    // the write succeeded.
                                    rootNode.getReference("issue").push().setValue(issueHelper).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Toast.makeText(QuestionAnswer.this, "Issue has been submitted successfully.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(QuestionAnswer.this, "Error while submitting issue. Please try later.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        builder.show();

                        return true;
                    // Skip advances exactly as fetchNextQuestion does: the next loaded element in
                    // subcategory mode, a fresh two-key fetch in home mode.
                    case R.id.skip:
                        if (!isFromHome()) {
                            displayNextQuestion();
                        } else {
                            fetchQuestionByKey();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        // A new interstitial is loaded after each one closes, so an ad can be ready for the next
        // fifth question; load results are otherwise ignored.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

        });

        // post queues loadBanner on the UI thread, so it runs after onCreate returns rather than
        // during it.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        loadInterstitialAd();
    }

    /**
     * Asks for an adaptive anchored banner size for the current orientation, sized to the screen
     * width in density-independent pixels.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, and the cast truncates. For example, 1080 px at
        // density 2.75 gives 392.7, so adWidth is 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(QuestionAnswer.this, adWidth);
    }

    /**
     * Each call creates a new AdView and clears the container first, so the container ends up
     * holding just the newest banner.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load starts over with a fresh AdView, so loading is retried after every
                // failure.
                loadBanner();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * displayNextQuestion calls this on every fifth question. If no ad is ready, it starts a load
     * instead, so that turn shows nothing and a later fifth question can use the ad.
     */
    public void showInterstitial() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * The request is skipped while one is loading or an ad is already waiting, so calls from
     * onCreate, onAdClosed and showInterstitial never start a second load.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Loads every question whose subCategoryId equals subcategoryKey into questions, then shows
     * the one at questionCounter. The questions are read once, so later changes do not move the
     * counter on.
     */
    private void fetchQuestionBySubCategory() {
        if (haveNetwork()) {
            isFetching(true);
            // Every match has the same subCategoryId, so the database orders the matches by key;
            // questions therefore follow key order.
            Query query = questionReference.orderByChild("subCategoryId").equalTo(subcategoryKey);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        // The real size of the subcategory replaces the intent's totalQuestion,
                        // both here and in the adapter, so the counter cap matches the loaded
                        // list.
                        totalQuestion = (int) snapshot.getChildrenCount();
                        QARVModel rvModel = null;
                        questions.clear();
                        questionAnswerAdapter.setTotalQuestion(totalQuestion);
                        for (DataSnapshot data : snapshot.getChildren()) {
                            ArrayList<OptionModel> options = new ArrayList<>();
                            questionKey = data.getKey();
                            String answer = data.child("a").getValue(String.class);
                            String text = data.child("q").getValue(String.class);
                            String categoryID = data.child("categoryId").getValue(String.class);
                            String subCatId = data.child("subCategoryId").getValue(String.class);
                            for (DataSnapshot option : data.child("options").getChildren()) {
                                String optionKey = option.getKey();
                                String optionValue = option.child("option").getValue(String.class);
                                options.add(new OptionModel(optionKey, optionValue));
                            }
                            // This stamped counter is not what is shown; displayNextQuestion
                            // builds new rows carrying its own updated counter.
                            rvModel = new QARVModel(questionKey, "q", text, questionCounter, categoryID, slug, subCatId);
                            rvModel.setAnswer(answer);
                            rvModel.setOptions(options);
                            questions.add(rvModel);

                        }
                        displayNextQuestion();
                    } else {
                        // An empty subcategory leaves both questions and items as they were.
                        isFetching(false);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    isFetching(false);
                }
            });
        } else {
            // Offline, the "internet" row is added only when nothing is shown yet, so a question
            // already on screen stays in place.
            if (items.isEmpty()) {
                items.clear();
                items.add(new QARVModel("", "internet", "", questionCounter, "", "", ""));
                questionAnswerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Overwrites study/<uid>/<subcategoryKey> with the title, slug, counter and total, so each
     * user keeps one progress record per subcategory holding the latest counter. The adapter is
     * refreshed in the completion callback whether the write succeeded or failed, so in study mode
     * new rows appear only after the write finishes.
     */
    private void insertStudyHistory(int counter, String title){
        StudyHelperClass studyHelperClass = new StudyHelperClass(title, slug, counter, totalQuestion);
        rootNode.getReference("study").child(user.getUid()).child(subcategoryKey).setValue(studyHelperClass).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                questionAnswerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * startAt is inclusive, so each page begins with questionKey itself, and the loop leaves
     * questionKey on the last key returned. With keys k1, k2 and k3, the first call reads k1 and
     * k2, shows k1 and keeps k2. The next call reads k2 and k3 and shows k2. After that k3 is read
     * alone and shown, and further calls read k3 again.
     */
    private void fetchQuestionByKey() {
        if (haveNetwork()) {
            Query query;
            if (questionKey == null) {
                query = questionReference.orderByKey().limitToFirst(2);
            } else {
                query = questionReference.orderByKey().startAt(questionKey).limitToFirst(2);
            }

            isFetching(true);

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()) {
                        questions.clear();
                        QARVModel rvModel = null;
                        // items is cleared here, because displayNextQuestion clears it only in
                        // subcategory mode.
                        items.clear();
                        Integer counter = 1;

                        for (DataSnapshot data : snapshot.getChildren()) {
                            ArrayList<OptionModel> options = new ArrayList<>();
                            questionKey = data.getKey();
                            if (counter == 1) {

                                String answer = data.child("a").getValue(String.class);
                                String text = data.child("q").getValue(String.class);
                                String categoryID = data.child("categoryId").getValue(String.class);
                                String subCatId = data.child("subCategoryId").getValue(String.class);
                                for (DataSnapshot option : data.child("options").getChildren()) {
                                    String optionKey = option.getKey();
                                    String optionValue = option.child("option").getValue(String.class);
                                    options.add(new OptionModel(optionKey, optionValue));
                                }
                                rvModel = new QARVModel(questionKey, "q", text, questionCounter, categoryID, slug, subCatId);
                                rvModel.setAnswer(answer);
                                rvModel.setOptions(options);
                                questions.add(rvModel);
                            }
                        }

                        // The sizes match when every returned child was added to questions;
                        // element 0 is then displayed.
                        if (questions.size() == snapshot.getChildrenCount()) {
                            displayNextQuestion();
                        } else {
                            isFetching(false);
                        }

                    } else {
                        isFetching(false);

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    isFetching(false);
                }
            });
        } else {
            // Offline in home mode, the list is replaced by a single "internet" row even if a
            // question was showing; the subcategory fetch does not do this.
            items.clear();
            items.add(new QARVModel("", "internet", "", 0, "", "", ""));
            questionAnswerAdapter.notifyDataSetChanged();
        }

    }

    public void onClickRetry() {
    }

    /**
     * Called by the adapter through QuestionAnswerInterface. Subcategory mode moves to the next
     * already-loaded element, while home mode pages the database again.
     */
    @Override
    public void fetchNextQuestion() {
        if (!isFromHome()) {
            displayNextQuestion();
        } else {
            fetchQuestionByKey();
        }
    }

    /**
     * Appends the question row ("q") and its option rows ("o") to items. Subcategory mode indexes
     * questions by questionCounter before incrementing; past the end the last question stays. A
     * saved counter of 3 shows element 3, labelled 4. Home mode always shows element 0.
     */
    private void displayNextQuestion() {
        isFetching(false);

        // With nothing fetched yet, questions is empty and the screen is left unchanged.
        if (!questions.isEmpty()) {
            QARVModel model = null;
            if (!isFromHome()) {
                items.clear();
                // The index is clamped to the last element, so with 10 questions a counter of 10
                // or more keeps showing element 9.
                model = questions.get(Math.min(questionCounter, questions.size() - 1));
            } else {
                // Home mode always takes element 0, because each fetch already starts at the next
                // key.
                model = questions.get(0);
            }

            //counter should never exceed limit
            if (questionCounter < totalQuestion) {
                questionCounter++;
            }

            // The test runs after the increment, so going from 4 to 5 triggers it and the ad is
            // tried as questions 5, 10, 15 and so on are shown.
            if (questionCounter % 5 == 0) {
                showInterstitial();
            }

            // Recorded before the rows are built, so a report filed from now on names this
            // question.
            issueQuestionKey = model.getKey();
            // New row objects are stamped with the updated counter, so the shown number is one
            // more than the index that was used.
            QARVModel itemQuestion = new QARVModel(model.getKey(), "q", model.getText(), questionCounter, model.getCategoryId(), model.getCategorySlug(), model.getSubCategoryId());
            itemQuestion.setAnswer(model.getAnswer());

            items.add(itemQuestion);
            for (OptionModel option : model.getOptions()) {

                if (isPlay()) {
                    items.add(new QARVModel(option.getKey(), "o", option.getOption(), questionCounter, model.getCategoryId(), model.getCategorySlug(), model.getSubCategoryId()));
                } else {
                    // in study mode only the option matching the answer is shown
                    String[] optionWords = option.getOption().split(" ");
                    if (optionWords.length > 0) {
                        // Only the option's first space-separated word is compared, trimmed and
                        // ignoring case, so option "b Delhi" matches answer "B". If no option
                        // matches, the question row appears alone.
                        if (optionWords[0].trim().equalsIgnoreCase(itemQuestion.getAnswer().trim())) {
                            items.add(new QARVModel(option.getKey(), "o", option.getOption(), questionCounter, model.getCategoryId(), model.getCategorySlug(), model.getSubCategoryId()));
                        }
                    } else {
                        items.add(new QARVModel(option.getKey(), "o", "Unknown answer, report question.", questionCounter, model.getCategoryId(), model.getCategorySlug(), model.getSubCategoryId()));
                    }
                }

            }

            // Study mode saves progress first and refreshes from the write's callback; play mode
            // refreshes immediately.
            if (!isPlay()) {
                insertStudyHistory(questionCounter, this.title);

            }else{
                questionAnswerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when any network reported as WIFI or MOBILE is connected; other network types
     * do not count. A false result sends both fetch methods to their "internet" row.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        // The type name is compared ignoring case, and each network must also report itself
        // connected.
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) if (info.isConnected())
                have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected()) have_MobileData = true;
        }
        return have_WIFI || have_MobileData;
    }

    /**
     * Reads playType from the intent on every call, so the extra must be present. Only "play", in
     * any letter case, means play mode; every other value means study mode.
     */
    private Boolean isPlay() {
        if (getIntent().getStringExtra("playType").equalsIgnoreCase("play")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Home mode means "from" is absent or equals play_by_ctg. learn, play_by_sub and study_track
     * give false.
     */
    private Boolean isFromHome() {

        String fromActivity = getIntent().getStringExtra("from");

        if (fromActivity != null) {
            if (fromActivity.equalsIgnoreCase("learn")) {
                return false;
            } else if (fromActivity.equalsIgnoreCase("play_by_ctg")) {
                return true;
            } else if (fromActivity.equalsIgnoreCase("play_by_sub")) {
                return false;
            } else if (fromActivity.equalsIgnoreCase("study_track")) {
                return false;
            }
        } else {
            return true;
        }
        // Any other non-null value also gives false, so it is treated as subcategory mode even
        // though onCreate started no fetch for it.
        return false;
    }

    private void isFetching(Boolean isWaiting) {
    }
}
