package cn.edu.pellazo.lcell.reading.api.service;

/**
 * Reply of POST yueyeya/user/read/tips (reading advice); no caller reads its fields yet.
 */
public class TipsBean {
}
