/*
 * Edits a single named setting passed in through navigation arguments. Every change goes back to
 * the previous screen through its SavedStateHandle, keyed by the field name. Three preset buttons
 * fill the input with string resources whose names are an environment prefix plus the upper-cased
 * field name, looked up by name at runtime. The presets are hidden for the IDFA field. The initial
 * value is set before the text watcher is attached, so only later edits and preset clicks are sent
 * back.
 */
package com.fenrivel.base.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.core.shared.startup.ContextStarter
import com.fenrivel.base.binding.EditFieldBinding
import java.util.Locale

class EditFieldFragment : Fragment() {

    /**
     * The arguments are read lazily on first use. A fragment created without arguments throws
     * IllegalStateException here.
     */
    private val args: EditFieldFragmentArgs by NavArgsLazy(EditFieldFragmentArgs::class){
        arguments?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private lateinit var binding: EditFieldBinding

    private fun findStringResource(resourceName: String):String{
        // getIdentifier returns 0 when no string has that name, and getString(0) then throws
        // Resources.NotFoundException. So every field shown with presets needs all three prefixed
        // strings.
        return getString(resources.getIdentifier(resourceName, "string", requireActivity().packageName))
    }


    private class StagingClickListener(private val binding: EditFieldBinding,
    private val upperName: String, private val fragment: EditFieldFragment) : View.OnClickListener{
        override fun onClick(view: View?) {
            // For the field name baseUrl, the resource looked up is STAGING_BASEURL.
            binding.teEditFieldValue.setText(fragment.findStringResource("STAGING_$upperName"))
        }
    }

    private class ProductionClickListener(private val binding: EditFieldBinding,
                                    private val upperName: String, private val fragment: EditFieldFragment) : View.OnClickListener{
        override fun onClick(view: View?) {
            binding.teEditFieldValue.setText(fragment.findStringResource("PRODUCTION_$upperName"))
        }
    }

    private class LocalHostClickListener(private val binding: EditFieldBinding,
                                    private val upperName: String, private val fragment: EditFieldFragment) : View.OnClickListener{
        override fun onClick(view: View?) {
            binding.teEditFieldValue.setText(fragment.findStringResource("LOCALHOST_$upperName"))
        }
    }

    private fun setVisibilityForField(view: TextView, fieldName:String){
        // This compares the original, not the upper-cased, name, so only a field named exactly
        // IDFA hides the presets.
        if (fieldName=="IDFA"){
            view.visibility = View.GONE
        }else{
            view.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditFieldBinding.inflate(inflater, container, false)
        val customActionBar = (activity as AppCompatActivity).supportActionBar
        customActionBar?.title = "Edit ${args.fieldName}"
        ContextStarter(this.requireContext()).start()
        // Locale.ROOT keeps the upper-casing independent of the device language, so resource names
        // match in every locale.
        val fieldName = args.fieldName.uppercase(Locale.ROOT)

        binding.editFieldLabel.hint = args.fieldName
        binding.teEditFieldValue.setText(args.fieldValue)

        setVisibilityForField(binding.localHostText, args.fieldName)
        setVisibilityForField(binding.stagingText, args.fieldName)
        setVisibilityForField(binding.productionText, args.fieldName)

        binding.localHostText.setOnClickListener(LocalHostClickListener(binding, fieldName, this))
        binding.stagingText.setOnClickListener(StagingClickListener(binding, fieldName, this))
        binding.productionText.setOnClickListener(ProductionClickListener(binding, fieldName, this))
        binding.teEditFieldValue.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // This fires for every edit, including preset clicks, and overwrites the same key with
            // the full current text. If there is no previous back-stack entry, the value is
            // dropped.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hand the edited value back to the previous screen
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    args.fieldName, s.toString()
                )
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        return binding.rootView
    }

}
