package com.obsaza.fragment

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EntitySearchFragmentBindSearch3(arity: Int, boundReceiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, boundReceiver, ownerClass, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p0: Any?) {
        val fragment = this.receiver as EntitySearchFragment<*, *, *>
        val error = p0 as Throwable
        Log.e(fragment.tag, "Failed to fetch page of search results", error)
        fragment.binding.swipeRefresh.visibility = View.VISIBLE
        fragment.binding.swipeRefresh.isRefreshing = false
        val snackbar = Snackbar.make(fragment.requireView(), com.obsaza.R.string.search_fetch_failed, Snackbar.LENGTH_INDEFINITE)
        val textColor = ResourcesCompat.getColor(fragment.resources, fragment.themeProvider.getThemeInUse().themeWhite, fragment.context?.theme)
        snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(textColor)
        snackbar.setAction(com.obsaza.R.string.search_fetch_failed_action) { fragment.retrySearch() }
        snackbar.setActionTextColor(fragment.themeProvider.getThemeInUse().themeSnackbarActionTextColor)
        snackbar.show()
    }


}
