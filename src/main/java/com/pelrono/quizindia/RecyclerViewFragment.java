/*
 * Shows a home list built from one Firebase Realtime Database listener on the root: an optional
 * profile row for the signed-in user, then one row per enabled category, with native ads spliced
 * in after every three rows. fetchData checks connectivity, shows the loading animation through
 * isFetching and attaches the listener. Each onDataChange clears and rebuilds mRecyclerViewItems,
 * a list owned by MainActivity and shared with the adapter. When the list has at least
 * ITEMS_PER_AD rows, addNativeAds and loadNativeAds request ads, and insertAdsInMenuItems splices
 * them in and refreshes the adapter once loading finishes. onDestroyView removes the listener.
 */
package com.pelrono.quizindia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFragment extends Fragment {

    /**
     * Ads delivered by the current load; cleared on each data change and read by
     * insertAdsInMenuItems once the loader stops loading.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    RecyclerViewAdapter adapter;
    Boolean isAdFetched = false;
    LottieAnimationView animationView;

    /**
     * These are read once when the fragment object is constructed, so userId stays that of the
     * user signed in at that moment for this instance's whole life, including across configuration
     * changes since the instance is retained.
     */
    FirebaseDatabase rootNode = FirebaseDatabase.getInstance();
    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    FirebaseUser user = mAuth.getCurrentUser();
    private String userId = user.getUid();

    RecyclerView mRecyclerView;
    private AdLoader adLoader;
    private ValueEventListener eventListener;
    private List<Object> mRecyclerViewItems;
    private UserHelperClass userHelperClass;
    public static final int NUMBER_OF_ADS = 2;
    /**
     * Number of content rows before each ad, and also the minimum list size at which ads are
     * requested at all.
     */
    public static final int ITEMS_PER_AD = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields, including the ad list and the one-time userId,
        // across activity recreation; onCreateView still runs again and builds a new adapter and
        // listener.
        setRetainInstance(true);

        // The list belongs to MainActivity; this fragment clears and refills it in place, so the
        // adapter and the activity see the same object.
        mRecyclerViewItems = ((MainActivity) getActivity()).getRecyclerViewItems();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        animationView = view.findViewById(R.id.animation_view);

        // Item changes don't alter the RecyclerView's own size, so it can skip re-measuring itself
        // on adapter updates.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new RecyclerViewAdapter(getActivity(), mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);

        // Runs after the adapter is set because both the listener callbacks and the offline branch
        // write into the list the adapter already holds.
        fetchData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops further onDataChange calls from touching this view's animation and list;
        // when the view never went online the listener is null and this is skipped.
        if (eventListener != null) rootNode.getReference().removeEventListener(eventListener);
    }

    private void fetchData() {

        if(haveNetwork()) {

            isFetching(true);

            // addValueEventListener keeps listening until the view is destroyed. onDataChange runs
            // again on every change anywhere under the root and rebuilds the whole list each time.
            eventListener = rootNode.getReference()
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            // Numbers categories in snapshot order starting at 1 and advances for
                            // disabled categories too, so with A enabled, B disabled and C enabled
                            // the rows get positions 1 and 3; position 0 is used by the profile
                            // row.
                            Integer position = 1;

                            isFetching(false);
                            // Clearing both lists first makes every callback start from scratch,
                            // dropping earlier rows and any ads already spliced in.
                            mRecyclerViewItems.clear();
                            mNativeAds.clear();
                            
                            // A fresh holder each time keeps the play and study flags of an
                            // earlier snapshot from carrying over; it stays this blank object if
                            // the user has no node under users.
                            userHelperClass = new UserHelperClass();
                            
                            for (DataSnapshot child : snapshot.child("users").getChildren()) {

                                String key = child.getKey();

                                if(key.equalsIgnoreCase(userId)) {

                                    userHelperClass = child.getValue(UserHelperClass.class);
                                    // The username is read separately and copied over the mapped
                                    // object's value only when present.
                                    String username = child.child("username").getValue(String.class);

                                    if( username != null) {
                                        userHelperClass.setUsername(username);
                                    }

                                    userHelperClass.setUserId(userId);
                                }
                            }

                            if(snapshot.child("play").exists()) {

                                for (DataSnapshot userChild : snapshot.child("play").getChildren()) {

                                    // Counters reset for each user under play and tally questions
                                    // by their recorded attempt number, summed over every
                                    // sub-category; attempts outside 1 to 5 are not counted. For
                                    // example, attempts 1, 1 and 3 give first=2 and third=1.
                                    Integer firstAttemptAns = 0,secondAttemptAns = 0,thirdAttemptAns = 0,fourthAttemptAns = 0,fifthAttemptAns = 0;
                                    
                                    for(DataSnapshot subCategoryChild : userChild.getChildren()) {
                                        
                                        for(DataSnapshot questionsChild : subCategoryChild.child("questions").getChildren()) {

                                                Integer attempt = questionsChild.child("attempt").getValue(Integer.class);
                                                
                                            if(attempt == 1) {
                                                firstAttemptAns += 1;
                                            } else if(attempt == 2) {
                                                secondAttemptAns += 1;
                                            } else if(attempt == 3) {
                                                thirdAttemptAns += 1;
                                            } else if(attempt == 4) {
                                                fourthAttemptAns += 1;
                                            } else if(attempt == 5) {
                                                fifthAttemptAns += 1;
                                            }
                                        }
                                    }

                                    // Counts are computed for every user but kept only for the
                                    // current one, whose UserRank is stored and play flag set.
                                    if(userChild.getKey().equalsIgnoreCase(userId)) {
                                        userHelperClass.setPlay(true);
                                        UserRank userRank = new UserRank(
                                                userId,
                                                firstAttemptAns,
                                                secondAttemptAns,
                                                thirdAttemptAns,
                                                fourthAttemptAns,
                                                fifthAttemptAns
                                        );
                                        userHelperClass.setUserRank(userRank);
                                    }

                                }
                            }

                            if(snapshot.child("study").exists()) {

                                for (DataSnapshot child : snapshot.child("study").getChildren()) {

                                    String key = child.getKey();

                                    if(key.equalsIgnoreCase(userId)) {
                                        // Study only needs a child keyed by the user to exist; its
                                        // contents aren't read.
                                        userHelperClass.setStudy(true);
                                    }
                                }
                            }

                            // The profile row is added only when the holder ends up with a
                            // non-null username, and then it is always the first row.
                            if(userHelperClass.getUsername() != null) {
                                mRecyclerViewItems.add(new CategoryRVModel(
                                        0,
                                        "profile",
                                        userHelperClass,
                                        null
                                ));
                            }

                            for (DataSnapshot categoryChild : snapshot.child("categories").getChildren()) {

                                // Fetching Category Details
                                String id = categoryChild.getKey();
                                String name = categoryChild.child("name").getValue(String.class);
                                String slug = categoryChild.child("slug").getValue(String.class);
                                Integer questionCount = categoryChild.child("totalQuestion")
                                        .getValue(Integer.class);
                                Boolean status = categoryChild.child("isEnable")
                                        .getValue(Boolean.class);

                                // Only enabled categories get a row.
                                if(status) {
                                    mRecyclerViewItems.add(new CategoryRVModel(
                                            position,
                                            "category",
                                            null,
                                            new CategoryModel(
                                                    id,
                                                    name,
                                                "",
                                                    slug,
                                                    questionCount
                                            )
                                    ));
                                }

                                position++;
                            }

                            // With at least ITEMS_PER_AD rows the refresh waits for
                            // insertAdsInMenuItems after ads load; otherwise the adapter refreshes
                            // right away with no ads. For example, a profile plus two categories
                            // is 3 rows and requests ads, while two rows refresh at once.
                            if(mRecyclerViewItems.size() > 0) {
                                if(mRecyclerViewItems.size() >= ITEMS_PER_AD) {
                                    addNativeAds();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            isFetching(false);
                        }
                    });
        } else {
            isFetching(false);

            // Offline, a placeholder internet row is added only when nothing is in the list yet,
            // so rows kept from an earlier online fetch stay instead.
            if(mRecyclerViewItems.isEmpty()) {
                mRecyclerViewItems.add(new CategoryRVModel(
                        0,
                        "internet",
                        null,
                        new CategoryModel(
                                "",
                                "Internet Connection",
                                "You need to connect to internet.",
                                "",
                                0
                        )
                ));
            }
        }
    }

    /**
     * Returns true when any network of type WIFI or MOBILE is connected, scanning every network
     * the ConnectivityManager lists.
     */
    private boolean haveNetwork(){
        boolean have_WIFI= false;
        boolean have_MobileData = false;

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        for(NetworkInfo info : networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI"))if(info.isConnected())have_WIFI=true;
            if(info.getTypeName().equalsIgnoreCase("MOBILE"))if(info.isConnected())have_MobileData=true;
        }
        return have_WIFI || have_MobileData;}

    /**
     * Swaps the loading animation and the list: true plays and shows the animation and hides the
     * list, false pauses and hides it and shows the list.
     */
    public void isFetching(Boolean status) {
        if(status) {
            animationView.playAnimation();
            animationView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            animationView.pauseAnimation();
            animationView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one ad per index from ITEMS_PER_AD up to the list size, that is size minus 2; for 5
     * rows the loop runs for 3, 4 and 5 and asks for 3 ads.
     */
    private void addNativeAds() {
        Integer numberOfAds = 0;

        for(Integer i = ITEMS_PER_AD; i <= mRecyclerViewItems.size(); i++) {
            numberOfAds++;
        }
        loadNativeAds(numberOfAds);
    }

    /**
     * Both the loaded and the failed callbacks wait until isLoading is false, so insertion happens
     * once per request after the last ad settles, whether or not some failed.
     */
    private void loadNativeAds(Integer numberOfAds) {
        AdLoader.Builder builder = new AdLoader.Builder(
                getContext(),
                getString(R.string.admob_native_ad_unit_id)
        );

        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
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
        adLoader.loadAds(new AdRequest.Builder().build(), numberOfAds);
    }

    /**
     * Without ads it only refreshes the adapter, so the rows built in onDataChange still appear.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        if(mRecyclerViewItems.size() <= 0) {
            return;
        }

        // The first ad goes at index 3, after three rows; each later index steps by four because
        // the inserted ad shifts the following rows by one. An index past the end is skipped: with
        // 5 rows and 3 ads, the first lands at 3, then 7 exceeds the new size 6, so only one ad is
        // shown.
        Integer index = ITEMS_PER_AD;
        for (UnifiedNativeAd ad : mNativeAds) {
            if (index <= mRecyclerViewItems.size()) {
                mRecyclerViewItems.add(index, ad);
            }
            index = index + ITEMS_PER_AD + 1;
        }

        adapter.notifyDataSetChanged();
    }
}
