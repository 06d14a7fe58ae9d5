package com.ralrito.obsaza.android.styles.viewbinding
