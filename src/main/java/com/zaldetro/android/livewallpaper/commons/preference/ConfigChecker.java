package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.widget.TableLayout;

import java.util.ArrayList;

/**
 * tests whether a requested GL buffer configuration can be used
 */

public class ConfigChecker extends Activity implements Thread.UncaughtExceptionHandler {

	/**
	 * Any uncaught exception during the check, as when no EGL config matches, counts as an
	 * incompatible buffer. The previous handler is restored and the activity finishes with
	 * RESULT_CANCELED.
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		Log.e(this.getClass().getName(), Log.getStackTraceString(ex));
        this.checkState = CheckStatus.fail;
        Log.e("ConfigCheck", "incompatible Buffer: " + ConfigChecker.this.rgbaValues.toString());
        Thread.setDefaultUncaughtExceptionHandler (ConfigChecker.this.previousHandler);
        ConfigChecker.this.setResult(RESULT_CANCELED, getIntent());
        ConfigChecker.this.finish();
	}

	Thread.UncaughtExceptionHandler previousHandler;
	ArrayList<Integer> rgbaValues = null;
	ArrayList<Integer> effectiveValues = new ArrayList<Integer>(6);
	CheckStatus checkState = CheckStatus.unchecked;
	private GLSurfaceView glView;

	/**
	 * Missing positions give 0, so [8, 8, 8] requests no alpha, depth or stencil bits.
	 */
	private static int valueAt(final ArrayList<Integer> values, final int position) {
		// may return default values, also if arguments were passed
		// but incomplete
		return values.size() - 1 >= position ? values.get(position) : 0;
	}

	// marks the check as passed and returns the result once
	void reportSuccess() {
		if (this.checkState != CheckStatus.success) {
			this.checkState = CheckStatus.success;
			Log.i("ConfigCheck", "Buffer checked: " + this.rgbaValues + ", got: " + this.effectiveValues);
			Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
			// The effective values are returned under "effective", with RESULT_OK.
			this.getIntent().putExtra("effective", this.effectiveValues);
			this.setResult(RESULT_OK, this.getIntent());
			this.finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// will quit the activity, if the requested buffersetting is incompatible
		// and the result will be set accordingly
		super.onCreate(savedInstanceState);
		this.rgbaValues = this.getIntent().getIntegerArrayListExtra("rgba");
		// Without an "rgba" extra the activity backs out before installing the handler.
		if (this.rgbaValues == null) {
            Log.e("ConfigCheck", "No Buffersettings to test received");
			super.onBackPressed();
			return;
		}

		// The previous handler is saved so both the success and the failure paths can restore it.
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		this.glView = new GLSurfaceView(this);

		// The order is red, green, blue, alpha, depth, stencil.
		this.glView.setEGLConfigChooser(
		   valueAt(this.rgbaValues, 0),
		   valueAt(this.rgbaValues, 1),
		   valueAt(this.rgbaValues, 2),
		   valueAt(this.rgbaValues, 3),
		   valueAt(this.rgbaValues, 4),
		   valueAt(this.rgbaValues, 5));

		Log.i("ConfigCheck", "testing Buffer: " + this.rgbaValues.toString());

		this.glView.setRenderer(new ConfigCheckRenderer(this));

		// The GL surface is only 1×1; it exists to run the config, not to show anything.
		final android.widget.TableLayout.LayoutParams params = new TableLayout.LayoutParams(1, 1);
		this.setContentView(this.glView, params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView must be told of pause and resume so it stops and restarts its GL thread.
		this.glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.glView.onResume();
	}

}
