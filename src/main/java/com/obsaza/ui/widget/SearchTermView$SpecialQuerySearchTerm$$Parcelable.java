/*
 * Writes a SpecialQuerySearchTerm to a Parcel and reads it back, preserving its term and query
 * strings. write looks the instance up in the IdentityCollection it is given. If the instance is
 * new, write records it and emits a fresh key plus the two strings; if it is already known, write
 * emits only the key. read follows the same steps in reverse, returning a shared instance for a
 * known key and throwing on a key that is reserved but unfinished. writeToParcel and
 * createFromParcel each use their own new collection, so sharing spans a single call only.
 */
package com.obsaza.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchTermView$SpecialQuerySearchTerm$$Parcelable
    implements Parcelable, ParcelWrapper<SearchTermView.SpecialQuerySearchTerm> {

  private SearchTermView.SpecialQuerySearchTerm specialQuerySearchTerm;

  public SearchTermView$SpecialQuerySearchTerm$$Parcelable(SearchTermView.SpecialQuerySearchTerm specialQuerySearchTerm$$2) {
    this.specialQuerySearchTerm = specialQuerySearchTerm$$2;
  }

  @Override
  public SearchTermView.SpecialQuerySearchTerm getParcel() {
    return specialQuerySearchTerm;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    SearchTermView$SpecialQuerySearchTerm$$Parcelable.write(specialQuerySearchTerm, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(SearchTermView.SpecialQuerySearchTerm specialQuerySearchTerm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // getKey returns -1 for an object not yet recorded. Any other value means the record was
    // already written and only its key is needed now.
    int identity$$1 = identity$$0.getKey(specialQuerySearchTerm$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identity$$0.put(specialQuerySearchTerm$$1));
      // Both strings are pulled from private fields by name through InjectionUtil, term on
      // SearchTerm and query on SpecialQuerySearchTerm. Renaming either field breaks writing.
      parcel$$1.writeString((String) InjectionUtil.getField(String.class, SearchTermView.SearchTerm.class, specialQuerySearchTerm$$1, "term"));
      parcel$$1.writeString((String) InjectionUtil.getField(String.class, SearchTermView.SpecialQuerySearchTerm.class, specialQuerySearchTerm$$1, "query"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static SearchTermView.SpecialQuerySearchTerm read(Parcel parcel$$2, IdentityCollection identity$$2) {
    SearchTermView.SpecialQuerySearchTerm specialQuerySearchTerm$$0;
    int identity$$3 = parcel$$2.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved entry means the object for this key is still being assembled, so resolving the
      // reference now would create a loop.
      if (identity$$2.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      specialQuerySearchTerm$$0 = (SearchTermView.SpecialQuerySearchTerm) identity$$2.get(identity$$3);
    } else {
      // Reserving the next slot before reading the fields lets the finished object be filed under
      // that slot once it is constructed.
      int currentIdentity$$0 = identity$$2.reserve();
      // Reads term, then query, in the same order write produced them.
      String term$$0 = parcel$$2.readString();
      String query$$0 = parcel$$2.readString();
      specialQuerySearchTerm$$0 = new SearchTermView.SpecialQuerySearchTerm(term$$0 , query$$0 );
      identity$$2.put(currentIdentity$$0, specialQuerySearchTerm$$0);
      identity$$2.put(identity$$3, specialQuerySearchTerm$$0);
    }
    return specialQuerySearchTerm$$0;
  }

  public static final Parcelable.Creator<SearchTermView$SpecialQuerySearchTerm$$Parcelable> CREATOR = new Parcelable.Creator<SearchTermView$SpecialQuerySearchTerm$$Parcelable>() {
    public SearchTermView$SpecialQuerySearchTerm$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A fresh collection per parcel means no identity is shared between separate
      // createFromParcel calls.
      return new SearchTermView$SpecialQuerySearchTerm$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public SearchTermView$SpecialQuerySearchTerm$$Parcelable[] newArray(int size) {
      return new SearchTermView$SpecialQuerySearchTerm$$Parcelable[size];
    }
  };
}
