/*
 * Writes a HelpSearchTerm, whose only state is its term string, to a Parcel and restores it. It
 * uses the same layout as the other search-term wrappers: an identity key, then the fields only on
 * first sight. The term is read reflectively from the private field in SearchTerm rather than
 * through getTerm, and the object is rebuilt through the single-argument constructor.
 */
package com.obsaza.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchTermView$HelpSearchTerm$$Parcelable
    implements Parcelable, ParcelWrapper<SearchTermView.HelpSearchTerm> {

  private SearchTermView.HelpSearchTerm helpSearchTerm;

  public SearchTermView$HelpSearchTerm$$Parcelable(SearchTermView.HelpSearchTerm helpSearchTerm$$2) {
    this.helpSearchTerm = helpSearchTerm$$2;
  }

  @Override
  public SearchTermView.HelpSearchTerm getParcel() {
    return helpSearchTerm;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    SearchTermView$HelpSearchTerm$$Parcelable.write(helpSearchTerm, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(SearchTermView.HelpSearchTerm helpSearchTerm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // getKey gives -1 when this instance is not yet in the collection. In that case a new key and
    // the term are written; otherwise only the existing key is written.
    int identity$$1 = identity$$0.getKey(helpSearchTerm$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identity$$0.put(helpSearchTerm$$1));
      // The field is looked up by the name "term" on SearchTerm. Renaming that field would break
      // writing at runtime, with no compile error.
      parcel$$1.writeString((String) InjectionUtil.getField(String.class, SearchTermView.SearchTerm.class, helpSearchTerm$$1, "term"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static SearchTermView.HelpSearchTerm read(Parcel parcel$$2, IdentityCollection identity$$2) {
    SearchTermView.HelpSearchTerm helpSearchTerm$$0;
    int identity$$3 = parcel$$2.readInt();
    // A key already in the collection points to an object read earlier in this pass. The exception
    // is a key that is only reserved, which means its object is still under construction.
    if (identity$$2.containsKey(identity$$3)) {
      if (identity$$2.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      helpSearchTerm$$0 = (SearchTermView.HelpSearchTerm) identity$$2.get(identity$$3);
    } else {
      // The slot is reserved before the term is read, so the record's own key can be registered
      // alongside it once the object exists.
      int currentIdentity$$0 = identity$$2.reserve();
      String term$$0 = parcel$$2.readString();
      helpSearchTerm$$0 = new SearchTermView.HelpSearchTerm(term$$0 );
      identity$$2.put(currentIdentity$$0, helpSearchTerm$$0);
      identity$$2.put(identity$$3, helpSearchTerm$$0);
    }
    return helpSearchTerm$$0;
  }

  public static final Parcelable.Creator<SearchTermView$HelpSearchTerm$$Parcelable> CREATOR = new Parcelable.Creator<SearchTermView$HelpSearchTerm$$Parcelable>() {
    public SearchTermView$HelpSearchTerm$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each call gets a new IdentityCollection, so back-references resolve only within this one
      // read.
      return new SearchTermView$HelpSearchTerm$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public SearchTermView$HelpSearchTerm$$Parcelable[] newArray(int size) {
      return new SearchTermView$HelpSearchTerm$$Parcelable[size];
    }
  };
}
