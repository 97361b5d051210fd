/*
 * Preference screen for the wallpaper. onCreate loads the layout and preference XML and wires
 * click handling for the style-reset and master preferences. It then either starts a license check
 * or, for package names ending in .lite, adjusts one category and shows the bundled news page. A
 * style reset clears stored style files through StyleManager and restarts the activity, asking
 * first when a custom style file exists. startForResult pairs each request code with the listener
 * that later receives onActivityResult.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.zaldetro.android.livewallpaper.commons.WebViewDialog;
import com.zaldetro.android.livewallpaper.commons.preference.ActivityLauncher;
import com.zaldetro.android.livewallpaper.commons.preference.ActivityResultListener;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class ICSWPreferenceActivity extends PreferenceActivity
        implements android.preference.Preference.OnPreferenceClickListener, LicenseCheckerCallback, ActivityLauncher {
    // Salt for the license cache obfuscator; replace with an app-specific random value
    private final byte obfuscationSalt[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Compared by identity in onPreferenceClick to pick the reset flow.
     */
    private Preference stylesPreference;
    private CheckBoxPreference masterPreference;
    private LicenseChecker licenseChecker;
    /**
     * Maps each request code to its waiting ActivityResultListener; an entry is removed once its
     * result is delivered.
     */
    private Map pendingResults;
    /**
     * Incremented before each use, so the first request code is 1.
     */
    private int requestCounter;

    public ICSWPreferenceActivity() {
        requestCounter = 0;
        pendingResults = new LinkedHashMap();
    }

    /**
     * Opens the news page packaged in the app's assets.
     */
    private void showNewsDialog() {
        (new WebViewDialog(this, "file:///android_asset/html/news.html")).show();
    }

    /**
     * Enables the three dependent preferences exactly when the master box is checked and skips any
     * the screen lacks; masterPreference must be non-null here.
     */
    private void updatePreferenceStates() {
        boolean enabled = masterPreference.isChecked();
        Preference preference = findPreference(getString(StringIds.successKey));
        if (preference != null) {
            preference.setEnabled(enabled);
        }
        preference = findPreference(getString(StringIds.touchKey));
        if (preference != null) {
            preference.setEnabled(enabled);
        }
        preference = findPreference(getString(StringIds.speedTouchKey));
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }

    // 561: not licensed
    @Override
    public final void a(int i) {
        // Any other value does nothing; for this one a dialog is shown whose OK button finishes
        // the activity.
        if (i == 561) {
            try {
                AlertDialog alertdialog = (new AlertDialog.Builder(this)).create();
                alertdialog.setTitle(getString(StringIds.dialogTitle));
                alertdialog.setMessage(getString(StringIds.dialogMessage));
                alertdialog.setButton(getString(android.R.string.ok), new FinishActivityListener(this));
                alertdialog.setIcon(DrawableIds.iconId);
                alertdialog.show();
                return;
            } catch (Exception ex) {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(ICSWPreferenceActivity.class.getName(), (new StringBuilder()).append("Received result - ResultCode: ").append(resultCode).toString());
        // requestCode autoboxes to an Integer that matches the keys startForResult stores; a code
        // with no entry is only logged.
        if (pendingResults.containsKey(requestCode)) {
            Log.i(ICSWPreferenceActivity.class.getName(), (new StringBuilder()).append("ResultTakerClass: ").append(((ActivityResultListener) pendingResults.get(requestCode)).getClass().getName()).toString());
            ((ActivityResultListener) pendingResults.get(requestCode)).onActivityResult(data, resultCode);
            // Removing the entry after dispatch means each request code is handled once.
            pendingResults.remove(requestCode);
            return;
        } else {
            Log.e(ICSWPreferenceActivity.class.getName(), "No ResultTaker found!");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the screen, including a master preference that is not a
        // CheckBoxPreference, is logged and the activity is finished.
        try {
            Log.i(getClass().getName(), (new StringBuilder()).append(savedInstanceState).toString());
            setContentView(LayoutIds.preferencesLayout);
            addPreferencesFromResource(LayoutIds.preferencesXml);
            stylesPreference = findPreference(getString(StringIds.resetStylesKey));
            if (stylesPreference != null) {
                stylesPreference.setOnPreferenceClickListener(this);
            }
            masterPreference = (CheckBoxPreference) findPreference(getString(StringIds.masterKey));
            if (masterPreference != null) {
                masterPreference.setOnPreferenceClickListener(this);
                // Sets the enabled state of the dependent preferences from the saved master value.
                updatePreferenceStates();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
            finish();
        }
        // Only package names that do not end in .lite run the license check, and its outcome
        // arrives through this class's LicenseCheckerCallback methods.
        if (!getPackageName().endsWith(".lite")) {
            try {
                String androidId;
                androidId = Settings.Secure.getString(getContentResolver(), "android_id");
                licenseChecker = new LicenseChecker(this,
                        new ServerManagedPolicy(this, new AESObfuscator(obfuscationSalt, getPackageName(), androidId)),
                        getResources().getString(StringIds.licensePublicKey));
                licenseChecker.checkAccess(this);
                return;
            } catch (Exception exception1) {
                // A failure here is only logged, and the screen stays usable without a license
                // result.
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(exception1));
            }
        } else { // lite version
            // If the category exists and the other package is not installed, the category is
            // emptied and blanked and the news page follows. If that package is installed, the
            // method returns with no news page. Without the category, the news page is still
            // shown.
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(StringIds.categoryKey));
            if (category != null) {
                PackageManager pm = getPackageManager();
                PackageInfo pi = null;
                try {
                    // A missing package throws NameNotFoundException, which leaves pi null.
                    pi = pm.getPackageInfo("com.zaldetro.games.fruitpunch.android", 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (pi == null) {
                    category.removeAll();
                    category.setTitle("");
                    category.setSummary("");
                } else {
                    return;
                }
            }
            showNewsDialog();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        // The menu key opens the news page instead of the default key handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showNewsDialog();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // When customStyles.json exists in libGDX local storage, a non-cancelable dialog asks
        // first: Yes applies with an empty exclusion set, and No adds that file to the set before
        // applying. Without the file, the reset applies at once with the empty set.
        if (preference == stylesPreference) {
            StyleManager styleManager = new StyleManager(this, getPreferenceScreen().getSharedPreferences());
            HashSet exclude = new HashSet();
            if (Gdx.files.local("customStyles.json").exists()) {
                AlertDialog dialog = (new AlertDialog.Builder(this)).setMessage(
                        getResources().getString(StringIds.overwriteMessage))
                        .setNegativeButton(android.R.string.no, new ResetStylesListener(this, exclude, styleManager))
                        .setPositiveButton(android.R.string.yes, new ApplyStylesListener(this, styleManager, exclude))
                        .create();
                dialog.setCancelable(false);
                dialog.show();
            } else {
                applyAndRestart(styleManager, exclude);
            }
        } else if (preference == masterPreference) {
            // A CheckBoxPreference toggles in its own onClick before this listener runs, so
            // isChecked already gives the new state.
            updatePreferenceStates();
        }
        // Returning false lets the framework continue its default click handling.
        return false;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void startForResult(Intent intent, ActivityResultListener listener) {
        requestCounter = 1 + requestCounter;
        // The listener is stored before the activity starts, so a result for this code can find
        // it.
        pendingResults.put(requestCounter, listener);
        Log.i(getClass().getName(), (new StringBuilder()).append("Starting intent for result, RequestCode: ").append(requestCounter).append(" Intent: ")
                .append(intent).toString());
        startActivityForResult(intent, requestCounter);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Clears style files through StyleManager with the given exclusion set, then restarts this
     * screen with its own intent so every preference reloads. overridePendingTransition(0, 0)
     * around finish and FLAG_ACTIVITY_NO_ANIMATION keep the swap from animating.
     */
    protected final void applyAndRestart(StyleManager styleManager, HashSet exclude) {
        styleManager.clearFilesExcept(exclude);
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
