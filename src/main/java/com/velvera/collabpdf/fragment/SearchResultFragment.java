/*
 * Shows search results in a RecyclerView. The layout is inflated in onCreateView, and the list is
 * set up in onViewCreated. The adapter gets the highlight colour, and its callbacks come from a
 * SharedHolder built from this fragment. Layout passes run through a manager that logs and
 * swallows IndexOutOfBoundsException instead of letting it propagate.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SearchResultAdapter;
import app.ids.ColorRes;
import app.ids.Layout2;
import app.ids.ViewIds;
import app.core.SharedHolder;
import app.comment.ui.SaveResultCallback;

public class SearchResultFragment extends Fragment {

    public SearchResultAdapter resultAdapter;
    public SaveResultCallback resultHandler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(Layout2.fragment_search_text_result, container, false);

        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view passed in here, because onCreateView has already returned it.
        final RecyclerView recyclerView = getView().findViewById(ViewIds.searchResultList);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // The colour is resolved to an int once, when the adapter is created; getActivity() must
        // not be null at this point.
        resultAdapter = new SearchResultAdapter(getActivity().getColor(ColorRes.search_selected_color));
        recyclerView.setAdapter(resultAdapter);
        // Set after the adapter is attached; SharedHolder is given code 24 and this fragment.
        resultAdapter.callbacks = new SharedHolder(24, this);
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its fragment.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            //try-catch避免 IndexOutOfBoundsException
            try {
                // If the exception is caught, that layout pass ends early and only a log line with
                // tag "probe" remains; the next layout pass tries again.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }
}
