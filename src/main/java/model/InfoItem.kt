package model

/** One row of an info list: a title and its value, which may be unknown. */
data class InfoItem(val title: String, val value: String?)
