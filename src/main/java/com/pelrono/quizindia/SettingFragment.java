/*
 * Shows the settings screen: each time its view is created it rebuilds a fixed list of three
 * sections and their options, whose action strings SettingAdapter dispatches on, and wires a log
 * out button. The adapter is also kept as an IntentInterface so that activity results with request
 * code 100 are forwarded to it.
 */
package com.pelrono.quizindia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class SettingFragment extends Fragment {

    private RecyclerView rv;
    /**
     * Filled in onCreateView and handed to the adapter, which reads it by reference.
     */
    private ArrayList<SettingModel> items = new ArrayList<>();
    View signOutView;
    private SettingAdapter settingAdapter;
    private IntentInterface mIntentListener;
    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    ConstraintLayout button_container;

    /**
     * Returns a new instance of this fragment.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        // The arguments bundle is empty; nothing in this class reads it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onCreateView can run again for the same instance, such as on return from the back stack,
        // so the list is emptied first to avoid duplicate rows.
        items.clear();

        // The first value is the section type, s for a header and i for an option; the last is the
        // action SettingAdapter matches on, with none for headers.
        items.add(new SettingModel("s", "INFO", "none"));
        items.add(new SettingModel("i", "About App", "about"));
        items.add(new SettingModel("i", "Privacy Policy", "privacy"));
        items.add(new SettingModel("i", "Terms & Condition", "terms"));
        items.add(new SettingModel("s", "ACCOUNT", "none"));
        items.add(new SettingModel("i", "Change Passwords", "change_pwd"));
        items.add(new SettingModel("s", "OTHER", "none"));
        items.add(new SettingModel("i", "Share App", "share"));
        items.add(new SettingModel("i", "Rate Us", "rate"));
        items.add(new SettingModel("i", "Feedback", "feedback"));
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        signOutView = view.findViewById(R.id.logout_btn);
        rv = view.findViewById(R.id.setting_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        settingAdapter = new SettingAdapter(rv, SettingFragment.this, items);
        mIntentListener = settingAdapter;
        rv.setAdapter(settingAdapter);

        button_container = view.findViewById(R.id.progress_btn_constraint);
        // SRC_IN paints the tab_selected color inside the background's shape, keeping only its
        // alpha, so the button takes that color.
        button_container.getBackground().setColorFilter(
                getResources().getColor(R.color.tab_selected),
                PorterDuff.Mode.SRC_IN
        );

        signOutView.setOnClickListener(signOut);

        TextView btnTxt = view.findViewById(R.id.btn_text_view);
        btnTxt.setText("LOG OUT");
        return view;
    }

    /**
     * Signs out, opens Login and finishes the host activity so Back doesn't return to the
     * signed-in screens.
     */
    private View.OnClickListener signOut = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            mAuth.signOut();
            Intent intent = new Intent(activity, Login.class);
            activity.startActivity(intent);
            activity.finish();
        }
    };

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is forwarded; the adapter gets the data and the result code
        // through onIntent.
        if(requestCode == 100) {
            if (mIntentListener != null) {
                mIntentListener.onIntent(data, resultCode);
            }
        }
    }

    public void testMethod(Intent i, int resultCode) {

    }
}
