// Stand-in for the Android support library: FragmentManager, under its real member names.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Runs an activity's fragments: a committed transaction adds, replaces, removes, detaches or
 * attaches them, putting each fragment's view into the activity's container with its id and
 * taking the old view out, and each fragment follows the activity's lifecycle state.
 * Transactions run at commit; one committed while the manager is busy (inside a fragment's
 * callback) runs as soon as the current work ends, and one from another thread runs on the main
 * thread.
 */
public class FragmentManager {
    final FragmentActivity activity;
    final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private int state = Fragment.INITIALIZING;
    private int depth;

    protected FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Pops the back stack down to the entry named. The app puts no
     * transaction on the back stack (it never calls addToBackStack), so the stack is always empty
     * and there is nothing to pop.
     */
    public void popBackStack(String name, int flags) {
    }

    void enqueue(final FragmentTransaction transaction) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    enqueue(transaction);
                }
            });
            return;
        }
        // A transaction committed on the main thread while no dispatch or transaction is running
        // is run at once, before commit returns; the support library instead schedules every
        // committed transaction to run later on the main thread.
        pending.add(transaction);
        if (depth == 0) runPending();
    }

    private void runPending() {
        depth++;
        try {
            while (!pending.isEmpty()) {
                run(pending.remove(0));
            }
        } finally {
            depth--;
        }
    }

    private void run(FragmentTransaction transaction) {
        boolean menuChanged = false;
        for (FragmentTransaction.Op op : transaction.ops) {
            Fragment f = op.fragment;
            menuChanged |= f.hasMenu;
            switch (op.cmd) {
                case FragmentTransaction.REPLACE:
                    for (Fragment old : new ArrayList<>(added)) {
                        if (old != f && old.containerId == op.containerId) {
                            menuChanged |= old.hasMenu;
                            remove(old);
                        }
                    }
                    // fall through
                case FragmentTransaction.ADD:
                    if (!added.contains(f)) {
                        f.containerId = op.containerId;
                        f.detached = false;
                        f.added = true;
                        f.manager = this;
                        added.add(f);
                    }
                    moveToState(f, state);
                    break;
                case FragmentTransaction.REMOVE:
                    remove(f);
                    break;
                case FragmentTransaction.DETACH:
                    f.detached = true;
                    moveToState(f, state);
                    break;
                case FragmentTransaction.ATTACH:
                    f.detached = false;
                    moveToState(f, state);
                    break;
            }
        }
        if (menuChanged && state >= Fragment.CREATED) activity.invalidateOptionsMenu();
    }

    private void remove(Fragment f) {
        f.added = false;
        moveToState(f, Fragment.INITIALIZING);
        added.remove(f);
    }

    // The activity's lifecycle, handed on to its fragments.
    public void dispatchCreate() { dispatch(Fragment.CREATED); }
    public void dispatchStart() { dispatch(Fragment.STARTED); }
    public void dispatchResume() { dispatch(Fragment.RESUMED); }
    public void dispatchPause() { dispatch(Fragment.STARTED); }
    public void dispatchStop() { dispatch(Fragment.VIEW_CREATED); }
    public void dispatchDestroy() { dispatch(Fragment.INITIALIZING); }

    /** Moves every fragment to the activity's new lifecycle state. */
    private void dispatch(int newState) {
        state = newState;
        depth++;
        try {
            for (Fragment f : new ArrayList<>(added)) {
                moveToState(f, newState);
            }
        } finally {
            depth--;
        }
        if (depth == 0) runPending();
    }

    private void moveToState(Fragment f, int target) {
        if (!f.added) target = Fragment.INITIALIZING;
        else if (f.detached) target = Math.min(target, Fragment.CREATED);
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.activity = activity;
                    f.manager = this;
                    f.onAttach(activity);
                    // The saved state is always null in this stub, while the library hands a
                    // re-created fragment the state it saved.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = null;
                    if (f.containerId != 0) {
                        container = (ViewGroup) activity.findViewById(f.containerId);
                        if (container == null) {
                            throw new IllegalArgumentException("No view found for id 0x"
                                    + Integer.toHexString(f.containerId) + " for fragment " + f);
                        }
                    }
                    f.container = container;
                    f.view = f.onCreateView(f.layoutInflater(), container, null);
                    if (f.view != null && container != null) container.addView(f.view);
                    f.viewCreated();
                    break;
                case Fragment.VIEW_CREATED:
                    f.started();
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.stopped();
                    break;
                case Fragment.VIEW_CREATED:
                    f.onDestroyView();
                    f.viewDestroyed();
                    View view = f.view;
                    if (view != null && f.container != null) f.container.removeView(view);
                    f.view = null;
                    f.container = null;
                    break;
                case Fragment.CREATED:
                    f.onDetach();
                    f.activity = null;
                    f.manager = null;
                    break;
            }
            f.state--;
        }
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            // Only hasMenu, detached and state are checked in this stub; the library also skips a
            // hidden fragment and one whose menu visibility was turned off, here and when an item
            // is selected.
            if (f.hasMenu && !f.detached && f.state >= Fragment.CREATED) {
                f.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.hasMenu && !f.detached && f.state >= Fragment.CREATED && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
