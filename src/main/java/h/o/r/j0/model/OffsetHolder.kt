/*
 * Wraps one Int in a plain class; equality uses identity only.
 */
package h.o.r.j0.model

class OffsetHolder(val value: Int)
