/*
 * Stand-in for the Bmob SDK, for running under Robolectric: the error a query or save reports.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
