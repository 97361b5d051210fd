package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its
 * method signatures, so WallpaperManager can't load on SDK 35 without it. Nothing calls it here.
 */
public final class WallpaperDescription {
}
