package app.data;

/** One speed-test sample: its position in the run and the speed measured there. */
public class Item {

    private int index;
    private float speed;

    /**
     * No checks are made; any index or speed, negative included, is kept.
     */
    public Item(int index, float speed) {
        this.index = index;
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
