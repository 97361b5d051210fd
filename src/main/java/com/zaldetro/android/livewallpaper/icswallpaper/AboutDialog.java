/*
 * Text dialog preference whose summary joins the app name, a version label and the package's
 * version name with spaces; the version comes from ICSWallpaperService.getVersionName and is empty
 * if the package is not found.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldetro.android.livewallpaper.commons.preference.TextDialogPreference;

public class AboutDialog extends TextDialogPreference {
    public AboutDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSummary((new StringBuilder()).append(context.getString(StringIds.appName)).append(" ").append(context.getString(StringIds.versionLabel))
                .append(" ").append(ICSWallpaperService.getVersionName(context)).toString());
    }
}
