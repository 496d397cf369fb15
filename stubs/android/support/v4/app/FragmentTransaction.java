// Stand-in for the Android support library: FragmentTransaction, under its real member names.
package android.support.v4.app;

import java.util.ArrayList;

/** A list of add/replace/remove/detach/attach steps that the manager runs on commit. */
public class FragmentTransaction {
    static final int ADD = 1, REPLACE = 2, REMOVE = 3, DETACH = 4, ATTACH = 5;

    static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;

        Op(int cmd, int containerId, Fragment fragment) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    private boolean committed;

    protected FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    private FragmentTransaction op(int cmd, int containerId, Fragment fragment) {
        ops.add(new Op(cmd, containerId, fragment));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(ADD, containerViewId, fragment);
    }

    /** Adds a fragment with no container (a dialog fragment shows in its own window). */
    public FragmentTransaction add(Fragment fragment) {
        return op(ADD, 0, fragment);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(REPLACE, containerViewId, fragment);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, 0, fragment);
    }

    /** The fragment's view goes, the fragment stays. */
    public FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, 0, fragment);
    }

    /** A detached fragment gets its view again. */
    public FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, 0, fragment);
    }

    public int commit() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
        manager.enqueue(this);
        return 0;
    }
}
