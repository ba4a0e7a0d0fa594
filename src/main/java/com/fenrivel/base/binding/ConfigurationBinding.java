/*
 * Holds typed references to the views of the configuration layout: the scroll root, a logs
 * container, the configurations table, its eight rows and four text views. inflate builds the
 * layout and delegates to bind. bind looks each required view up by id and either returns a fully
 * populated binding or throws an exception naming the first id it could not find.
 */
package com.fenrivel.base.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.fenrivel.bgbelot.R;

public final class ConfigurationBinding {

    private final NestedScrollView rootView;
    /**
     * Filled from the view with id rvLogs, which this layout must provide as a ConstraintLayout.
     */
    public final ConstraintLayout logsLayout;
    @NonNull
    public final TableLayout configurationsTable;

    @NonNull
    public final TableRow apiRow;
    @NonNull
    public final TableRow adsTestRow;
    @NonNull
    public final TableRow applyRow;
    @NonNull
    public final TableRow crashRow;
    @NonNull
    public final TableRow idfaRow;
    @NonNull
    public final TableRow reloadRow;
    @NonNull
    public final TableRow socketRow;
    @NonNull
    public final TableRow urlRow;

    @NonNull
    public final AppCompatTextView apiText;

    @NonNull
    public final AppCompatTextView idfaText;

    @NonNull
    public final AppCompatTextView socketText;

    @NonNull
    public final AppCompatTextView urlText;

    private ConfigurationBinding(
            @NonNull NestedScrollView rootView,
            @NonNull ConstraintLayout logsLayout,
            @NonNull TableLayout configurationsTable,
            @NonNull TableRow apiRow,
            @NonNull TableRow adsTestRow,
            @NonNull TableRow applyRow,
            @NonNull TableRow crashRow,
            @NonNull TableRow idfaRow,
            @NonNull TableRow reloadRow,
            @NonNull TableRow socketRow,
            @NonNull TableRow urlRow,
            @NonNull AppCompatTextView apiText,
            @NonNull AppCompatTextView idfaText,
            @NonNull AppCompatTextView socketText,
            @NonNull AppCompatTextView urlText) {
        this.rootView = rootView;
        this.logsLayout = logsLayout;
        this.configurationsTable = configurationsTable;
        this.apiRow = apiRow;
        this.adsTestRow = adsTestRow;
        this.applyRow = applyRow;
        this.crashRow = crashRow;
        this.idfaRow = idfaRow;
        this.reloadRow = reloadRow;
        this.socketRow = socketRow;
        this.urlRow = urlRow;
        this.apiText = apiText;
        this.idfaText = idfaText;
        this.socketText = socketText;
        this.urlText = urlText;
    }

    /**
     * Returns the root given to bind, which for inflate is the freshly inflated view.
     */
    @NonNull
    public NestedScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static ConfigurationBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params; the view
        // is added manually afterwards, so a null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_configuration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfigurationBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before calling findViewById, so when a break leaves this block id
        // still holds the view that was missing; e.g. a layout without trCrash stops at the sixth
        // lookup and the message names trCrash. Checks run in a fixed order, so only the first
        // missing view is reported.
        missingId: {
            id = R.id.rvLogs;
            ConstraintLayout rvLogs = rootView.findViewById(id);
            // findViewById searches the root and all its descendants, so these views may sit at
            // any depth below rootView.
            if (rvLogs == null) {
                break missingId;
            }

            id = R.id.tableConfigurations;
            TableLayout tableConfigurations = rootView.findViewById(id);
            if (tableConfigurations == null) {
                break missingId;
            }

            id = R.id.trAPI;
            TableRow trAPI = rootView.findViewById(id);
            if (trAPI == null) {
                break missingId;
            }

            id = R.id.trAdsTest;
            TableRow trAdsTest = rootView.findViewById(id);
            if (trAdsTest == null) {
                break missingId;
            }

            id = R.id.trApply;
            TableRow trApply = rootView.findViewById(id);
            if (trApply == null) {
                break missingId;
            }

            id = R.id.trCrash;
            TableRow trCrash = rootView.findViewById(id);
            if (trCrash == null) {
                break missingId;
            }

            id = R.id.trIDFA;
            TableRow trIDFA = rootView.findViewById(id);
            if (trIDFA == null) {
                break missingId;
            }

            id = R.id.trReload;
            TableRow trReload = rootView.findViewById(id);
            if (trReload == null) {
                break missingId;
            }

            id = R.id.trSocket;
            TableRow trSocket = rootView.findViewById(id);
            if (trSocket == null) {
                break missingId;
            }

            id = R.id.trURL;
            TableRow trURL = rootView.findViewById(id);
            if (trURL == null) {
                break missingId;
            }

            id = R.id.tvAPI;
            AppCompatTextView tvAPI = rootView.findViewById(id);
            if (tvAPI == null) {
                break missingId;
            }

            id = R.id.tvIDFA;
            AppCompatTextView tvIDFA = rootView.findViewById(id);
            if (tvIDFA == null) {
                break missingId;
            }

            id = R.id.tvSocket;
            AppCompatTextView tvSocket = rootView.findViewById(id);
            if (tvSocket == null) {
                break missingId;
            }

            id = R.id.tvURL;
            AppCompatTextView tvURL = rootView.findViewById(id);
            if (tvURL == null) {
                break missingId;
            }

            // The root itself must be a NestedScrollView or this cast throws ClassCastException;
            // on success every field is non-null.
            return new ConfigurationBinding((NestedScrollView) rootView, rvLogs, tableConfigurations,
                    trAPI, trAdsTest, trApply, trCrash, trIDFA, trReload, trSocket, trURL, tvAPI,
                    tvIDFA, tvSocket, tvURL);
        }
        // getResourceName turns the missing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
