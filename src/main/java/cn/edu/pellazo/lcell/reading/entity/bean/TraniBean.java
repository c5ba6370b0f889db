package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;

public class TraniBean implements Serializable {
}
