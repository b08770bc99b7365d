/*
 * Fragment that only inflates the error layout, with no arguments, state or listeners of its own.
 */
package com.js.theatre.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.js.theatre.R;

public class ErrorViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_view, container, false);
    }
}
