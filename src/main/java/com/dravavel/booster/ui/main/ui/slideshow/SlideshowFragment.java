/*
 * Shows one text value from its view model: each time the view is created, it fetches the
 * fragment-scoped SlideshowViewModel, inflates the layout and observes the model's LiveData, so
 * each string the model emits replaces the TextView's text.
 */
package com.dravavel.booster.ui.main.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.booster.powerful.tool.R;

public class SlideshowFragment extends Fragment {

    private SlideshowViewModel slideshowViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance and its
        // value survive view recreation.
        slideshowViewModel =
                new ViewModelProvider(this).get(SlideshowViewModel.class);
        View root = inflater.inflate(R.layout.dv, container, false);
        final TextView textView = root.findViewById(R.id.zd);
        // The observer is tied to the view lifecycle rather than the fragment's, so it is removed
        // when the view is destroyed and never writes to a stale TextView.
        slideshowViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
