package com.google.android.material.datepicker;

/** The calendar of a date picker as its day/year selector switch sees it: the selector shown. */
public class m_2 {
    /** 1 shows the year grid, 2 the day grid. */
    public int g0 = 2;

    public void m(int selector) {
        g0 = selector;
    }
}
