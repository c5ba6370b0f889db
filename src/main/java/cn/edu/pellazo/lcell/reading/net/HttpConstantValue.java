/*
 * Shared HTTP constants: three timeouts of 10*1000 = 10000 each, request type codes, the UTF-8
 * charset name and a cookie store key.
 */
package cn.edu.pellazo.lcell.reading.net;

public abstract class HttpConstantValue {
    public static  final int CONNECT_TIMEOUT = 10*1000;
    public static  final int READ_TIMEOUT = 10*1000;
    public static  final int WRITE_TIMEOUT = 10*1000;
    /** 设置请求方式为GET **/
    public static final int TYPE_GET = 0;
    /** 设置请求方式为POST **/
    public static final int TYPE_POST = 1;
    public static final String UTF_8 = "UTF-8";
    public static final String sp_cookie = "cookie_container";
}
