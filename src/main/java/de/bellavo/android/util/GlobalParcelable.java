package de.bellavo.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Lets a config travel in a Bundle as a Parcelable. The configs hold data objects and other
 * configs, so the object itself is not flattened: the parcel carries its index in a registry of
 * this process, and reading it back gives the same instance. Has no instance fields, so Gson sees
 * nothing of it.
 */
public abstract class GlobalParcelable implements Parcelable {

	/**
	 * The position in this list is what a parcel carries. Entries stay for the life of the
	 * process, so a parcel can be read back any number of times.
	 */
	private static final ArrayList<GlobalParcelable> parcelled = new ArrayList<GlobalParcelable>();

	public static final Parcelable.Creator<GlobalParcelable> CREATOR = new Parcelable.Creator<GlobalParcelable>() {
		@Override
		public GlobalParcelable createFromParcel(Parcel source) {
			synchronized (parcelled) {
				// The index must come from writeToParcel in this same process, since only this
				// process's list holds the instance.
				return parcelled.get(source.readInt());
			}
		}

		@Override
		public GlobalParcelable[] newArray(int size) {
			return new GlobalParcelable[size];
		}
	};

	public GlobalParcelable() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Search and append happen under the same lock that createFromParcel takes, so two threads
		// cannot give one instance two indexes.
		synchronized (parcelled) {
			// An instance parcelled again keeps its first index.
			int index = -1;
			for (int i = 0; i < parcelled.size() && index < 0; i++) {
				// Identity, not equals: two equal configs still get indexes of their own.
				if (parcelled.get(i) == this) {
					index = i;
				}
			}
			if (index < 0) {
				index = parcelled.size();
				parcelled.add(this);
			}
			dest.writeInt(index);
		}
	}
}
