package com.zaldetro.android.livewallpaper.icswallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zaldetro.android.livewallpaper.icswallpaper.bmp.BmpStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Operations to handle creating the wallpaper snapshot.
 */
public final class WallpaperCapture {

	/** Manage the build-in wallpaper API. */
	private WallpaperManager wallpaperManager;
	
	/** The context so we can display alerts. */
	private Context context;

	/** The camera to render from. */
	private OrthographicCamera camera;

	/** If the renderer is currently capturing the GL frame. */
	private boolean capturing = false;
	
	/** True when the screenshot is available and needs to be stored. */
	private boolean screenshotReady = false;

	/** The generated screenshot as a pixmap in memory. */
	private Pixmap pixmap;

	/**
	 * Remaining width and height of the wallpaper pixmap that still have to be
	 * captured.
	 */
	private int remainingX, remainingY;
	
	/** Width and height of the last OpenGL display port. */
	private int lastWidth, lastHeight;
	
	/** Scaling factor between OpenGL units and pixel on screen. */
	private float unitScale;

	/**
	 * If we're in the middle of creating a wallpaper screenshot, the effects
	 * need to be paused.
	 */
	public final float zeroWhileCapturing(final float delta) {
		if (capturing) {
			return 0;
		}

		return delta;
	}

	public final void beginCapture(final Context context, final OrthographicCamera camera,
                                 final float[] clearColor) {
		// Calls made while a capture is running are ignored. The pixmap takes the wallpaper
		// manager's desired minimum size.
		if (!capturing) {
			this.context = context;
			wallpaperManager = WallpaperManager.getInstance(context);
			this.camera = camera;

			pixmap = new Pixmap(wallpaperManager.getDesiredMinimumWidth(), wallpaperManager
              .getDesiredMinimumHeight(), Pixmap.Format.RGBA8888);
			pixmap.setColor(clearColor[0], clearColor[1], clearColor[2], 1);
			pixmap.fill();
			unitScale = camera.viewportHeight / Gdx.graphics.getHeight();

			if (ICSWallpaper.DEBUG) {
				Log.i(getClass().getSimpleName(), "WallpaperDim: "
						+ wallpaperManager.getDesiredMinimumWidth() + "/"
						+ wallpaperManager.getDesiredMinimumHeight());
				Log.i(getClass().getSimpleName(), "cameraPos: " + camera.position);
				Log.i(getClass().getSimpleName(), "cameraViewPort: " + camera.viewportWidth
						+ "/" + camera.viewportHeight);
				Log.i(getClass().getSimpleName(), "cameraZoom: " + camera.zoom);
				Log.i(getClass().getSimpleName(), "view: "
						+ Gdx.graphics.getWidth() + "/" + Gdx.graphics.getHeight());
				Log.i(getClass().getSimpleName(), "scale: "
						+ (Gdx.graphics.getWidth() / camera.viewportWidth) + " / "
						+ (Gdx.graphics.getHeight() / camera.viewportHeight));
			}
			capturing = true;
		}
	}

	/** Update the camera position according to the current capturing working state. */
	public final boolean updateCameraOffset() {
		if (capturing) {
			// A row of tiles ends when remainingX reaches zero in finishCapture. Resetting it here
			// starts the next row.
			if (remainingX <= 0 || lastWidth != Gdx.graphics.getWidth()) {
				remainingX = pixmap.getWidth();
			}
			if (remainingY <= 0 || lastWidth != Gdx.graphics.getWidth()) {
				remainingY = pixmap.getHeight();
				lastHeight = Gdx.graphics.getHeight();
				lastWidth = Gdx.graphics.getWidth();
			}

			// The offset is the part already captured. With a 1440-wide pixmap and a 720-wide
			// view, the tiles start at 0 and then at 720.
			int offsetX = pixmap.getWidth() - remainingX;
			int offsetY = pixmap.getHeight() - remainingY;

			// The tile's centre relative to the pixmap's centre, in camera units. With offset 0
			// that is (0 - 720 + 360) * unitScale.
			camera.position.x = (offsetX - pixmap.getWidth() / 2f + lastWidth / 2f) * unitScale;
			camera.position.y = (offsetY - pixmap.getHeight() / 2f + lastHeight / 2f) * unitScale;
			camera.update();
			
			// finishCapture reads pixels only after this has run for the frame.
			screenshotReady = true;
			
			return true;
		}
		
		return false;
	}
	
	/** Copy the current display port over into the snapshot. */
	public final void finishCapture() {
		if (screenshotReady) {
			int dstWidth = Gdx.graphics.getWidth();
			int dstHeight = Gdx.graphics.getHeight();

			Pixmap snapshot = new Pixmap(dstWidth, dstHeight,
					Pixmap.Format.RGBA8888);
			ByteBuffer buf = snapshot.getPixels();

			Gdx.gl.glReadPixels(0, 0, dstWidth, dstHeight,
					GL20.GL_RGBA,
					GL20.GL_UNSIGNED_BYTE, buf);

			// flip y screen
			int srcRowLength = dstWidth * 4;
			// This holds the whole image. GL returns rows bottom-up, so each row from the bottom
			// is copied to the matching row from the top.
			byte[] rowBuf = new byte[dstWidth * dstHeight * 4];
			for (int y = 0; y < dstHeight; y++) {
				((Buffer) buf).position((dstHeight - y - 1) * srcRowLength);
				buf.get(rowBuf, y * srcRowLength, srcRowLength);
			}
			((Buffer) buf).clear();
			buf.put(rowBuf);

			int offsetX = pixmap.getWidth() - remainingX;
			int offsetY = pixmap.getHeight() - remainingY;

			pixmap.drawPixmap(snapshot, offsetX, offsetY);

			// Each tile uses up one view width. Once a row is used up, one view height is taken as
			// well.
			remainingX -= lastWidth;
			snapshot.dispose();
			
			if (remainingX <= 0) {
				remainingY -= lastHeight;
			}

			// The wallpaper is set only after every tile is copied. The pixmap is encoded as a
			// bitmap stream and decoded by Android.
			if (remainingX <= 0 && remainingY <= 0) {
				try {
					InputStream bis = new BufferedInputStream(new BmpStream(pixmap));

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					Bitmap bmp = BitmapFactory.decodeStream(bis, null, options);
					bis.close();

					if (bmp != null) {
						wallpaperManager.setBitmap(bmp);
					} else {
						// A failed decode still ends the capture below.
						Toast.makeText(context, "Screenshot could not be created.",
								Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					throw new GdxRuntimeException("Error converting PNG"
							+ e.getStackTrace());
				}

				pixmap.dispose();
				capturing = false;
				screenshotReady = false;
			}
		}
	}
}
