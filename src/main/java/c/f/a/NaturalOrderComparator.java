/*
 * Orders objects by their own compareTo; a non-Comparable argument throws ClassCastException.
 */
package c.f.a;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Comparable first = (Comparable) o1;
        Comparable second = (Comparable) o2;
        return first.compareTo(second);
    }
}
