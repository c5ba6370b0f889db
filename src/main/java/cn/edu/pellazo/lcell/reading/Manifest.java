/*
 * Holds the custom push-message permission name as a constant.
 */
package cn.edu.pellazo.lcell.reading;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.edu.pellazo.lcell.reading.permission.JPUSH_MESSAGE";
  }
}
