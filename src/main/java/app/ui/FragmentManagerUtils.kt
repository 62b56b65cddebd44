package app.ui

import androidx.fragment.app.FragmentManager

import o.l.y

/**
 * Null when there is no primary navigation fragment.
 */
fun FragmentManager.findTopChildFragment() = primaryNavigationFragment?.childFragmentManager?.fragments?.let { y.P(it) }
