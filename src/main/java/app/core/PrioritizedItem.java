/*
 * Orders items by descending priority (default 50), falling back on identity hash codes so that
 * distinct items of equal priority do not compare as equal.
 */
package app.core;

public abstract class PrioritizedItem
    implements Comparable {
    
    public abstract static class ArrayHolder {
        public final Object[] items = null;
    }
    public final int priority;
    
    public PrioritizedItem() {
        priority = 50;
    }
    public int compareByPriority(PrioritizedItem other) {
        if (other == this)
            return 0;
        // Higher priority sorts first: this at 50 against other at 80 gives 30, placing this after
        // other.
        if (other.priority != priority)
            return other.priority - priority;
        int thisHashCode = System.identityHashCode(this);
        int otherHashCode = System.identityHashCode(other);
        if (thisHashCode < otherHashCode) {
            return -1;
        } else {
            return 1;
        }
    }
    @Override
    public int compareTo(Object o) {
        return compareByPriority((PrioritizedItem)o);
    }
    public PrioritizedItem(int priority) {
        this.priority = priority;
    }
}
