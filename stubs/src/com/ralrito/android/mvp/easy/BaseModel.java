// Stand-in for the maker's small MVP library (not served by any registry): a model that keeps its
// state across a configuration change through the screen's saved-instance bundle.
package com.ralrito.android.mvp.easy;

import android.os.Bundle;

public abstract class BaseModel implements Model {

    public abstract void saveState(Bundle bundle);

    public abstract void restoreState(Bundle bundle);
}
