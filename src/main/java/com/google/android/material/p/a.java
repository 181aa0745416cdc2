package com.google.android.material.p;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

/**
 * Saved state that carries a {@link Bundle} per key next to the parent state.
 */
public class a extends androidx.customview.view.AbsSavedState {
  /**
   * Entries are written and read back as two parallel arrays, keys and Bundles, matched by index.
   */
  public final SimpleArrayMap<String, Bundle> a;
  public static final Parcelable.Creator<a> CREATOR =
          new Parcelable.ClassLoaderCreator<a>() {
  	@Override
            public a createFromParcel(Parcel parcel, ClassLoader loader) {
      return new a(parcel, loader);
    }

	@Override
            public a createFromParcel(Parcel parcel) {
      // Without a loader argument, null is passed on to the parent state's constructor.
      return new a(parcel, /* loader= */ null);
    }

	@Override
            public a[] newArray(int size) {
      return new a[size];
    }
  };

  /**
   * The read order must match writeToParcel exactly: parent state, count, key array, Bundle array.
   */
  private a(Parcel source, ClassLoader loader) {
    super(source, loader);

    int size = source.readInt();
    // readStringArray needs an array whose length equals the count written, so both arrays are
    // sized from that count first.
    String[] keys = new String[size];
    source.readStringArray(keys);

    Bundle[] values = new Bundle[size];
    source.readTypedArray(values, Bundle.CREATOR);
    this.a = new SimpleArrayMap<>(size);

    for (int index = 0; index < size; index++) {
      a.put(keys[index], values[index]);
    }
  }

  public a(Parcelable superState) {
    super(superState);
    this.a = new SimpleArrayMap<>();
  }
  
  @Override
  public String toString() {
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + a
        + "}";
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    // The count goes first so the reader can size both arrays before reading them.
    int size = a.size();
    out.writeInt(size);

    String[] keys = new String[size];
    Bundle[] values = new Bundle[size];
    for (int index = 0; index < size; index++) {
      keys[index] = a.keyAt(index);
      values[index] = a.valueAt(index);
    }
    out.writeStringArray(keys);
    out.writeTypedArray(values, 0);
  }
}
