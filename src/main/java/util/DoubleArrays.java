package util;

import java.util.List;

public final class DoubleArrays {
    private DoubleArrays() {
    }

    /** Unboxes the values in order; an empty list gives an empty array. */
    public static double[] toDoubleArray(List<Double> values) {
        double[] result = new double[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
