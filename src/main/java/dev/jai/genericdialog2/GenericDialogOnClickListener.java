/*
 * Callback that receives the clicked View from a dialog.
 */
package dev.jai.genericdialog2;

import android.view.View;

public interface GenericDialogOnClickListener {
    void onClick(View v);
}
