/*
 * Serializes a NoQuerySearchTerm as its term and its query strings, then rebuilds it through the
 * two-argument constructor. Both values are read reflectively from private fields: term from
 * SearchTerm and query from SpecialQuerySearchTerm. This bypasses this class's getQuery and
 * toString overrides. As with the other wrappers, an identity key comes first, and the fields
 * follow only for an instance not yet seen in the current IdentityCollection.
 */
package com.obsaza.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchTermView$NoQuerySearchTerm$$Parcelable
    implements Parcelable, ParcelWrapper<SearchTermView.NoQuerySearchTerm> {

  private SearchTermView.NoQuerySearchTerm noQuerySearchTerm;

  public SearchTermView$NoQuerySearchTerm$$Parcelable(SearchTermView.NoQuerySearchTerm noQuerySearchTerm$$2) {
    this.noQuerySearchTerm = noQuerySearchTerm$$2;
  }

  @Override
  public SearchTermView.NoQuerySearchTerm getParcel() {
    return noQuerySearchTerm;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    SearchTermView$NoQuerySearchTerm$$Parcelable.write(noQuerySearchTerm, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(SearchTermView.NoQuerySearchTerm noQuerySearchTerm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // A key of -1 marks an instance not yet in the collection. Anything else is written alone as a
    // reference to an earlier record.
    int identity$$1 = identity$$0.getKey(noQuerySearchTerm$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identity$$0.put(noQuerySearchTerm$$1));
      parcel$$1.writeString((String) InjectionUtil.getField(String.class, SearchTermView.SearchTerm.class, noQuerySearchTerm$$1, "term"));
      // The query comes from the field declared on SpecialQuerySearchTerm, since this class has no
      // field of its own. Its toString returns an empty string, so it cannot serve as the source
      // of the query.
      parcel$$1.writeString((String) InjectionUtil.getField(String.class, SearchTermView.SpecialQuerySearchTerm.class, noQuerySearchTerm$$1, "query"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static SearchTermView.NoQuerySearchTerm read(Parcel parcel$$2, IdentityCollection identity$$2) {
    SearchTermView.NoQuerySearchTerm noQuerySearchTerm$$0;
    int identity$$3 = parcel$$2.readInt();
    // A key that is already known resolves to the stored instance, unless it is still reserved,
    // which signals a cycle during construction.
    if (identity$$2.containsKey(identity$$3)) {
      if (identity$$2.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      noQuerySearchTerm$$0 = (SearchTermView.NoQuerySearchTerm) identity$$2.get(identity$$3);
    } else {
      int currentIdentity$$0 = identity$$2.reserve();
      // Term is read before query, mirroring the two writeString calls in write. Swapping either
      // side swaps the values on restore.
      String term$$0 = parcel$$2.readString();
      String query$$0 = parcel$$2.readString();
      noQuerySearchTerm$$0 = new SearchTermView.NoQuerySearchTerm(term$$0 , query$$0 );
      // The new instance is stored under both the reserved slot and the incoming key, so repeated
      // references inside one parcel share this single object.
      identity$$2.put(currentIdentity$$0, noQuerySearchTerm$$0);
      identity$$2.put(identity$$3, noQuerySearchTerm$$0);
    }
    return noQuerySearchTerm$$0;
  }

  public static final Parcelable.Creator<SearchTermView$NoQuerySearchTerm$$Parcelable> CREATOR = new Parcelable.Creator<SearchTermView$NoQuerySearchTerm$$Parcelable>() {
    public SearchTermView$NoQuerySearchTerm$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new SearchTermView$NoQuerySearchTerm$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public SearchTermView$NoQuerySearchTerm$$Parcelable[] newArray(int size) {
      return new SearchTermView$NoQuerySearchTerm$$Parcelable[size];
    }
  };
}
