/*
 * Declares an empty class with no fields or methods.
 */
package app.event

class PayResultCode
