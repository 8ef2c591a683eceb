/*
 * Feeds a ViewPager with one fragment per resource category and builds the matching tab header
 * views. The page count and valid positions come from categoryList, while fragmentList supplies
 * the pages by the same index, so both lists must stay aligned. getCustomView inflates a tab
 * layout and shows the category name, the icon, both or neither, depending on which values are
 * non-blank, and loads icons through the SDK's configured image loader.
 */
package com.ss.ugc.android.editor.components.base.multitab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.model.ResourceCategory
import com.ss.ugc.android.editor.components.R

/**
 * fragmentList must hold at least categoryList.size fragments, because getItem indexes it for
 * every position below that size.
 */
class CustomTabPageAdapter(
    fragmentManager: FragmentManager,
    val context: Context,
    private val fragmentList: ArrayList<Fragment>,
    private val categoryList: List<ResourceCategory>
) : FragmentStatePagerAdapter(fragmentManager) {


    /**
     * Positions outside 0 until categoryList.size get a fresh empty Fragment instead of throwing;
     * for example, with three categories, position 3 yields a blank page.
     */
    override fun getItem(position: Int): Fragment {
        return if (position in 0..(categoryList.size - 1)) {
            fragmentList[position]
        } else {
            Fragment()
        }

    }

    /**
     * Only categoryList decides the page count, so extra fragments in fragmentList are never
     * shown.
     */
    override fun getCount(): Int {
        return categoryList.size
    }


    /**
     * Returns null for out-of-range positions; tabTextColor is a color resource id resolved with
     * ContextCompat.getColor, not a packed color value.
     */
    fun getCustomView(
        position: Int,
        tabTextColor: Int,
        parent: ViewGroup
    ): View? {
        return if (position in 0..(categoryList.size - 1)) {
            // attachToRoot is false, so the caller decides where the returned tab view is added.
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.editor_component_custom_multi_tab, parent, false)
            val category: ResourceCategory = categoryList[position]
            when {
                // isNullOrBlank treats whitespace-only names and icons as missing, so a category
                // with the name "  " and no icon shows neither view.
                category.categoryName.isNullOrBlank() -> {
                    when {
                        category.categoryIcon.isNullOrBlank() -> {
                            view.findViewById<View>(R.id.tab_name).visibility = View.GONE
                            view.findViewById<View>(R.id.tab_icon).visibility = View.GONE
                        }
                        else -> {
                            view.findViewById<View>(R.id.tab_name).visibility = View.GONE
                            view.findViewById<View>(R.id.tab_icon).visibility = View.VISIBLE
                            // When no image loader is configured, the icon stays visible but
                            // nothing is loaded into it.
                            EditorSDK.getInstance().config.imageLoader?.loadBitmap(
                                context,
                                category.categoryIcon!!,
                                view.findViewById<View>(R.id.tab_icon) as ImageView,
                                ImageOption.Builder().build()
                            )
                        }
                    }
                }
                else -> {
                    when {
                        category.categoryIcon.isNullOrBlank() -> {
                            view.findViewById<View>(R.id.tab_icon).visibility = View.GONE
                            view.findViewById<View>(R.id.tab_name).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tab_name).text =
                                category.categoryName
                            // Color is applied only when a name is shown; icon-only tabs never use
                            // tabTextColor.
                            view.findViewById<TextView>(R.id.tab_name).setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    tabTextColor
                                )
                            )
                        }
                        else -> {
                            view.findViewById<View>(R.id.tab_name).visibility = View.VISIBLE
                            view.findViewById<View>(R.id.tab_icon).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tab_name).text =
                                category.categoryName
                            view.findViewById<TextView>(R.id.tab_name).setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    tabTextColor
                                )
                            )
                            EditorSDK.getInstance().config.imageLoader?.loadBitmap(
                                context,
                                category.categoryIcon!!,
                                view.findViewById<View>(R.id.tab_icon) as ImageView,
                                ImageOption.Builder().build()
                            )
                            view.findViewById<TextView>(R.id.tab_name).text =
                                category.categoryName
                        }

                    }
                }
            }
            view
        } else {
            null
        }
    }


}
