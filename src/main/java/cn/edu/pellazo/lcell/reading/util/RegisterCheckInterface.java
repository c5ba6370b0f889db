package cn.edu.pellazo.lcell.reading.util;

/**
 * The checks and the final step of a registration form.
 */
public interface RegisterCheckInterface {

    boolean checkAccount(String account);

    boolean checkPassWord(String passWord);

    boolean checkRegister();

    void register();
}
