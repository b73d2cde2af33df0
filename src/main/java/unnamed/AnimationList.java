package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 *  This container is designed to
 * provide slightly more type checking than a generic
 * collection.  It would correspond to the &lt;defs>
 * element in SVG.
 */
public class AnimationList
{
    public Vector items = new Vector();

    /**
     * add an animation node to the container.
     * @param  o  the node to add.
     */
    public void add(Object o)
    throws IllegalArgumentException
    {
        // Only group nodes, animations and shapes are accepted. Any other object, including null,
        // is rejected before it reaches the vector.
        boolean ok = false;
        ok |= (o instanceof GroupNode);
        ok |= (o instanceof Animate);
        ok |= (o instanceof Shape);
        if (! ok)
        {
            throw new IllegalArgumentException("invalid object: " +
                o + " (2)");
        }
        items.add(o);
    }

    /**
     * @return an iterator over the members of this list.
     */
    public Iterator iterator()
    {
        return items.iterator();
    }

    /**
     *
     * @return the number of items in this list
     */
    public int size()
    {
        return items.size();
    }

    /**
     * a pairwise comparison of items.
     *
     * @return true if both are the same size &amp; items are pairwise equal
     */
    public boolean equals(Object o)
    {
        boolean result = false;
        // null and objects of another class are never equal.
        if (! (o instanceof AnimationList))
        {
            return false;
        }
        AnimationList other = (AnimationList) o;
        // Lists of different sizes are never equal. With equal sizes both iterators advance
        // together, so you.next() cannot run out.
        if (other.size() == this.size())
        {
            result = true;
            Iterator me = iterator();
            Iterator you = other.iterator();
            while (me.hasNext())
            {
                // Stops at the first unequal pair. Order matters, so the same items in another
                // order do not match.
                if (! me.next().equals(you.next()))
                {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
