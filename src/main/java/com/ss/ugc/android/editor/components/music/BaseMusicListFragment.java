/*
 * Sets up the list once the view exists, with a StateView placed just before it in the same
 * parent, then maps pageState onto that StateView. Subclasses supply the adapter and the loading
 * in loadData, and may replace the empty view. They post LOADING, EMPTY, ERROR or NONE to
 * pageState as loads progress. The adapter is stopped when the fragment pauses.
 */
package com.ss.ugc.android.editor.components.music;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.tools.view.widget.state.CommonUiState;
import com.ss.android.ugc.tools.view.widget.state.StateView;
import com.ss.ugc.android.editor.components.R;

import java.util.EnumMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * A page with one music list: the list (musicRecyclerList of the layout) shows the adapter of
 * provideMusicListAdapter. While the list has no rows, the page state covers it: LOADING a
 * spinner, EMPTY the view of configDefEmptyView ("no music" without one), ERROR a line that loads
 * again (loadData(true)) on a tap. Leaving the page stops the music it plays.
 */
public abstract class BaseMusicListFragment extends Fragment {

    /**
     * Starts as NONE; subclasses reach it through getPageState (pageState in Kotlin).
     */
    private final MutableLiveData<CommonUiState> pageState = new MutableLiveData<>(CommonUiState.NONE);

    public MutableLiveData<CommonUiState> getPageState() {
        return pageState;
    }

    public int getContentView() {
        return R.layout.music_fragment_music_list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        View view = getView();
        // Null until the view is created and after it is destroyed.
        return view == null ? null : view.findViewById(R.id.musicRecyclerList);
    }

    @Nullable
    public View configDefEmptyView(@NonNull ViewGroup parent) {
        return null;
    }

    public abstract void loadData(boolean isRetry);

    @NonNull
    public abstract BaseMusicListAdapter provideMusicListAdapter();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = getRecyclerView();
        // A layout without musicRecyclerList gets no adapter, no state view and no observer.
        if (list == null) {
            return;
        }
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(provideMusicListAdapter());
        // View factories for the states; NONE has no entry here.
        Map<CommonUiState, Function1<ViewGroup, View>> views = new EnumMap<>(CommonUiState.class);
        views.put(CommonUiState.LOADING, parent -> new ProgressBar(parent.getContext()));
        views.put(CommonUiState.EMPTY, parent -> {
            View empty = configDefEmptyView(parent);
            return empty != null ? empty : line(parent, R.string.ck_music_none);
        });
        views.put(CommonUiState.ERROR, parent -> {
            TextView retry = line(parent, R.string.ck_network_error_click_retry);
            retry.setOnClickListener(v -> loadData(true));
            return retry;
        });
        StateView stateView = new StateView(view.getContext(), views, CommonUiState.NONE);
        // Inserted at the list's index, so it sits just before the list in the parent and takes
        // the full width.
        ViewGroup listParent = (ViewGroup) list.getParent();
        listParent.addView(stateView, listParent.indexOfChild(list),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A state shows only while the adapter is empty. With 20 rows loaded, a later ERROR shows
        // nothing and the rows stay.
        pageState.observe(getViewLifecycleOwner(), state ->
                stateView.setState(provideMusicListAdapter().getItemCount() == 0 ? state : CommonUiState.NONE));
    }

    private TextView line(ViewGroup parent, int textRes) {
        TextView text = new TextView(parent.getContext());
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        // Padding and color are raw values: 48 pixels top and bottom, opaque white text.
        text.setPadding(0, 48, 0, 48);
        text.setTextColor(0xFFFFFFFF);
        return text;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the page leaves the foreground.
        provideMusicListAdapter().onPause();
    }
}
