/*
 * Callback interface whose one method receives the clicked View.
 */
package com.ralvonia.interfaces;

import android.view.View;

public interface MessageDialogListener {

    void onClick(View item);
}
