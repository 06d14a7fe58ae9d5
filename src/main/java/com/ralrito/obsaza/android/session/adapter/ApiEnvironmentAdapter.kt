/*
 * Shows ApiEnvironment items in a spinner using each item's string resource rather than toString.
 * Both the closed view and the dropdown rows reuse a recycled row when one is given, and otherwise
 * inflate the matching platform layout.
 */
package com.ralrito.obsaza.android.session.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ralrito.obsaza.android.session.domain.ApiEnvironment

class ApiEnvironmentAdapter(context: Context, items: List<ApiEnvironment>)
    : ArrayAdapter<ApiEnvironment>(context, android.R.layout.simple_spinner_item, items) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row is inflated with a null parent, so layout params from the parent are not
        // applied.
        val row = convertView ?:
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(android.R.layout.simple_spinner_dropdown_item, null)

        // setText with an Int treats it as a string resource id, and the !! assumes the position
        // is within the list.
        row.findViewById<TextView>(android.R.id.text1).setText(getItem(position)!!.displayTextResId)

        return row
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?:
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(android.R.layout.simple_spinner_item, null)

        row.findViewById<TextView>(android.R.id.text1).setText(getItem(position)!!.displayTextResId)

        return row
    }
}
