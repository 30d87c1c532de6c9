package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ItemLanguageBinding
import app.ui.ClickListener
import logging.Logger
import prefs.PreferenceStore
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder
import java.util.Locale

/**
 * The language list: names and codes from R.array.language_name and R.array.base_language_codes (same
 * order); the row of the saved language (else the device's) is the selected one.
 */
class LanguageAdapter(context: Context) : BaseListAdapter(context) {
    var listener: ClickListener? = null
    /**
     * Must have the same length and order as languageCodes; a row's position indexes both lists.
     */
    val languageNames: List<String> = context.resources.getStringArray(R.array.language_name).toList()
    val languageCodes: List<String> = context.resources.getStringArray(R.array.base_language_codes).toList()
    /**
     * -1 when the saved or device code is not listed; then no row is selected.
     */
    val selectedIndex: Int = languageCodes.indexOf(PreferenceStore.getInstance().getLanguage().ifEmpty { Locale.getDefault().language })

    init {
        // The items are the names; a clicked position maps to a code through languageCodes.
        items.addAll(languageNames)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BindingViewHolder(Logger.inflate(ItemLanguageBinding::class.java, inflater, parent), ItemCallbacks(this, 5))
}
