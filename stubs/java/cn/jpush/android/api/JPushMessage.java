// Stand-in for the JPush client's JPushMessage (cn.jpush.android.api): the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private final int errorCode;

    public JPushMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 means success. */
    public int getErrorCode() {
        return errorCode;
    }
}
