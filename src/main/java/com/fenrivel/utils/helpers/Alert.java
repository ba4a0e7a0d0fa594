/*
 * Shows a light-themed modal dialog with one button that runs the given action.
 */
package com.fenrivel.utils.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alert {
  public static void show(String title, String message, String button, final Runnable action, Context context) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

    alertDialogBuilder.setTitle(title);
    // Not cancelable, so back presses and outside taps do nothing and the button is the only way
    // out. A null action throws when the button is clicked.
    alertDialogBuilder
      .setMessage(message)
      .setCancelable(false)
      .setPositiveButton(button,new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int id) {
          action.run();
        }
      });

    AlertDialog alertDialog = alertDialogBuilder.create();

    alertDialog.show();
  }
}
