/*
 * Maps the integer status codes 0 to 11 onto named task states, and from() does the lookup,
 * falling back to sNotImported.
 */
package com.tencent.qqmusic.data.userinfo.dto

/**
 * The constructor's code is not kept as a property, so the entries carry no numeric value and the
 * numbers appear only inside from().
 */
enum class TaskStatus(code: Int) {
   sNotImported(0),
   sMatching(1),
   sMatched(2),
   sMatchCancel(3),
   sImporting(4),
   sImported(5),
   sTooFrequently(6),
   sTooBusy(7),
   sPulling(8),
   sPullFailed(9),
   sMatchFailed(10),
   sImportFailed(11);

   companion object {
      /**
       * Returns the entry whose declared code matches the argument; null, 0 and any value outside
       * 0..11 all give sNotImported, so from(12) and from(-1) both return sNotImported.
       */
      fun from(integer: Int?): TaskStatus {
         when (integer) {
            null, 0 -> {
               return sNotImported
            }
            1 -> {
               return sMatching
            }
            2 -> {
               return sMatched
            }
            3 -> {
               return sMatchCancel
            }
            4 -> {
               return sImporting
            }
            5 -> {
               return sImported
            }
            6 -> {
               return sTooFrequently
            }
            7 -> {
               return sTooBusy
            }
            8 -> {
               return sPulling
            }
            9 -> {
               return sPullFailed
            }
            10 -> {
               return sMatchFailed
            }
            11 -> {
               return sImportFailed
            }
            else -> {
               return sNotImported
            }
         }
      }
   }
}
