/*
 * Declares an empty class that holds no members or state.
 */
package download.dialog

class DialogDefaults
