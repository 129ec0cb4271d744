/*
 * Declares an empty final class with no fields or methods.
 */
package monitor.pay;

public final class Placeholder {
}
