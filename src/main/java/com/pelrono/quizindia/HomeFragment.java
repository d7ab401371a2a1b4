package com.pelrono.quizindia;

import androidx.fragment.app.Fragment;

/**
 * Created by MainActivity beside the home list; it shows nothing of its own.
 */
public class HomeFragment extends Fragment {
}
