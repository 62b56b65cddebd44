/*
 * Unchecked exception raised when a nine-patch div count is invalid.
 */
package com.tencent.qqmusictv.ui.core.ninepatch;

public class DivLengthException extends RuntimeException {

    public DivLengthException(String message) {
        super(message);
    }

}
