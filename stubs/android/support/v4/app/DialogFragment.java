// Stand-in for the Android support library: DialogFragment, answering to its real and its obfuscated (android.support.v4.a.h) member names.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A fragment shown in its own {@link Dialog}: the dialog is made before onCreateView, holds the
 * fragment's view, shows when the fragment starts and is dismissed with it.
 */
public class DialogFragment extends i implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean showsDialog = true;
    private boolean dismissed;

    /** show */
    public void a(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this).commit();
    }

    /** dismiss */
    public void b() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) dialog.dismiss();
        FragmentManager manager = ((Fragment) this).manager;
        if (manager != null) manager.beginTransaction().remove(this).commit();
    }

    public void dismiss() {
        b();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** getDialog */
    public Dialog c() {
        return dialog;
    }

    /** getShowsDialog */
    public boolean e() {
        return showsDialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Back, a touch outside or dialog.dismiss() closes the fragment too.
        if (d == dialog && !dismissed && ((Fragment) this).state >= Fragment.VIEW_CREATED) b();
    }

    @Override
    LayoutInflater layoutInflater() {
        showsDialog = ((Fragment) this).containerId == 0;
        if (!showsDialog) return LayoutInflater.from(getActivity());
        dialog = new Dialog(getActivity());
        dialog.setOwnerActivity(getActivity());
        dialog.setOnDismissListener(this);
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    void viewCreated() {
        View view = ((Fragment) this).view;
        if (dialog != null && view != null) dialog.setContentView(view);
    }

    @Override
    void started() {
        if (dialog != null) dialog.show();
    }

    @Override
    void stopped() {
        if (dialog != null) dialog.hide();
    }

    @Override
    void viewDestroyed() {
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            dismissed = true;
            d.dismiss();
        }
    }
}
