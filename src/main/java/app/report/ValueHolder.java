/*
 * Mutable holder for a string value and an int counter, both public and unsynchronized.
 */
package app.report;

public class ValueHolder {
    public String value;
    public int counter = 0;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
