// Stand-in for the Android support library: Fragment, answering to its real and its obfuscated (android.support.v4.a.i) member names.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v4.a.j;
import android.support.v4.a.n;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of an activity's screen with its own view and lifecycle, run by the activity's
 * {@link FragmentManager}. Each lifecycle step has a real name (onResume) and an obfuscated one
 * (B()); by default each of the two calls the other once, so an override of either is reached
 * whichever name the manager or a caller uses.
 */
public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    private static final int ATTACH = 1, CREATE = 2, CREATE_VIEW = 4, START = 8, RESUME = 16,
            PAUSE = 32, DETACH = 64, RESULT = 128, MENU = 256, ITEM = 512;

    int state = INITIALIZING;
    j activity;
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
    private int dispatching;

    public Fragment() {
    }

    // ---- lifecycle: real names ----

    public void onAttach(Context context) {
        if (enter(ATTACH)) try { a(context); } finally { leave(ATTACH); }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (enter(CREATE)) try { a(savedInstanceState); } finally { leave(CREATE); }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!enter(CREATE_VIEW)) return null;
        try { return a(inflater, container, savedInstanceState); } finally { leave(CREATE_VIEW); }
    }

    public void onStart() {
        if (enter(START)) try { g(); } finally { leave(START); }
    }

    public void onResume() {
        if (enter(RESUME)) try { B(); } finally { leave(RESUME); }
    }

    public void onPause() {
        if (enter(PAUSE)) try { C(); } finally { leave(PAUSE); }
    }

    public void onDestroyView() {
    }

    public void onDetach() {
        if (enter(DETACH)) try { f(); } finally { leave(DETACH); }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (enter(RESULT)) try { a(requestCode, resultCode, data); } finally { leave(RESULT); }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (enter(MENU)) try { a(menu, inflater); } finally { leave(MENU); }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (!enter(ITEM)) return false;
        try { return a(item); } finally { leave(ITEM); }
    }

    // ---- lifecycle: obfuscated names ----

    /** onAttach */
    public void a(Context context) {
        if (enter(ATTACH)) try { onAttach(context); } finally { leave(ATTACH); }
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        if (enter(CREATE)) try { onCreate(savedInstanceState); } finally { leave(CREATE); }
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!enter(CREATE_VIEW)) return null;
        try { return onCreateView(inflater, container, savedInstanceState); } finally { leave(CREATE_VIEW); }
    }

    /** onStart */
    public void g() {
        if (enter(START)) try { onStart(); } finally { leave(START); }
    }

    /** onResume */
    public void B() {
        if (enter(RESUME)) try { onResume(); } finally { leave(RESUME); }
    }

    /** onPause */
    public void C() {
        if (enter(PAUSE)) try { onPause(); } finally { leave(PAUSE); }
    }

    /** onDetach */
    public void f() {
        if (enter(DETACH)) try { onDetach(); } finally { leave(DETACH); }
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
        if (enter(RESULT)) try { onActivityResult(requestCode, resultCode, data); } finally { leave(RESULT); }
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
        if (enter(MENU)) try { onCreateOptionsMenu(menu, inflater); } finally { leave(MENU); }
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        if (!enter(ITEM)) return false;
        try { return onOptionsItemSelected(item); } finally { leave(ITEM); }
    }

    private boolean enter(int step) {
        if ((dispatching & step) != 0) return false;
        dispatching |= step;
        return true;
    }

    private void leave(int step) {
        dispatching &= ~step;
    }

    // ---- state and host ----

    public void setArguments(Bundle args) {
        arguments = args;
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    public Bundle getArguments() {
        return arguments;
    }

    /** getArguments */
    public Bundle k() {
        return arguments;
    }

    public j getActivity() {
        return activity;
    }

    /** getActivity */
    public j p() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** getContext */
    public Context o() {
        return activity;
    }

    public Resources getResources() {
        return host().getResources();
    }

    /** getResources */
    public Resources q() {
        return getResources();
    }

    public n getFragmentManager() {
        return (n) manager;
    }

    /** getFragmentManager */
    public n r() {
        return (n) manager;
    }

    /** getLayoutInflater */
    public LayoutInflater z() {
        return LayoutInflater.from(host());
    }

    public boolean isAdded() {
        return activity != null && added;
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        target = fragment;
        targetRequestCode = requestCode;
    }

    /** setTargetFragment */
    public void a(Fragment fragment, int requestCode) {
        setTargetFragment(fragment, requestCode);
    }

    /** getTargetFragment */
    public i m() {
        return (i) target;
    }

    /** getTargetRequestCode */
    public int n() {
        return targetRequestCode;
    }

    /** setHasOptionsMenu */
    public void e(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (isAdded() && !detached) activity.invalidateOptionsMenu();
        }
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Starts an activity whose result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityFromFragment(this, intent, requestCode);
    }

    private j host() {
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
