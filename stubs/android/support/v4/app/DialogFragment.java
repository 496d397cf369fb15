// Stand-in for the Android support library: DialogFragment, under its real member names.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A fragment shown in its own {@link Dialog}: the dialog is made before onCreateView, holds the
 * fragment's view, shows when the fragment starts and is dismissed with it.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean showsDialog = true;
    private boolean dismissed;

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this).commit();
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) dialog.dismiss();
        FragmentManager manager = this.manager;
        if (manager != null) manager.beginTransaction().remove(this).commit();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean getShowsDialog() {
        return showsDialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Back, a touch outside or dialog.dismiss() closes the fragment too.
        if (d == dialog && !dismissed && state >= Fragment.VIEW_CREATED) dismiss();
    }

    @Override
    LayoutInflater layoutInflater() {
        showsDialog = containerId == 0;
        if (!showsDialog) return LayoutInflater.from(getActivity());
        dialog = new Dialog(getActivity());
        dialog.setOwnerActivity(getActivity());
        dialog.setOnDismissListener(this);
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    void viewCreated() {
        View view = this.view;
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
