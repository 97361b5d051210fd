/*
 * Dialog preference that only shows a message. The message is parsed as HTML at construction, and
 * its links become tappable once the dialog is shown. The negative button is hidden, and a missing
 * dialog title falls back to the preference title.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class TextDialogPreference extends DialogPreference {
  public TextDialogPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A dialog message must be given in the attributes, since a null message would throw here.
    this.setDialogMessage(Html.fromHtml(this.getDialogMessage().toString()));
  }
  
  @Override
  public CharSequence getDialogTitle() {
    CharSequence title = super.getDialogTitle();
    return title == null ? getTitle() : title;
  }
  
  @Override
  protected void showDialog(Bundle state) {
    // The dialog's views exist only after the super call, so the lookups below must follow it.
    super.showDialog(state);
    ((TextView) getDialog().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    Button negativeButton = (Button) getDialog().findViewById(android.R.id.button2);
    if (negativeButton != null) {
      negativeButton.setVisibility(View.GONE);
    }
  }
}
