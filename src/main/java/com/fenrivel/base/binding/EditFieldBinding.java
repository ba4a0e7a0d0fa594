/*
 * Gives typed access to the edit-field layout: a table, a text input with its label wrapper, and
 * four configuration text views. bind resolves each view by id in a fixed order and throws an
 * exception naming the first one absent. inflate inflates the layout with the parent only
 * supplying layout params, adds it when asked, and then binds it.
 */
package com.fenrivel.base.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenrivel.bgbelot.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditFieldBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final TableLayout editFieldsTable;

    @NonNull
    public final TextInputEditText teEditFieldValue;

    @NonNull
    public final TextInputLayout editFieldLabel;

    @NonNull
    public final AppCompatTextView localHostText;

    @NonNull
    public final AppCompatTextView predefinedText;

    @NonNull
    public final AppCompatTextView productionText;

    @NonNull
    public final AppCompatTextView stagingText;

    private EditFieldBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TableLayout editFieldsTable,
            @NonNull TextInputEditText editFieldValue,
            @NonNull TextInputLayout editFieldLabel,
            @NonNull AppCompatTextView localHostText,
            @NonNull AppCompatTextView predefinedText,
            @NonNull AppCompatTextView productionText,
            @NonNull AppCompatTextView stagingText) {
        this.rootView = rootView;
        this.editFieldsTable = editFieldsTable;
        this.teEditFieldValue = editFieldValue;
        this.editFieldLabel = editFieldLabel;
        this.localHostText = localHostText;
        this.predefinedText = predefinedText;
        this.productionText = productionText;
        this.stagingText = stagingText;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static EditFieldBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit_field, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFieldBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that, after a break, it names the missing view; e.g.
        // without tlEditFieldLabel the block stops at the third lookup and the exception reports
        // that id, even if later views are missing too.
        missingId: {
            id = R.id.tableEditFields;
            TableLayout tableEditFields = rootView.findViewById(id);
            if (tableEditFields == null) {
                break missingId;
            }

            id = R.id.teEditFieldValue;
            // A view under this id that is not a TextInputEditText is found but fails this
            // assignment with ClassCastException.
            TextInputEditText teEditFieldValue = rootView.findViewById(id);
            if (teEditFieldValue == null) {
                break missingId;
            }

            id = R.id.tlEditFieldLabel;
            TextInputLayout tlEditFieldLabel = rootView.findViewById(id);
            if (tlEditFieldLabel == null) {
                break missingId;
            }

            id = R.id.tvConfigurationLocalHost;
            AppCompatTextView tvConfigurationLocalHost = rootView.findViewById(id);
            if (tvConfigurationLocalHost == null) {
                break missingId;
            }

            id = R.id.tvConfigurationPredefined;
            AppCompatTextView tvConfigurationPredefined = rootView.findViewById(id);
            if (tvConfigurationPredefined == null) {
                break missingId;
            }

            id = R.id.tvConfigurationProduction;
            AppCompatTextView tvConfigurationProduction = rootView.findViewById(id);
            if (tvConfigurationProduction == null) {
                break missingId;
            }

            id = R.id.tvConfigurationStaging;
            AppCompatTextView tvConfigurationStaging = rootView.findViewById(id);
            if (tvConfigurationStaging == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type throws ClassCastException
            // here.
            return new EditFieldBinding((RelativeLayout) rootView, tableEditFields, teEditFieldValue,
                    tlEditFieldLabel, tvConfigurationLocalHost, tvConfigurationPredefined,
                    tvConfigurationProduction, tvConfigurationStaging);
        }
        // getResourceName resolves the id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
