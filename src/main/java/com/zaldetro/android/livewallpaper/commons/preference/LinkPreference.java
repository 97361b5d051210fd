/*
 * Preference row that opens a web link. The URL comes from the android:defaultValue attribute, as
 * a string resource or literal text. A click fires an ACTION_VIEW intent for it. The row's title
 * is tinted with getLinkColor, which subclasses may override.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LinkPreference extends Preference {
  private String url;
  
  public LinkPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "defaultValue", -1);
    if (res != -1) {
      url = context.getString(res);
    } else {
      url = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
    }
  }
  
  public final String getUrl() {
    return url;
  }
  
  protected int getLinkColor() {
    return Color.rgb(245, 0, 80);
  }
  
  @Override
  protected void onClick() {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    getContext().startActivity(intent);
  }
  
  @Override
  protected View onCreateView(ViewGroup parent) {
    View view = super.onCreateView(parent);
    
    TextView textView = (TextView) view.findViewById(android.R.id.title);
    if (textView != null) {
      int color = getLinkColor();
      // Returning -1 keeps the theme's title color; since -1 is opaque white, white itself cannot
      // be chosen as a tint.
      if (color != -1) {
        textView.setTextColor(color);
      }
    }
    return view;
  }
}
