/*
 * Wraps the debug layout, whose NestedScrollView root must contain a RecyclerView with id rvLogs.
 * bind returns the binding, or throws an exception naming that id when the view is absent. inflate
 * inflates the layout, optionally adds it to the parent, then binds it.
 */
package com.fenrivel.base.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivel.bgbelot.R;

public final class DebugViewBinding {

    private final NestedScrollView rootView;

    public final RecyclerView rvLogs;

    private DebugViewBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView logsList) {
        this.rootView = rootView;
        this.rvLogs = logsList;
    }

    @NonNull
    public NestedScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static DebugViewBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_debug_view, parent, false);
        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvLogs;
            RecyclerView logsList = rootView.findViewById(id);
            if (logsList == null) {
                break missingId;
            }

            // The root must be a NestedScrollView or this cast throws ClassCastException.
            return new DebugViewBinding((NestedScrollView) rootView, logsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
