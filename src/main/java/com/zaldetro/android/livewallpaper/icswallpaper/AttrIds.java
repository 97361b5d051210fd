/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

public final class AttrIds {
}
