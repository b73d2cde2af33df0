package unnamed;

/**
 * Stores an object/index pair for lookups in vectors. Two entries are
 * equal if their values are equal; int arrays are compared element by
 * element.
 */

public class Entry 
{
    public int getIndex() {
        return index;
    }
    public Object getValue() {
        return value;
    }
    public Entry(DocumentWriter dw, Object value, int index) {
        this.dw = dw;
        this.value = value;
        this.index = index;
    }
    /**
     * Only the values are compared, and indices are ignored, so lookup keys can use index -1. The
     * argument must be an Entry. An array value is treated as int[].
     */
    public boolean equals(Object o) {
        Object key = ((Entry) o).getValue();

        if(key.getClass().isArray()) {
            int[] ka = (int[]) key;
            int[] va = (int[]) getValue();
            if(ka.length == va.length) {
                for(int i = 0; i < va.length; i++)
                    if(ka[i] != va[i]) return false;
                return true;
            } else return false;
        } else
            return value.equals(key);
    }
    public void setIndex(int i) {
        index = i;
    }
    public int index;
    public Object value;
    public final DocumentWriter dw;

}
