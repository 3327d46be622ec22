/*
 * Fills 5000 random angles in [0, 360) and 5000 values in [0, 1) once, when the class loads.
 * nextRandom cycles through the values with a shared static index.
 */
package app.drawing.util;

public class RandomTable {
    public static final float[] randomAngles = new float[5000];
    public static final float[] randomValues = new float[5000];
    public static int randomIndex;


    static {
        for (int i = 0; i < 5000; i++) {
            randomAngles[i] = (float) (Math.random() * 360d);
        }
        randomIndex = 0;
        for (int i = 0; i < 5000; i++) {
            randomValues[i] = (float) Math.random();
        }
    }

    public static float nextRandom() {
        float v = randomValues[randomIndex];
        // After index 4999 the index wraps to 0, so the values repeat every 5000 calls.
        randomIndex = (++randomIndex) % 5000;
        return v;
    }
}
