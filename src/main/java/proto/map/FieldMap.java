/*
 * Insertion-ordered map that can be frozen: every mutating override, mergeFrom included, calls
 * checkMutable first, which throws once the public mutable flag is false. mutableCopy returns a
 * separate map whose flag starts true, which is the way to edit a frozen map such as EMPTY.
 */
package proto.map;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A {@link LinkedHashMap} that becomes read-only once {@link #mutable} is cleared. Byte array
 * values are compared and hashed by content.
 */
public final class FieldMap <K, V> extends LinkedHashMap<K, V>
{
    /**
     * Shared empty instance, frozen by the static block that follows; the declaration must stay
     * above that block so that EMPTY is assigned before the block reads it.
     */
    public static final FieldMap EMPTY = new FieldMap (Collections.emptyMap()) ;

    public boolean mutable = true ;

    static { EMPTY.mutable = false ; }

    public FieldMap() {}
    public FieldMap(Map<K, V> args) {super(args) ;}

    public final void checkMutable()
    {
        if (!mutable)
            throw new UnsupportedOperationException() ;
    }

    public FieldMap<K, V> mutableCopy()
    {
        return isEmpty() ? new FieldMap<K, V>() : new FieldMap<K, V>(this) ;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet()
    {
        // An empty map returns the shared empty set instead of its own view, and equals and
        // hashCode iterate through this method too.
        return isEmpty() ? Collections.<Map.Entry<K, V>>emptySet() : super.entrySet() ;
    }

    @Override
    public void clear() { checkMutable() ; super.clear() ; }

    @Override
    public V put(K k, V v)
    {
        checkMutable() ; return super.put(k, v) ;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m)
    {
        checkMutable() ; super.putAll(m) ;
    }

    @Override
    public V remove(Object k)
    {
        checkMutable() ;
        return super.remove(k) ;
    }

    @Override
    public boolean equals(Object arg)
    {
        if(!(arg instanceof Map))
            return false ;

        Map<?, ?> o = (Map) arg ;

        if(this == o)
            return true ;

        if (size() != o.size())
            return false ;

        for(Map.Entry<K, V> entry : entrySet())
        {
            if(!o.containsKey(entry.getKey()))
                return false ;
            Object lv = entry.getValue() ;
            Object rv = o.get(entry.getKey()) ;
            // A byte[] uses identity equals, so arrays are compared element by element; any other
            // value uses its own equals.
            boolean same = lv instanceof byte[] && rv instanceof byte[]
                ? Arrays.equals((byte[])lv, (byte[])rv)
                : lv.equals(rv) ;
            if(!same)
                return false ;
        }
        return true ;
    }

    @Override
    public int hashCode()
    {
        // Sums key hash XOR value hash over the entries, so the result ignores order and an empty
        // map hashes to 0; values go through hashCodeOf so that byte arrays hash by content,
        // matching equals.
        int h = 0 ;
        for(final Map.Entry<K, V> entry : entrySet())
            h += hashCodeOf(entry.getKey()) ^ hashCodeOf(entry.getValue()) ;
        return h ;
    }

    public static int hashCodeOf(Object arg)
    {
        if(arg instanceof byte[])
            return Internal.hashBytes((byte[]) arg) ;

        else if(arg instanceof Internal.LazyValue)
            throw new UnsupportedOperationException() ;
        else
            return arg.hashCode() ;
    }

    public void mergeFrom(FieldMap<K, V> other)
    {
        checkMutable() ;
        if(!other.isEmpty())
        {
            checkMutable() ;
            super.putAll(other) ;
        }
    }
}
