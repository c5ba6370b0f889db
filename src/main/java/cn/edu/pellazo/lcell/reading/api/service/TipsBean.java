package cn.edu.pellazo.lcell.reading.api.service;

import java.io.Serializable;

/**
 * The reading advice of GroupApi.getTips(); no caller reads a member of it yet.
 */
public class TipsBean implements Serializable {
}
