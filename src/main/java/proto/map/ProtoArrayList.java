/*
 * Backs ProtoList with any java.util.List. Reads go straight to that list, while add, remove and
 * set call checkMutable first and increment modCount after a successful change. EMPTY is frozen by
 * its static block.
 */
package proto.map;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of {@link Internal.ProtobufList} on top of a {@link List}.
 */
public final class ProtoArrayList <E> extends ProtoList<E>
{
    public static final ProtoArrayList<Object> EMPTY = new ProtoArrayList <Object>(new ArrayList(10)) ;

    static { EMPTY.mutable = false ; }

    public final List<E> list ;

    public ProtoArrayList()
    {
        super() ;
        list = new ArrayList<E>(10) ;
    }

    public Internal.ProtobufList mutableCopyWithCapacity(int capacity)
    {
        // A capacity below the current size is rejected; otherwise the elements are copied into a
        // new ArrayList, so the copy never shares storage with this list.
        if(capacity < list.size())
            throw new IllegalArgumentException() ;

        List<E> newlist = new ArrayList<E>(capacity) ;
        newlist.addAll(list) ;
        return new ProtoArrayList<E>(newlist) ;
    }

    /**
     * Wraps the given list without copying it.
     */
    public ProtoArrayList(List<E> list) { this.list = list ; }

    @Override
    public void add(int position, E element)
    {
        checkMutable() ;
        list.add(position, element) ;
        modCount ++ ;
    }

    @Override
    public E get(int position) { return list.get(position) ; }

    @Override
    public E remove(int position)
    {
        checkMutable() ;

        final E element = list.remove(position) ;
        modCount ++ ;
        return element ;
    }

    @Override
    public E set(int position, E element)
    {
        checkMutable() ;

        final E oldelement = list.set(position, element) ;
        modCount ++ ;
        return oldelement ;
    }

    @Override
    public int size() { return list.size() ; }
}
