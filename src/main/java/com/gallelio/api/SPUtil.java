package com.gallelio.api;

/**
 * The reader's name for the app's preferences access: the same store and methods as
 * cn.edu.pellazo.lcell.reading.util.SPUtil.
 */
public class SPUtil extends cn.edu.pellazo.lcell.reading.util.SPUtil {
}
