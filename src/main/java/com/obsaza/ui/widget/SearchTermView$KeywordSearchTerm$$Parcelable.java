/*
 * Converts a KeywordSearchTerm to and from a Parcel, carrying only the term string. write emits an
 * integer identity key and, the first time an instance is seen, the term after it. read consumes
 * the same sequence and either reuses an earlier object or builds a new one. Identity is tracked
 * only within the IdentityCollection passed in, which writeToParcel and the CREATOR create fresh
 * for each top-level call.
 */
package com.obsaza.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchTermView$KeywordSearchTerm$$Parcelable
    implements Parcelable, ParcelWrapper<SearchTermView.KeywordSearchTerm> {

  private SearchTermView.KeywordSearchTerm keywordSearchTerm;

  public SearchTermView$KeywordSearchTerm$$Parcelable(SearchTermView.KeywordSearchTerm keywordSearchTerm$$2) {
    this.keywordSearchTerm = keywordSearchTerm$$2;
  }

  @Override
  public SearchTermView.KeywordSearchTerm getParcel() {
    return keywordSearchTerm;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    SearchTermView$KeywordSearchTerm$$Parcelable.write(keywordSearchTerm, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(SearchTermView.KeywordSearchTerm keywordSearchTerm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // -1 means this object is new to the collection. Any other number is the key assigned when it
    // was first written, and that key alone is emitted.
    int identity$$1 = identity$$0.getKey(keywordSearchTerm$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identity$$0.put(keywordSearchTerm$$1));
      // The private "term" field of SearchTerm is fetched reflectively by name. That string must
      // stay in step with the field's declaration.
      parcel$$1.writeString((String) InjectionUtil.getField(String.class, SearchTermView.SearchTerm.class, keywordSearchTerm$$1, "term"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static SearchTermView.KeywordSearchTerm read(Parcel parcel$$2, IdentityCollection identity$$2) {
    SearchTermView.KeywordSearchTerm keywordSearchTerm$$0;
    int identity$$3 = parcel$$2.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A key that is reserved but not yet filled is an object whose construction has not
      // finished. Returning it would hand back an incomplete instance, so reading stops with an
      // exception instead.
      if (identity$$2.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      keywordSearchTerm$$0 = (SearchTermView.KeywordSearchTerm) identity$$2.get(identity$$3);
    } else {
      int currentIdentity$$0 = identity$$2.reserve();
      // Only one string is read, matching the single string write emits after a new key.
      String term$$0 = parcel$$2.readString();
      keywordSearchTerm$$0 = new SearchTermView.KeywordSearchTerm(term$$0 );
      identity$$2.put(currentIdentity$$0, keywordSearchTerm$$0);
      // Recording the stream key maps any later back-reference with this number to the instance
      // just built.
      identity$$2.put(identity$$3, keywordSearchTerm$$0);
    }
    return keywordSearchTerm$$0;
  }

  public static final Parcelable.Creator<SearchTermView$KeywordSearchTerm$$Parcelable> CREATOR = new Parcelable.Creator<SearchTermView$KeywordSearchTerm$$Parcelable>() {
    public SearchTermView$KeywordSearchTerm$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new SearchTermView$KeywordSearchTerm$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public SearchTermView$KeywordSearchTerm$$Parcelable[] newArray(int size) {
      return new SearchTermView$KeywordSearchTerm$$Parcelable[size];
    }
  };
}
