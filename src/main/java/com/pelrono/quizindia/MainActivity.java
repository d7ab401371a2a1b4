/*
 * Runs the main screen. Bottom navigation swaps fragments in a single frame container, and the
 * activity owns the item list that getRecyclerViewItems hands out. fetchData listens on the
 * database root when a WiFi or mobile network is connected. Each snapshot clears the list, builds
 * the signed-in user's profile from the users, play and study branches, appends the enabled
 * categories, then requests native ads. When the ad loader finishes, whether it succeeded or not,
 * the ads are spliced into the list and loadMenu swaps in a fresh RecyclerViewFragment. userId is
 * set in onCreate and must be in place before fetchData runs, since every branch is matched
 * against it.
 */
package com.pelrono.quizindia;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Mixed list of CategoryRVModel rows and UnifiedNativeAd objects. The list object is only
     * cleared and refilled, never reassigned, so a reference taken through getRecyclerViewItems
     * sees every rebuild.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Ads returned in the current load round. They are cleared on each data change so old ads are
     * not inserted twice.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Number of native ads requested per load; insertAdsInMenuItems spaces out whatever arrives
     * across the list.
     */
    public static final int NUMBER_OF_ADS = 1;
    /**
     * Signed-in user's id, compared case-insensitively with the child keys under users, play and
     * study.
     */
    private String userId ;
    private UserHelperClass userHelperClass;
    FirebaseDatabase rootNode;
    FirebaseAuth mAuth;
    FirebaseUser user;
    Fragment newFragment;
    private SettingFragment settingFragment;
    private HomeFragment homeFragment;
    private ActionBar actionBar;
    private ValueEventListener eventListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is cleared only on API 21 and above, where window transitions
            // exist.
            getWindow().setEnterTransition(null);
        }
        setContentView(R.layout.activity_main);

        // initializing admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        rootNode = FirebaseDatabase.getInstance();
        mAuth = FirebaseAuth.getInstance();
        newFragment = new RecyclerViewFragment();
        homeFragment = new HomeFragment();
        settingFragment = new SettingFragment();
        // The category list fragment is shown first, before any data has been fetched.
        loadFragment(newFragment);

        BottomNavigationView navView = findViewById(R.id.bottom_nav);
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        user = mAuth.getCurrentUser();
        // Requires a signed-in user, because getCurrentUser returns null when nobody is signed in.
        userId = user.getUid();
    }

    /**
     * Returns the live list itself, so callers see every later clear and insert.
     */
    public List<Object> getRecyclerViewItems(){
        return this.mRecyclerViewItems;
    }



    /**
     * Splices loaded ads into the item list, then redraws through loadMenu whether or not any ads
     * arrived. The first ad goes at index 3, after the profile row and two categories. Each later
     * ad goes offset positions after the previous index, and an ad whose index is past the end is
     * dropped.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            loadMenu();
            return;
        }
        // Example: 10 items and 2 ads give offset 10 / 2 + 1 = 6, so ads land at 3 and then at 9
        // in the grown list. With 1 ad the offset is 11 and only index 3 is used. The early return
        // above keeps the divisor nonzero.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 3;

        for (UnifiedNativeAd ad : mNativeAds) {

            if (index <= mRecyclerViewItems.size()) {
                mRecyclerViewItems.add(index, ad);
            }
            index = index + offset;

        }
        loadMenu();
    }



    /**
     * Builds an AdLoader for the native ad unit named in resources and requests NUMBER_OF_ADS ads.
     * Both the loaded and the failed callbacks check isLoading, so insertAdsInMenuItems runs after
     * the final response of the batch rather than once per ad.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_ad_unit_id));
        // adLoader is read inside the callbacks, so it is assigned from build() before loadAds
        // starts the request.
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
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);

    }



    /**
     * Listens on the whole database root; addValueEventListener fires again on every change, and
     * each call rebuilds the list and requests ads again. A retry replaces the listener it added
     * before, and onDestroy removes it.
     */
    private void fetchData(){
        // Without a WiFi or mobile connection no listener is added, and only the offline row may
        // be shown.
        if(haveNetwork()){
            DatabaseReference rootRef = rootNode.getReference();
            if (eventListener != null) rootRef.removeEventListener(eventListener);
            eventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // Populating ProfileHeaderViewItem at front of RecyclerView
                    mRecyclerViewItems.clear();
                    mNativeAds.clear();
                    // A blank profile is used when no key under users matches userId.
                    userHelperClass = new UserHelperClass();
                    DataSnapshot userSnapshot = dataSnapshot.child("users");
                    for(DataSnapshot user : userSnapshot.getChildren()){
                        if(user.getKey().equalsIgnoreCase(userId)){
                            userHelperClass = user.getValue(UserHelperClass.class);
                            userHelperClass.setUserId(userId);
                        }
                    }

                    UserRank userRank = null;
                    DataSnapshot playDataSnapshot = dataSnapshot.child("play");
                    for(DataSnapshot user : playDataSnapshot.getChildren()){

                        // count answered questions by attempt number
                        Integer firstAttemptAns = 0;
                        Integer secondAttemptAns = 0;
                        Integer thirdAttemptAns = 0;
                        Integer fourthAttemptAns = 0;
                        Integer fifthAttemptAns = 0;


                        for(DataSnapshot subCategory : user.getChildren()){
                            DataSnapshot questionSnapShot = subCategory.child("questions");
                            for(DataSnapshot question : questionSnapShot.getChildren()){

                                // Each question's attempt value picks a counter. Example: attempts
                                // 1, 1 and 3 give firstAttemptAns 2 and thirdAttemptAns 1, while
                                // an attempt of 6 adds to none.
                                Integer attemptCount = question.child("attempt").getValue(Integer.class);

                                if(attemptCount == 1){
                                    firstAttemptAns = firstAttemptAns + 1;
                                }else if(attemptCount == 2){
                                    secondAttemptAns = secondAttemptAns + 1;
                                }else if(attemptCount == 3){
                                    thirdAttemptAns = thirdAttemptAns + 1;
                                }else if(attemptCount == 4){
                                    fourthAttemptAns = fourthAttemptAns + 1;
                                }else if(attemptCount == 5){
                                    fifthAttemptAns = fifthAttemptAns + 1;
                                }
                            }
                        }

                        // Only the signed-in user's counts become a UserRank, and having any play
                        // entry marks the profile as played.
                        if(user.getKey().equalsIgnoreCase(userId)){
                            userHelperClass.setPlay(true);
                            userRank = new UserRank(userId , firstAttemptAns , secondAttemptAns , thirdAttemptAns , fourthAttemptAns , fifthAttemptAns);
                            userHelperClass.setUserRank(userRank);
                        }

                    }

                    DataSnapshot studySnapshot = dataSnapshot.child("study");
                    for(DataSnapshot user : studySnapshot.getChildren()){
                        if(user.getKey().equalsIgnoreCase(userId)){
                            // A key under study that matches userId marks the profile as having
                            // studied.
                            userHelperClass.setStudy(true);
                        }
                    }
                    // The profile row always sits at index 0, before the categories and any ads.
                    mRecyclerViewItems.add(new CategoryRVModel(0 , "profile" , userHelperClass , null));

                    DataSnapshot snapshot = dataSnapshot.child("categories");
                    // Running position for enabled categories, starting at 1 after the profile
                    // row. Example: with three categories where the second is disabled, the first
                    // and third get 1 and 2.
                    Integer i = 1;
                    for(DataSnapshot categorySnapshot : snapshot.getChildren()){
                        String id = categorySnapshot.getKey();
                        String title = categorySnapshot.child("name").getValue(String.class);
                        String slug = categorySnapshot.child("slug").getValue(String.class);
                        Integer totalQuestion = categorySnapshot.child("totalQuestion").getValue(Integer.class);
                        Boolean isEnable = categorySnapshot.child("isEnable").getValue(Boolean.class);

                        if(isEnable){
                            // Categories are built with an empty description string.
                            CategoryRVModel categoryRVModel = new CategoryRVModel(i , "category" , null , new CategoryModel(id , title , "" , slug , totalQuestion));
                            mRecyclerViewItems.add(categoryRVModel);
                            i = i + 1;

                        }

                    }
                    // after data fetched we need to load the ads
                    loadNativeAds();

                }

                // Cancellation is ignored, so the list keeps its last contents and nothing is
                // redrawn.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };
            rootRef.addValueEventListener(eventListener);

        }else{
            // The offline row is added only when nothing is loaded, so data from an earlier fetch
            // stays visible.
            if(mRecyclerViewItems.isEmpty()){
                mRecyclerViewItems.add(new CategoryRVModel(0 , "internet" , null , new CategoryModel("" , "Internet Connection",
                        "You need to connect to internet." , "" , 0)));
                loadMenu();
            }
        }


    }

    /**
     * Runs fetchData again; when online, the previous listener is replaced by a new one.
     */
    public void onClickRetry(){
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the root listener so later database changes stop rebuilding the list for a
        // destroyed activity.
        if (eventListener != null) rootNode.getReference().removeEventListener(eventListener);
    }

    /**
     * Walks every network reported by getAllNetworkInfo and returns true if any WIFI or MOBILE
     * type is connected. Other network types do not count.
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

    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        // Replacements are kept off the back stack, so Back leaves the screen instead of walking
        // through earlier lists to an empty container.
        ft.commit();
    }

    private void loadMenu() {
        // Creates a new fragment instance each time, unlike loadFragment, which reuses the stored
        // ones, so the list is laid out afresh from the shared items.
        Fragment fragment = new RecyclerViewFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        // A rebuild can arrive while the activity is stopped, after its state was saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps bottom navigation items to the stored fragments: home reuses newFragment and setting
     * reuses settingFragment.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home:
                    loadFragment(newFragment);
                    return true;
                case R.id.setting:
                    loadFragment(settingFragment);
                    return true;
            }
            // Unknown item ids return false, so the navigation view does not mark them as
            // selected.
            return false;
        }
    };

}
