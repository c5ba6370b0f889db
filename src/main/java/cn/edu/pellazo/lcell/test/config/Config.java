/*
 * Distinct message codes that HandlerMessage switches on to decide which Bundle keys to read and
 * which listener call to make.
 */
package cn.edu.pellazo.lcell.test.config;

public class Config {
    private Config() {

    }

    public static final int MESSAGE_ERROR = 0x100;
    public static final int MESSAGE_OK = 0x123;
    public static final int MESSAGE_CODE = 0x101;
    public static final int MESSAGE_DOWNLOAD = 0x102;
}
