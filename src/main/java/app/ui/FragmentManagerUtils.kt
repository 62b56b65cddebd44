/*
 * Returns the last child of the primary navigation fragment, or null.
 */
package app.ui

import androidx.fragment.app.FragmentManager

fun FragmentManager.findTopChildFragment() = primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()
