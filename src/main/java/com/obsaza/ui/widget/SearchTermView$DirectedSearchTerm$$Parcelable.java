/*
 * Serializes a DirectedSearchTerm to an Android Parcel and rebuilds it, so the term can travel as
 * a Parcelable. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand off
 * to the static write and read methods. A caller can also call write and read directly with a
 * shared collection, which keeps object identity across a larger graph. The first time an instance
 * appears, it is written as a new key followed by its four fields. Later appearances write only
 * the key, and read resolves that key back to the same object.
 */
package com.obsaza.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchTermView$DirectedSearchTerm$$Parcelable
    implements Parcelable, ParcelWrapper<SearchTermView.DirectedSearchTerm> {

  private SearchTermView.DirectedSearchTerm directedSearchTerm;

  public SearchTermView$DirectedSearchTerm$$Parcelable(SearchTermView.DirectedSearchTerm directedSearchTerm$$2) {
    this.directedSearchTerm = directedSearchTerm$$2;
  }

  @Override
  public SearchTermView.DirectedSearchTerm getParcel() {
    return directedSearchTerm;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    SearchTermView$DirectedSearchTerm$$Parcelable.write(directedSearchTerm, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(SearchTermView.DirectedSearchTerm directedSearchTerm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // A result of -1 means this instance has not been written with this collection yet, so the
    // full record follows. Any other value is a back-reference, and only that key is written.
    int identity$$1 = identity$$0.getKey(directedSearchTerm$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identity$$0.put(directedSearchTerm$$1));
      // The write order here (field, fieldLabel, term, exact flag) must match the read order in
      // read exactly, or the strings land in the wrong properties.
      parcel$$1.writeString(directedSearchTerm$$1.getField());
      parcel$$1.writeString(directedSearchTerm$$1.getFieldLabel());
      parcel$$1.writeString(directedSearchTerm$$1.getTerm());
      // The flag is written as 1 or 0. read treats only the value 1 as true.
      parcel$$1.writeInt(directedSearchTerm$$1.getIsExact() ?1 :0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static SearchTermView.DirectedSearchTerm read(Parcel parcel$$2, IdentityCollection identity$$2) {
    SearchTermView.DirectedSearchTerm directedSearchTerm$$0;
    int identity$$3 = parcel$$2.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved key belongs to an object still being built higher up the call stack, so a
      // reference to it is a cycle that cannot be resolved.
      if (identity$$2.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      directedSearchTerm$$0 = (SearchTermView.DirectedSearchTerm) identity$$2.get(identity$$3);
    } else {
      int currentIdentity$$0 = identity$$2.reserve();
      String field$$0 = parcel$$2.readString();
      String fieldLabel$$0 = parcel$$2.readString();
      String term$$0 = parcel$$2.readString();
      boolean isExact$$0 = parcel$$2.readInt() == 1;
      directedSearchTerm$$0 = new SearchTermView.DirectedSearchTerm(field$$0 , fieldLabel$$0 , term$$0 , isExact$$0 );
      // The object is registered under both the reserved slot and the key from the stream, so any
      // later back-reference carrying that key returns this same object.
      identity$$2.put(currentIdentity$$0, directedSearchTerm$$0);
      identity$$2.put(identity$$3, directedSearchTerm$$0);
    }
    return directedSearchTerm$$0;
  }

  public static final Parcelable.Creator<SearchTermView$DirectedSearchTerm$$Parcelable> CREATOR = new Parcelable.Creator<SearchTermView$DirectedSearchTerm$$Parcelable>() {
    public SearchTermView$DirectedSearchTerm$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new SearchTermView$DirectedSearchTerm$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public SearchTermView$DirectedSearchTerm$$Parcelable[] newArray(int size) {
      return new SearchTermView$DirectedSearchTerm$$Parcelable[size];
    }
  };
}
