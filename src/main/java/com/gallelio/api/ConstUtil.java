package com.gallelio.api;

/**
 * The reader's name for the app's constants: the same keys as
 * cn.edu.pellazo.lcell.reading.util.ConstUtil.
 */
public class ConstUtil extends cn.edu.pellazo.lcell.reading.util.ConstUtil {
}
