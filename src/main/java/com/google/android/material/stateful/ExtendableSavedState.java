/*
 * Parcelable saved state that pairs the parent view state with a string-keyed map of Bundles.
 * writeToParcel flattens the map into a count, a key array and a Bundle array. The private Parcel
 * constructor reads those three back in the same order to rebuild the map. Both CREATOR
 * createFromParcel variants route to that constructor, and the one-argument form passes a null
 * loader.
 */
package com.google.android.material.stateful;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

/**
 * Saved state that carries a {@link Bundle} per key next to the parent state.
 */
public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
  /**
   * Keys and values keep matching index order, so keyAt(i) pairs with valueAt(i) when the map is
   * written out.
   */
  public final SimpleArrayMap<String, Bundle> extendableStates;
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
          new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
  	@Override
            public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
      return new ExtendableSavedState(parcel, loader);
    }

	@Override
            public ExtendableSavedState createFromParcel(Parcel parcel) {
      return new ExtendableSavedState(parcel, /* loader= */ null);
    }

	@Override
            public ExtendableSavedState[] newArray(int size) {
      return new ExtendableSavedState[size];
    }
  };

  private ExtendableSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);

    // Reads must mirror writeToParcel exactly: the size first, then the keys, then the Bundles;
    // with size 0 both arrays are empty and the map starts empty.
    int size = source.readInt();
    String[] keys = new String[size];
    source.readStringArray(keys);

    Bundle[] values = new Bundle[size];
    source.readTypedArray(values, Bundle.CREATOR);
    this.extendableStates = new SimpleArrayMap<>(size);

    for (int index = 0; index < size; index++) {
      // Entries are paired by index; a repeated key keeps only the later Bundle.
      extendableStates.put(keys[index], values[index]);
    }
  }

  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    this.extendableStates = new SimpleArrayMap<>();
  }
  
  @Override
  public String toString() {
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + extendableStates
        + "}";
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The parent state goes first because the Parcel constructor hands the stream to super before
    // it reads the map.
    super.writeToParcel(out, flags);
    int size = extendableStates.size();
    out.writeInt(size);

    String[] keys = new String[size];
    Bundle[] values = new Bundle[size];
    // For example, the map {a→b1, c→b2} is written as the count 2, the keys [a, c] and the values
    // [b1, b2].
    for (int index = 0; index < size; index++) {
      keys[index] = extendableStates.keyAt(index);
      values[index] = extendableStates.valueAt(index);
    }
    out.writeStringArray(keys);
    out.writeTypedArray(values, 0);
  }
}
