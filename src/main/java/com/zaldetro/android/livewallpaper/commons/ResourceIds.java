/*
 * Final class that has no members.
 */
package com.zaldetro.android.livewallpaper.commons;

public final class ResourceIds {
}
