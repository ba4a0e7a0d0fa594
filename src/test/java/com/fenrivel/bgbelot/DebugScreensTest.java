/*
 * Robolectric tests for the debug screens that DebugLogActivity hosts in its debugNavHost
 * navigation host. host finds the NavHostFragment, and shown calls AppDriver.run(0) before reading
 * the destination that host is displaying, so tests work with the live DebugLogFragment or
 * EditFieldFragment. The log test checks listing, search filtering, sharing and the jump to
 * ConsoleView. The edit test navigates to the edit destination with fieldName and fieldValue
 * arguments and checks that changes are handed back through the previous back stack entry's
 * SavedStateHandle.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivel.base.activities.DebugLogActivity;
import com.fenrivel.base.fragments.DebugLogFragment;
import com.fenrivel.base.fragments.EditFieldFragment;
import com.fenrivel.utils.console.ConsoleLog;
import com.fenrivel.utils.console.ConsoleView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private static NavHostFragment host(AppCompatActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.debugNavHost);
    }

    private static Fragment shown(AppCompatActivity activity) throws InterruptedException {
        AppDriver.run(0);
        // The child fragment manager's primary navigation fragment is the destination the
        // NavHostFragment is showing, so this returns the fragment reached by the latest
        // navigation.
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void debugLogListsSearchesAndSharesTheLogFileAndOpensConfiguration() throws Exception {
        ConsoleLog.log("LoadingActivity", "Internet is available", true);
        ConsoleLog.log("LoadingActivity", "Environment is ready!", true);
        AppCompatActivity activity = Robolectric.buildActivity(DebugLogActivity.class).setup().get();
        DebugLogFragment fragment = (DebugLogFragment) shown(activity);
        RecyclerView list = activity.findViewById(R.id.rvLogs);
        // The list has one row per logged entry, so the two entries above give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Debug Logs", activity.getSupportActionBar().getTitle());

        RoboMenuItem search = new RoboMenuItem(R.id.action_search);
        SearchView searchView = new SearchView(activity);
        search.setActionView(searchView);
        // onOptionsItemSelected returns true for the search item, and the test then types into the
        // same SearchView it attached as the item's action view.
        assertTrue(fragment.onOptionsItemSelected(search));
        searchView.setQuery("environment", false);
        // Filtering isn't immediate, so the loop runs the app for 20 ms at a time, for up to 50
        // rounds, until one row is left. "environment" matches "Environment is ready!" despite the
        // capital E.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 1; i++) {
            AppDriver.run(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        // The share item starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text lists each entry as "tag: message", separated by ", " in logging order.
        // It holds both entries even though the search left only one row.
        assertEquals("LoadingActivity: Internet is available, LoadingActivity: Environment is ready!",
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_configuration)));
        assertEquals(ConsoleView.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static EditFieldFragment edit(AppCompatActivity activity, String name, String value) throws InterruptedException {
        Bundle args = new Bundle();
        args.putString("fieldName", name);
        args.putString("fieldValue", value);
        // fieldName becomes the title, the hint and the SavedStateHandle key, and fieldValue
        // becomes the starting text, as the test below checks.
        host(activity).getNavController().navigate(R.id.editFieldFragment, args);
        return (EditFieldFragment) shown(activity);
    }

    @Test
    public void editFieldShowsItsArgumentsFillsPresetsAndHandsEditsBack() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(DebugLogActivity.class).setup().get();
        NavController navigation = host(activity).getNavController();
        EditFieldFragment fragment = edit(activity, "Api", "https://127.0.0.1:9443");
        View view = fragment.requireView();
        TextView value = view.findViewById(R.id.teEditFieldValue);
        // The action bar title is "Edit " followed by the field name.
        assertEquals("Edit Api", activity.getSupportActionBar().getTitle());
        assertEquals("Api", ((TextInputLayout) view.findViewById(R.id.tlEditFieldLabel)).getHint());
        assertEquals("https://127.0.0.1:9443", value.getText().toString());

        view.findViewById(R.id.tvConfigurationLocalHost).performClick();
        assertEquals(activity.getString(R.string.LOCALHOST_API), value.getText().toString());
        view.findViewById(R.id.tvConfigurationStaging).performClick();
        assertEquals(activity.getString(R.string.STAGING_API), value.getText().toString());
        view.findViewById(R.id.tvConfigurationProduction).performClick();
        assertEquals(activity.getString(R.string.PRODUCTION_API), value.getText().toString());
        // Each preset click at once writes the chosen value into the previous back stack entry
        // under the field name, so the screen that opened the editor can read it.
        assertEquals(activity.getString(R.string.PRODUCTION_API),
                navigation.getPreviousBackStackEntry().getSavedStateHandle().get("Api"));

        // Typing writes through as well: setText alone updates the saved value.
        value.setText("https://127.0.0.1:7443");
        assertEquals("https://127.0.0.1:7443", navigation.getPreviousBackStackEntry().getSavedStateHandle().get("Api"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvConfigurationStaging).getVisibility());

        // The IDFA field shows none of the three presets.
        View idfa = edit(activity, "IDFA", "0000").requireView();
        assertEquals(View.GONE, idfa.findViewById(R.id.tvConfigurationLocalHost).getVisibility());
        assertEquals(View.GONE, idfa.findViewById(R.id.tvConfigurationStaging).getVisibility());
        assertEquals(View.GONE, idfa.findViewById(R.id.tvConfigurationProduction).getVisibility());

        Locale.setDefault(new Locale("tr", "TR"));
        View turkish = edit(activity, "Api", "").requireView();
        turkish.findViewById(R.id.tvConfigurationProduction).performClick();
        assertEquals(activity.getString(R.string.PRODUCTION_API),
                ((TextView) turkish.findViewById(R.id.teEditFieldValue)).getText().toString());
    }
}
