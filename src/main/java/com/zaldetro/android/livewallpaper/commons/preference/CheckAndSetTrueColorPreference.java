/*
 * A list preference for the wallpaper's color depth (values "8888", "888" or "565") that asks for
 * confirmation before showing its list and checks a deeper mode before keeping it. onClick shows a
 * warning dialog whose yes button is handled by ConfirmClickListener; the list itself opens only
 * through showListDialog and openListDialog. After the list closes with a choice, onDialogClosed
 * launches ConfigChecker for "8888" or "888" and waits for the reply. onActivityResult either
 * applies the bundled wallpaper or drops the value back to "565" and shows an unsupported-mode
 * alert.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.ListPreference;
import android.text.Html;
import android.util.AttributeSet;

import com.zaldetro.android.livewallpaper.commons.DrawableIds;
import com.zaldetro.android.livewallpaper.commons.StringIds;

import java.io.IOException;
import java.util.ArrayList;

public class CheckAndSetTrueColorPreference extends ListPreference implements ActivityResultListener {
    public CheckAndSetTrueColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks ConfigChecker whether the requested color config works; the reply arrives in
     * onActivityResult. The context must be an ActivityLauncher, or the cast throws ClassCastException.
     */
    private final void startConfigCheck(int alpha) {
        Intent configChecker = new Intent();
        configChecker.setClass(getContext(), com.zaldetro.android.livewallpaper.commons.preference.ConfigChecker.class);
        configChecker.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Six values in fixed positions: 8 at indexes 0 to 2, the caller's alpha at 3, then 16 and
        // 0, so a "8888" request sends 8,8,8,8,16,0.
        ArrayList rgba = new ArrayList(6);
        rgba.add(0, 8);
        rgba.add(1, 8);
        rgba.add(2, 8);
        rgba.add(3, alpha);
        rgba.add(4, 16);
        rgba.add(5, 0);
        configChecker.putExtra("rgba", rgba);
        ((ActivityLauncher) getContext()).startForResult(configChecker, this);
    }

    // Lets the confirmation listener open the list dialog through the superclass.
    static void showListDialog(CheckAndSetTrueColorPreference preference) {
        preference.openListDialog();
    }

    @Override
    public final void onActivityResult(Intent intent, int result) {
        if (result == Activity.RESULT_OK) {
            try {
                getContext().setWallpaper(BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.wallpaper));
            } catch (IOException e) {
                try {
                    // If applying the bitmap fails, the wallpaper is cleared instead; a failure
                    // there is only printed.
                    getContext().clearWallpaper();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // Any result other than RESULT_OK, including a cancelled check, falls back to "565",
            // which needs no check, so a deep mode is kept only after a successful check.
            setValue("565");
            new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(android.R.string.dialog_alert_title).setMessage(StringIds.unsupportedMessage).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    protected void onClick() {
        // Overriding onClick keeps the list from opening directly; it opens only through
        // openListDialog once the user confirms.
        new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(android.R.string.dialog_alert_title).setMessage(Html.fromHtml(getContext().getString(StringIds.confirmMessage))).setPositiveButton(
                android.R.string.yes, new ConfirmClickListener(this)).setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The superclass stores the selection on a positive close, so getValue below already
        // returns the newly chosen entry.
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // A value that is not numeric makes parseInt throw NumberFormatException; other
            // numbers match no case and do nothing.
            switch (Integer.parseInt(getValue())) {
                case 8888:
                    // Requested 32 bit
                    startConfigCheck(8);
                    break;
                case 888:
                    // Requested 24 bit
                    startConfigCheck(0);
                    break;
                case 565:
                    // Requested 16 bit, do nothing
                    break;
            }
        }
    }

    private void openListDialog() {
        // Calling the superclass skips the confirmation override above and opens the list dialog
        // itself.
        super.onClick();
    }
}
