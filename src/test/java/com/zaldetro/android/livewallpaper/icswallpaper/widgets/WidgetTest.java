/*
 * Tests the home-screen widget and StyleChangeService under Robolectric. run() starts the service
 * with an intent carrying one action string and delivers one start command. nextActivity() reads
 * the class of the next activity the app started. One test clicks every widget button and checks
 * the service intent each sends. Another makes ICSWallpaperService the live wallpaper, then walks
 * RANDOM, CUSTOM, PAUSE, SAVE and EDIT, checking preferences, a toast and started activities. The
 * last runs EDIT without that step and expects a prompt to set the wallpaper first.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivity;
import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaperService;
import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperDriver;
import com.zaldetro.android.livewallpaper.icswallpaper.info.OpenSetWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.SaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void run(String action) {
		// create() and then startCommand with flags 0 and start id 1, so the service handles the
		// intent once.
		Robolectric.buildService(StyleChangeService.class, new Intent(app, StyleChangeService.class).setAction(action)).create().startCommand(0, 1);
	}

	private String nextActivity() {
		// Each call takes the next started activity, so successive calls see activities in the
		// order they were started.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachWidgetButtonStartsTheServiceWithItsAction() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget builds an instance from widget_layout, and getViewFor gives its view so the
		// buttons can be clicked.
		View widget = widgets.getViewFor(widgets.createWidget(MyWidgetProvider.class, LayoutIds.widget_layout));
		// Parallel arrays: button i must send actions[i].
		int[] buttons = {ViewIds.random_button, ViewIds.custom_button, ViewIds.pause_button, ViewIds.save_button, ViewIds.edit_button};
		String[] actions = {"RANDOM", "CUSTOM", "PAUSE", "SAVE", "EDIT"};
		for (int i = 0; i < buttons.length; i++) {
			TextView button = widget.findViewById(buttons[i]);
			assertTrue(button.getText().length() > 0);
			button.performClick();
			// Each click is checked right after it, so the intent taken here is the one that click
			// sent.
			Intent sent = shadowOf(app).getNextStartedService();
			assertEquals(StyleChangeService.class.getName(), sent.getComponent().getClassName());
			assertEquals(actions[i], sent.getAction());
		}
	}

	@Test
	public void actionsRunWhenThisIsTheLiveWallpaper() throws Exception {
		WallpaperDriver.start();
		// Granted first so that setWallpaperComponent can make this service the live wallpaper.
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ICSWallpaperService.class));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		StyleManager styles = new StyleManager(app);
		String style = styles.getSelectedStyle();
		// No effect is saved for the selected style until RANDOM runs; the next check shows that
		// RANDOM saves one.
		assertNull(styles.loadEffect(style));

		run("RANDOM");
		Map saved = styles.loadEffect(style);
		assertNotNull(saved);

		// Two custom styles with the same effect give CUSTOM more than one to choose from.
		styles.saveCustomStyle("A", style, saved);
		styles.saveCustomStyle("B", style, saved);
		run("CUSTOM");
		// After CUSTOM the stored index is 1; it reads as 0 if the key is absent.
		assertEquals(1, prefs.getInt(app.getString(StringIds.customStyleIndexKey), 0));

		run("PAUSE");
		assertEquals(app.getString(StringIds.pause_toast), ShadowToast.getTextOfLatestToast());
		// the changed preference is what makes the wallpaper reload
		assertTrue(prefs.contains(app.getString(StringIds.randomValueKey)));

		run("SAVE");
		// SAVE opens SaveActivity and EDIT opens the preference screen.
		assertEquals(SaveActivity.class.getName(), nextActivity());
		run("EDIT");
		assertEquals(ICSWPreferenceActivity.class.getName(), nextActivity());
	}

	@Test
	public void otherwiseAsksToSetThisWallpaperFirst() {
		run("EDIT");
		// Without the live wallpaper set, EDIT shows a toast and opens OpenSetWallpaper instead of
		// the preference screen.
		assertEquals(app.getString(StringIds.set_wallpaper_first), ShadowToast.getTextOfLatestToast());
		assertEquals(OpenSetWallpaper.class.getName(), nextActivity());
	}
}
