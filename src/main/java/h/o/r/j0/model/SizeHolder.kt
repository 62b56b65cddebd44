/*
 * Holds one immutable Int value in a plain, non-data class.
 */
package h.o.r.j0.model

class SizeHolder(val value: Int)
