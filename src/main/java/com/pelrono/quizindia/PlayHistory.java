/*
 * Shows one user's play history. The user id arrives as the userId intent extra, and fetchData
 * listens on play/<userId>. Each change clears the list and adds up to two UserPlayHistoryModel
 * rows per subcategory, one at category level and one at subcategory level. When at least
 * ITEMS_PER_AD rows exist, native ads are requested and spliced in before the adapter redraws. The
 * adapter reads both items and playHistoryRVModel, which carries the view type (item or internet),
 * so both are changed in place and then followed by notifyDataSetChanged.
 */
package com.pelrono.quizindia;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class PlayHistory extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FirebaseDatabase rootNode;
    private DatabaseReference playRef;
    /**
     * Never reassigned, because the adapter holds this same list and displays whatever is cleared
     * or inserted here. It holds UserPlayHistoryModel rows and UnifiedNativeAd objects.
     */
    List<Object> items = new ArrayList<>();
    private String userId;
    private PlayHistoryAdapter playHistoryAdapter;
    /**
     * The same instance that is given to the adapter; its view type and list decide what the
     * adapter draws.
     */
    PlayHistoryRVModel playHistoryRVModel = new PlayHistoryRVModel();
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private ValueEventListener playListener;
    /**
     * Minimum row count before ads are requested, and also the index of the first ad.
     */
    public static final int ITEMS_PER_AD = 3;
    LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_play_history);

        // Every database path below is built from this id.
        userId = getIntent().getStringExtra("userId");

        rootNode = FirebaseDatabase.getInstance();
        playRef = rootNode.getReference("play");

        // Initializing lottie animation view
        animationView = findViewById(R.id.animation_view);

        recyclerView = findViewById(R.id.play_history_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        playHistoryAdapter = new PlayHistoryAdapter(items , this, playHistoryRVModel);
        recyclerView.setAdapter(playHistoryAdapter);
        MaterialToolbar materialToolbar = findViewById(R.id.topAppBar);
        materialToolbar.setTitle("Played");

        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fetchData();
    }

    private void fetchData(){
        if(haveNetwork()){
            // The animation stays up until onDataChange or onCancelled hides it.
            isFetching(true);
            // The listener stays attached, so every change under this user rebuilds the list. A
            // retry replaces the one before, and onDestroy removes it.
            if (playListener != null) playRef.child(userId).removeEventListener(playListener);
            playListener = playRef.child(userId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    items.clear();
                    mNativeAds.clear();
                    if(dataSnapshot.exists()){
                        for(DataSnapshot subCategory : dataSnapshot.getChildren()){
                            String subcategoryId = subCategory.getKey();
                            String subCategoryTitle = subCategory.child("subCategoryTitle").getValue(String.class);
                            String categoryTitle = subCategory.child("title").getValue(String.class);
                            // These reads go into primitive ints, so each subcategory node must
                            // hold lastIndex, questionCounter and both totals.
                            int lastIndex = subCategory.child("lastIndex").getValue(int.class);
                            int questionCounter = subCategory.child("questionCounter").getValue(int.class);
                            int totalQuestion = subCategory.child("categoryTotalQuestion").getValue(int.class);
                            int totalSubQuestion = subCategory.child("subcategoryTotalQuestion").getValue(int.class);
                            String lastKey = subCategory.child("lastKey").getValue(String.class);
                            String slug = subCategory.child("slug").getValue(String.class);

                            // A non-empty category title adds a category-level row carrying the
                            // question counter, the last key and the category total.
                            if(!categoryTitle.equalsIgnoreCase("")){
                                UserPlayHistoryModel userPlayHistoryModel = new UserPlayHistoryModel(categoryTitle);
                                userPlayHistoryModel.setSlug(slug);
                                userPlayHistoryModel.setQuestionCounter(questionCounter);
                                userPlayHistoryModel.setLastKey(lastKey);
                                userPlayHistoryModel.setTotalCategoryQuestion(totalQuestion);
                                items.add(userPlayHistoryModel);
                            }

                            // A non-empty subcategory title adds a second row with the last index,
                            // the subcategory total and the id. A node with both titles yields the
                            // category row first.
                            if(!subCategoryTitle.equalsIgnoreCase("")){
                                UserPlayHistoryModel userPlayHistoryModel = new UserPlayHistoryModel(subCategoryTitle);
                                userPlayHistoryModel.setSlug(slug);
                                userPlayHistoryModel.setLastIndex(lastIndex);
                                userPlayHistoryModel.setTotalSubCategoryQuestion(totalSubQuestion);
                                userPlayHistoryModel.setSubcategoryId(subcategoryId);
                                items.add(userPlayHistoryModel);
                            }

                        }

                    }

                    // Example: 2 rows skip the ads and redraw at once, while 3 or more rows go to
                    // addNativeAds, which redraws when the ads finish. The animation is hidden
                    // right away in both cases.
                    if(items.size() > 0){
                        playHistoryRVModel.setViewType("item");
                        playHistoryRVModel.setUserPlayHistoryModelList(items);
                        if(items.size() >= ITEMS_PER_AD){
                            addNativeAds();
                        }else{
                            playHistoryAdapter.notifyDataSetChanged();
                        }
                        isFetching(false);
                    }else{

                        // With no rows, the list redraws and playHistoryRVModel's view type is
                        // left as it was.
                        playHistoryAdapter.notifyDataSetChanged();
                        isFetching(false);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Cancellation hides the animation and leaves the list as it was.
                    isFetching(false);
                }
            });

        }else{
            isFetching(false);

            // The offline view replaces the list only when nothing is loaded, so earlier rows stay
            // visible.
            if(items.isEmpty()){
                playHistoryRVModel.setViewType("internet");
                playHistoryRVModel.setUserPlayHistoryModelList(null);
                playHistoryAdapter.notifyDataSetChanged();
            }
        }

    }

    public void onClickRetry(){
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener from the same play/<userId> path it was added to.
        if (playListener != null) playRef.child(userId).removeEventListener(playListener);
    }

    /**
     * Returns true if any network listed by getAllNetworkInfo is a connected WIFI or MOBILE type.
     */
    private boolean haveNetwork() {
        boolean have_WiFi = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WiFi = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        return have_WiFi || have_MobileData;
    }

    /**
     * While true, shows the loading animation in place of the list; when false, shows the list in
     * place of the animation.
     */
    private void isFetching(Boolean isFetching){
        if(isFetching){
            animationView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            animationView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void addNativeAds() {

        // Counts i from ITEMS_PER_AD up to the row count inclusive, which gives rows −
        // ITEMS_PER_AD + 1 ads. Example: 5 rows request 3 ads.
        int count = 0;
        for(int i = ITEMS_PER_AD; i <= items.size(); i++){
            count++;
        }
        loadNativeAds(count);


    }

    /**
     * Each loaded or failed callback checks isLoading, so insertAdsInMenuItems runs after the
     * batch's final response.
     */
    private void loadNativeAds(int count) {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.

                        mNativeAds.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), count);

    }

    /**
     * Redraws even when no ads arrived, but returns without redrawing when the list is empty.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            playHistoryAdapter.notifyDataSetChanged();
            return;
        }
        if (items.size() <= 0) {
            return;
        }
        // Example: with 5 rows and 3 ads, the first ad goes in at 3 and the list grows to 6. The
        // next indexes, 7 and 11, are past the end, so those two ads are dropped.
        int index = ITEMS_PER_AD;

        for (UnifiedNativeAd ad : mNativeAds) {

            if(index <= items.size()){
                items.add(index, ad);
            }
            // +1 skips the ad just inserted, so one ad follows every three items.
            index = index + ITEMS_PER_AD + 1;

        }
        playHistoryAdapter.notifyDataSetChanged();
    }
}
