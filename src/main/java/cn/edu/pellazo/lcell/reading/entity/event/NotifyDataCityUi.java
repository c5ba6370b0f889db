/*
 * Serializable event carrying one int state from its constructor; built empty, the state reads 0.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import java.io.Serializable;

public class NotifyDataCityUi implements Serializable {

    private int state;

    public NotifyDataCityUi() {
    }

    public NotifyDataCityUi(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
