package dialogs;

import android.content.DialogInterface;

/**
 * The "no" of the clear dialogs (1 on bulletintrois, 2 on bulletintroismoy): closes the dialog
 * and leaves the fields as they are.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
