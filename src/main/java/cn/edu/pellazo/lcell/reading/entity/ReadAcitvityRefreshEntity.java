package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * Event: the reading activity list is to be loaded again.
 */
public class ReadAcitvityRefreshEntity implements Serializable {
}
