// Stand-in for the maker's small MVP library (not served by any registry): the model side of a screen.
package com.ralrito.android.mvp.easy;

public interface Model {
}
