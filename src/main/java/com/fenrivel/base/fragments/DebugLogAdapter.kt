/*
 * Keeps the full line list and a shown list. Binding and counts read shown, while the filter
 * always searches the full list, so narrowing and then widening a query brings lines back.
 */
package com.fenrivel.base.fragments

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One row a log line; the filter keeps the lines that contain the query. */
class DebugLogAdapter(private val lines: List<String>) :
    RecyclerView.Adapter<DebugLogAdapter.LineHolder>(), Filterable {

    class LineHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Starts as all lines, so every line is a row until a filter runs.
     */
    private var shown: List<String> = lines

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LineHolder(TextView(parent.context).apply { setPadding(16, 8, 16, 8) })

    override fun onBindViewHolder(holder: LineHolder, position: Int) {
        holder.text.text = shown[position]
    }

    override fun getItemCount() = shown.size

    override fun getFilter() = object : Filter() {
        override fun performFiltering(query: CharSequence?) = FilterResults().apply {
            // A null query becomes empty, and every line contains the empty string, so clearing
            // the query shows all lines. For example, the query err matches both ERROR and stderr.
            values = lines.filter { it.contains(query ?: "", ignoreCase = true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults) {
            // publishResults runs on the UI thread, so swapping shown here avoids touching it from
            // the filtering thread.
            shown = results.values as List<String>
            notifyDataSetChanged()
        }
    }
}
