/*
 * Dialog preference that stores an image location as a string. The dialog shows the current image
 * as a button. Tapping it or the gallery button asks the hosting context to start the system image
 * picker, and the chosen URI comes back through onActivityResult. The reset button restores the
 * default path. The path is kept in memory and persisted only when the positive button is pressed.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.DialogPreference;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.zaldetro.android.livewallpaper.commons.StringIds;

import java.io.InputStream;

/**
 * Preference dialog part used to select an image
 */
public class ImagePickerDialogPreference extends DialogPreference implements View.OnClickListener, ActivityResultListener {
  /** The default path of the image */
  private String defaultValue;
  /** The stored path of the image */
  private String imagePath;
  /** The view showing the image */
  private ImageButton imageButton;
  /** The view button to open the image picker */
  private ImageButton galleryButton;
  /** The button used to reset the image to default value */
  private Button resetButton;
  
  /**
   * Constructor
   * @param context The application context
   * @param attrs The preference attributes
   */
  public ImagePickerDialogPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // The default may be a string resource reference or literal text; -1 means no resource was
    // given, so the raw attribute text is used instead.
    int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "defaultValue", -1);
    
    if (res != -1) {
      defaultValue = context.getString(res);
    } else {
      defaultValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
    }
  }
  
  /**
   * Loads the image in image view
   */
  private void loadImage() {
    try {
      imageButton.setImageURI(Uri.parse(imagePath));
      // if the image can't be loaded by URI, load it from the default value
      if (imageButton.getDrawable() == null) {
        imagePath = defaultValue;
        try (InputStream asset = getContext().getAssets().open(imagePath.substring("file:///android_asset/".length()))) {
          imageButton.setImageDrawable(Drawable.createFromStream(asset, null));
        }
      }
    } catch (OutOfMemoryError e) {
      // Large images can exhaust memory; a toast reports it instead of the error propagating.
      Toast.makeText(getContext(), "Out Of Memory", Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      // ignore any error
    }
  }
  
  @Override
  public final void onActivityResult(Intent data, int resultCode) {
    Uri uri = null;
    // Only a successful result is read; a cancelled picker leaves uri null, so the current image
    // and path stay.
    if (resultCode == Activity.RESULT_OK) {
      uri = data.getData();
    }
    
    if (uri != null) {
      imageButton.setImageURI(uri);
      imagePath = uri.toString();
    }
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    super.onClick(dialog, which);
    // Only the positive button persists, so cancelling leaves the stored value unchanged even if
    // imagePath changed in memory.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      if (this.shouldPersist()) {
        persistString(imagePath);
      }
    }
  }
  
  @Override
  public void onClick(View v) {
    if (v == imageButton || v == galleryButton) {
      // The context is cast to ActivityLauncher, so a host context that does not implement it
      // fails with ClassCastException on tap.
      Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      ((ActivityLauncher) getContext()).startForResult(i, this);
    } else if (v == resetButton) {
      imagePath = defaultValue;
      loadImage();
    }
  }
  
  @Override
  protected View onCreateDialogView() {
    LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    LayoutParams rowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    LayoutParams fullSizeButtonParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    params.weight = 1;
    rowParams.weight = 1;
    // The weights give the image ten shares of the height against one for the button row.
    fullSizeButtonParams.weight = 10;
    
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(6, 6, 6, 6);
    // The persisted path is re-read each time the dialog is built, so a choice abandoned by cancel
    // is not shown next time.
    imagePath = getPersistedString(defaultValue);
    
    this.imageButton = new ImageButton(getContext());
    imageButton.setScaleType(ScaleType.CENTER_INSIDE);
    imageButton.setOnClickListener(this);
    imageButton.setBackgroundColor(Color.TRANSPARENT);
    loadImage();
    layout.addView(imageButton, fullSizeButtonParams);
    
    LinearLayout buttonLayout = new LinearLayout(getContext());
    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    
    this.resetButton = new Button(getContext());
    resetButton.setText(StringIds.reset);
    resetButton.setOnClickListener(this);
    
    this.galleryButton = new ImageButton(getContext());
    galleryButton.setImageResource(android.R.drawable.ic_menu_gallery);
    galleryButton.setOnClickListener(this);
    buttonLayout.addView(galleryButton, params);
    buttonLayout.addView(resetButton, params);
    
    layout.addView(buttonLayout, rowParams);
    
    return layout;
  }
  
  @Override
  protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    super.onSetInitialValue(restorePersistedValue, defaultValue);
    if (restorePersistedValue) {
      // Both branches fall back to the default parsed from the attributes, not to the defaultValue
      // argument.
      this.imagePath = this.shouldPersist() ? this.getPersistedString(this.defaultValue) : this.defaultValue;
    } else {
      this.imagePath = this.defaultValue;
    }
  }
}
