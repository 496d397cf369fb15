// Stand-in for the Android support library: Fragment, under its real member names.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of an activity's screen with its own view and lifecycle, run by the activity's
 * {@link FragmentManager}, which calls each lifecycle step once.
 */
public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity activity;
    FragmentManager manager;
    int containerId;
    boolean added;
    boolean detached;
    View view;
    ViewGroup container;
    private Bundle arguments;
    private Fragment target;
    private int targetRequestCode;
    boolean hasMenu;

    public Fragment() {
    }

    // ---- lifecycle ----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    // ---- state and host ----

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return host().getResources();
    }

    public FragmentManager getFragmentManager() {
        return manager;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(host());
    }

    public boolean isAdded() {
        return activity != null && added;
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        target = fragment;
        targetRequestCode = requestCode;
    }

    public Fragment getTargetFragment() {
        return target;
    }

    public int getTargetRequestCode() {
        return targetRequestCode;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (isAdded() && !detached) activity.invalidateOptionsMenu();
        }
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    /** Starts an activity whose result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityFromFragment(this, intent, requestCode);
    }

    private FragmentActivity host() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        return activity;
    }

    /** Where the manager gets the inflater for onCreateView; a dialog fragment gives its dialog's. */
    LayoutInflater layoutInflater() {
        return LayoutInflater.from(activity);
    }

    /** Called by the manager after the view is made (a dialog fragment puts it in its dialog). */
    void viewCreated() {
    }

    /** Called by the manager when the fragment starts (a dialog fragment shows its dialog). */
    void started() {
    }

    /** Called by the manager when the fragment stops (a dialog fragment hides its dialog). */
    void stopped() {
    }

    /** Called by the manager before the view is taken away (a dialog fragment dismisses its dialog). */
    void viewDestroyed() {
    }
}
