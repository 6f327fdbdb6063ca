/*
 * Recolors the title of a TabLayout tab's custom view on selection changes: a selected tab gets
 * #4B66AE and an unselected tab gets #666666. Reselecting a tab changes nothing.
 */
package com.valritix.mediacorelib.ui.activitys

import android.graphics.Color
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valritix.mediacorelib.R

class TabColorListener internal constructor() : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Each tab handled here must have a custom view that contains a TextView with id
            // tabTitle.
            tab!!.customView!!.findViewById<TextView>(R.id.tabTitle).setTextColor(
                Color.parseColor("#4B66AE")
            )
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab!!.customView!!.findViewById<TextView>(R.id.tabTitle).setTextColor(
                Color.parseColor("#666666")
            )

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }
