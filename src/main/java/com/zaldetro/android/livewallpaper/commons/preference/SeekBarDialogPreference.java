package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preference used to select a value using a seek bar
 */
public class SeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
  /** The default value */
  private int defaultValue;
  /** The max value */
  private int maxValue;
  /** The stored value */
  private int value = 0;
  /** The unit, if specified */
  private String unit;
  /** The application context */
  private Context context;
  /** The seek bar */
  private SeekBar seekBar;
  /** The text view with message */
  private TextView messageView;
  /** The text view with current value */
  private TextView valueView;
  
  /**
   * Constructor
   * @param context The application context
   * @param attrs The preference attributes
   */
  public SeekBarDialogPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // android:text holds a unit suffix appended to the shown number, for example "50%".
    this.unit = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
    defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
    // Defaults are 0 when android:defaultValue is missing and 100 when android:max is missing.
    maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
  }
  
  @Override
  protected void onBindDialogView(View v) {
    super.onBindDialogView(v);
    seekBar.setMax(maxValue);
    // Applied on every bind, so reopening the dialog shows the current value.
    seekBar.setProgress(value);
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    super.onClick(dialog, which);
    if (which == DialogInterface.BUTTON_POSITIVE) {
      if (this.shouldPersist()) {
        // value follows every seek bar move, but only OK persists it.
        this.persistInt(value);
      }
    }
  }
  
  @Override
  protected View onCreateDialogView() {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(6, 6, 6, 6);
    messageView = new TextView(context);
    messageView.setText(this.getDialogMessage());
    layout.addView(messageView);
    
    valueView = new TextView(context);
    valueView.setGravity(Gravity.CENTER_HORIZONTAL);
    valueView.setTextSize(32);
    layout.addView(valueView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    
    seekBar = new SeekBar(context);
    seekBar.setOnSeekBarChangeListener(this);
    layout.addView(seekBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    seekBar.setMax(maxValue);
    // Reloads the stored value each time the dialog is built, which drops unsaved moves. setMax
    // must run first so setProgress is not clamped to the old maximum.
    onSetInitialValue(true, defaultValue);
    // setProgress calls back only on a change, so a value of 0 would leave the label empty.
    valueView.setText(unit == null ? String.valueOf(value) : value + unit);
    seekBar.setProgress(value);
    return layout;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    String t = String.valueOf(progress);
    valueView.setText(((unit == null) ? t : t + unit));
    
    this.value = progress;
    if (this.seekBar != null) {
      this.seekBar.setProgress(progress);
    }
    // The change listener sees every intermediate value before OK. Its return value is ignored, so
    // a rejected value is still kept.
    callChangeListener(progress);
  }
  
  @Override
  protected void onSetInitialValue(boolean restore, Object defaultValue) {
    super.onSetInitialValue(restore, defaultValue);
    if (restore) {
      // With persistence off, the value starts at 0 rather than the XML default.
      this.value = this.shouldPersist() ? this.getPersistedInt(this.defaultValue) : 0;
    } else {
      this.value = (Integer) defaultValue;
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Do nothing
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Do nothing
  }
}
