package com.dallador.herswep.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class ViewUtils {

    /** Shows the text in a Snackbar on the view, or on the activity's content when there is none. */
    public static void showSnackBar(Activity activity, View view, String text) {
        Snackbar.make(view != null ? view : activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }
}
