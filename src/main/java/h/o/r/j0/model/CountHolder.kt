/*
 * Wraps one immutable Int in a plain class without value equality.
 */
package h.o.r.j0.model

class CountHolder(val value: Int)
