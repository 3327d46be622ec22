package app.databinding

import android.widget.TextView

/** The views of item_ad, as view binding makes them. */
class ItemAdBinding(val root: TextView)
