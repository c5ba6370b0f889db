package cn.edu.pellazo.lcell.reading;

/**
 * One label of TimeActivity's hour and minute wheels ("05小时", "30分钟"). The wheel shows an item
 * by its toString, so that is the label.
 */
public class People {
    private String name;

    public People(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
