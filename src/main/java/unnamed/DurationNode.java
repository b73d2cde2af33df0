/*
 * A bare node type that only reports type code 100.
 */
package unnamed;

public class DurationNode extends SvgNode {

    public byte getTypeCode() {
        return 100;
    }
}
