/*
 * Carries a single immutable Int; instances compare by reference, not value.
 */
package h.o.r.j0.model

class IndexHolder(val value: Int)
