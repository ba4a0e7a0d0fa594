/*
 * Shows the log file as a divided, filterable list and offers actions to share it, filter it or
 * open a configuration screen. The log is read from log.txt in the activity's files directory
 * once, in onViewCreated, and handed to DebugLogAdapter. The search action then filters that
 * adapter in place. Sharing reads the file again, so it sends the file's current contents rather
 * than what the list shows.
 */
package com.fenrivel.base.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.shared.logs.LogFileReader
import app.core.shared.startup.ContextStarter
import com.fenrivel.base.binding.DebugViewBinding
import com.fenrivel.bgbelot.R

class DebugLogFragment : Fragment() {
    private lateinit var binding: DebugViewBinding
    private lateinit var logsAdapter: DebugLogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment, so the share, search and configuration items would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.debug_view_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DebugViewBinding.inflate(inflater, container, false)
        val customActionBar = (activity as AppCompatActivity).supportActionBar
        customActionBar?.title = "Debug Logs"
        return binding.rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.action_share -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    val logPath = "${requireActivity().filesDir.path}/log.txt"
                    putExtra(Intent.EXTRA_TEXT,
                        LogFileReader.readLines(this@DebugLogFragment, logPath).
                        joinToString())
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, "Debug log")
                }
                val shareIntent = Intent.createChooser(sendIntent, "Share via")
                startActivity(shareIntent)
                true
            }
            R.id.action_search -> {
                val searchView = item.actionView as SearchView
                // The query listener is attached only when the search item is selected. After
                // that, each text change or submit re-runs the adapter filter over the lines
                // loaded in onViewCreated.
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                    override fun onQueryTextSubmit(query: String): Boolean {
                        logsAdapter.filter.filter(query)
                        // Returning false leaves the SearchView's default handling of the submit
                        // in place.
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        logsAdapter.filter.filter(newText)
                        return false
                    }

                })
                true
            }
            R.id.action_configuration ->{
                findNavController().navigate(R.id.actionShowConfigurations)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val logPath = "${requireActivity().filesDir.path}/log.txt"
        val logText = LogFileReader.readLines(this, logPath)
        // logsAdapter is lateinit and is assigned only here, so the search handlers depend on the
        // view having been created first.
        logsAdapter = DebugLogAdapter(logText)
        binding.rvLogs.adapter = logsAdapter
        binding.rvLogs.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLogs.addItemDecoration(
            DividerItemDecoration(
                binding.rvLogs.context, DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from the configuration screen or the share
        // chooser, not only on first display.
        ContextStarter(this.requireContext()).start()
    }

}
