/*
 * Turns a failure into a user-facing message, taken either from an exception's message text or
 * from an HTTP status code. Both methods start from the same default message and return it when
 * nothing matches.
 */
package cn.edu.pellazo.lcell.test.https;

import android.text.TextUtils;

public class ApiError {

    private static final String TIMEOUT = "timeout";
    private static final String NO_NETWORK = "no network";
    private static final String FAILEDTOCONNECT = "failed to connect";
    /**
     * Matching is case-sensitive, so the capitalized form needs its own constant.
     */
    private static final String FAILEDTOCONNECTUPPER = "Failed to connect";
    private static final String NOADDRESSASSOCIATEDWITHHOSTNAME = "No address associated with hostname";

    public ApiError() {
    }

    /**
     * Checks substrings in a fixed order and keeps the first match, so the order decides
     * overlapping cases. A null or empty message returns the default. For example, "failed to
     * connect to host: timeout" contains two keys and returns "failed to connect". English matches
     * are returned as the key itself, while the hostname case maps to a fixed message.
     */
    public String catchError(String message) {
        String error = "未知错误";
        if (!TextUtils.isEmpty(message)) {
            if (message.contains(NOADDRESSASSOCIATEDWITHHOSTNAME)) {
                error = "服务器不存在";
            } else if (message.contains(FAILEDTOCONNECT)) {
                error = FAILEDTOCONNECT;
            } else if (message.contains(FAILEDTOCONNECTUPPER)) {
                error = FAILEDTOCONNECTUPPER;
            } else if (message.contains(TIMEOUT)) {
                error = TIMEOUT;
            } else if (message.contains(NO_NETWORK)) {
                error = NO_NETWORK;
            }
        }
        return error;
    }

    /**
     * Maps only the nine listed status codes. Any other code, such as 502 or 200, returns the
     * default.
     */
    public String catchErrorFromCode(int code) {
        String error = "未知错误";
        switch (code) {
            case 401:
                error = "身份验证错误";
                break;
            case 400:
                error = "错误请求";
                break;
            case 403:
                error = "服务器拒绝请求";
                break;
            case 404:
                error = "未找到";
                break;
            case 408:
                error = "网络不给力";
                break;
            case 409:
                error = "请求冲突";
                break;
            case 503:
                error = "服务不可用";
                break;
            case 415:
                error = "不支持的媒体类型";
                break;
            case 500:
                error = "服务器内部错误";
                break;

        }
        return error;
    }

}
