/*
 * Reads serialized objects and checks each class descriptor's serialVersionUID against four known
 * values, swapping in the descriptor of a matching local settings class so those saved objects can
 * still be read. PrefsBase.loadObject reads every saved object through this stream. Descriptors
 * with any other UID pass through unchanged.
 */
package com.zaldetro.android.livewallpaper.commons;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Old versions have installed_versionUid that does not match.
 * Fix it manually.
 *
 */
public final class CompatObjectInputStream extends ObjectInputStream {
	/**
	 * Static flag shared by all instances; readClassDescriptor sets it to true whenever it meets
	 * one of the known UIDs.
	 */
	public static boolean remapEnabled = true;

	public CompatObjectInputStream(final InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException,
			ClassNotFoundException {
		final ObjectStreamClass ret = super.readClassDescriptor();

		final long installed_version = ret.getSerialVersionUID();

		Log.i(this.getClass().getSimpleName(), "ClassName: " + ret.getName()
				+ ", SUID: " + ret.getSerialVersionUID());

		String builtin_classname = null;

		// Each UID pair maps to one local class name; a UID outside both pairs leaves
		// builtin_classname null, and the descriptor is returned as read.
		if (installed_version == 8775069282318508938L || installed_version == -7012310763526906679L) {
				// backwards compatible two layer config object
				builtin_classname = "com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration";
				remapEnabled = true;
		}

		if (installed_version == -1275041539787464773L || installed_version == -614610745529221190L) {
				// backwards compatible single layer config
				builtin_classname = "com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectConfiguration";
				remapEnabled = true;
		}
		if (builtin_classname != null) {
			Class<?> c;
			try {
				c = Class.forName(builtin_classname);
			} catch (final ClassNotFoundException e) {
				Log.e(this.getClass().getSimpleName(), "No local class for " + ret.getName(), e);;
				return ret;
			}
			ObjectStreamClass local = ObjectStreamClass.lookup(c);

			if (local != null) {
				final long builtin_version = local.getSerialVersionUID();
				// When the UIDs already match, no swap is needed and the stream's descriptor is
				// kept.
				if (installed_version == builtin_version) {
					return ret;
				}
				else {
					Log.e(this.getClass().getSimpleName(), "local serialVersionUID = " + builtin_version + " stream serialVersionUID = " + installed_version);
				}
			}
			else {
				local = ret;
			}
		// The local descriptor carries the local class's UID, so the UID check that would
		// otherwise throw InvalidClassException passes; if lookup gave null, local holds ret
		// instead.
		return local;
		}
	return ret;
}
}
