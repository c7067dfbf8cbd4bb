package measure;

/**
 * Units and precisions of the measurement comments. A unit code is the engine's unit number plus 2:
 * 1 no unit, 2 mm, 5 cm, 6 m, 7 feet and inches, 8 ft, 9 in, 11 yd. A precision or subdivision
 * code is the spinner position plus 2, so code 2 is the engine's value 0 and code 1 (value -1)
 * means not used.
 */
public final class MeasureUnits {
    private MeasureUnits() {
    }

    /** Unit names in the order of the unit spinners, after their no-unit entry. */
    public static final String[] ALL_UNITS = {"mm", "cm", "m", "in", "ft", "ft-in", "yd"};
    /** Decimal precisions, for every unit but feet and inches. */
    public static final String[] DECIMAL_UNITS = {"1", "0.1", "0.01", "0.001", "0.0001", "0.00001"};
    /** Fractions of an inch, for feet and inches. */
    public static final String[] FEET_INCH_UNITS = {"1", "1/2", "1/4", "1/8", "1/16", "1/32"};

    /** Millimetres in one of the given unit; 1 for no unit. */
    public static double factor(int unitCode) {
        switch (unitCode) {
            case 2:
                return 1.0;
            case 5:
                return 10.0;
            case 6:
                return 1000.0;
            case 7:
            case 8:
                return 304.8;
            case 9:
                return 25.4;
            case 11:
                return 914.4;
            default:
                return 1.0;
        }
    }

    /** The precision code for a position of the DECIMAL_UNITS spinner. */
    public static int precisionAt(int position) {
        return position + 2;
    }

    /** The subdivision code for a position of the FEET_INCH_UNITS spinner. */
    public static int subdivisionAt(int position) {
        return position + 2;
    }
}
