// Stand-in for the maker's small MVP library (not served by any registry): the view side of a screen.
package com.ralrito.android.mvp.easy;

public interface View {
}
