/*
 * Carries a single boolean power flag, set through the constructor; it is not Serializable.
 */
package cn.edu.pellazo.lcell.reading.entity;

public class GetPowerEventEntity {

    private boolean power;

    public GetPowerEventEntity(boolean power) {
        this.power = power;
    }

    /**
     * Named getPower rather than isPower, so bean tools that expect the is-prefix for booleans
     * will not see it under that name.
     */
    public boolean getPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }
}
