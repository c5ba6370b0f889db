package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class UserGroupPage implements Serializable {
}
