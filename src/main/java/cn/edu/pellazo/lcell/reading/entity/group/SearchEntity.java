package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class SearchEntity implements Serializable {

    private List<User> content;

    public List<User> getContent() {
        return content;
    }
}
