/* Stand-in for the obfuscated android.support.v7.app.AlertDialog (b_2) and its Builder (a_2): a
   platform android.app.AlertDialog, built like android.support.v7.app.AlertDialog. */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class b_2 extends android.app.AlertDialog {

    protected b_2(Context context) {
        super(context);
    }

    /** Builder. */
    public static class a_2 {

        private final b_2 dialog;

        public a_2(Context context) {
            dialog = new b_2(context);
        }

        /** setMessage. */
        public a_2 b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** setPositiveButton. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** setPositiveButton. */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            return a(dialog.getContext().getText(textId), listener);
        }

        /** setNegativeButton. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** create. */
        public b_2 b() {
            return dialog;
        }

        /** show. */
        public b_2 c() {
            dialog.show();
            return dialog;
        }
    }
}
