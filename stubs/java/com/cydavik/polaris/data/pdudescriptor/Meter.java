/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here. A meter and
 * the readings it took.
 */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public abstract class Meter {
    private Integer decimalDigits;
    private boolean available;
    private List<ReadingValue> readingValues = new ArrayList<>();

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void addReadingValues(ReadingValue value) {
        readingValues.add(value);
    }

    public ReadingValue getReadingValues(int index) {
        return readingValues.get(index);
    }
}
