/*
 * A plain RecyclerView holder with only the row's view, which ItemsAdapter hands to onBind.
 */
package com.norbevia.app.presentation.front.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
