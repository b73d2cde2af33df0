/*
 * Serializes a DisplayAttributes tree into a binary document held in an in-memory buffer, which
 * writeTo then copies to the target stream. write runs three passes in a fixed order. Registration
 * walks the object tree parent-first, giving each object a running offset, collecting deduplicated
 * arrays, URLs and data blocks, and recording the minimum and maximum seen for each of 14 value
 * types. Preparation assigns indices and offsets to those tables, and output writes the header,
 * size codes and sections, each section followed by the running checksum. The recorded ranges
 * choose the byte width used for every value of a type.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Writes a displayable to a data stream. Objects are first registered to
 * determine value ranges, indices and offsets, then the document is written
 * to an internal buffer with a checksum after each section.
 */

public class DocumentWriter implements Displayable 
{

    /**
     * Rejects null at construction, so writeTo always has a target.
     */
    private void setStream(OutputStream out) throws NullPointerException 
    {
        if(out != null)
            stream = out;
		else
        	throw new NullPointerException("null value. (41)");
    }
    public DocumentWriter(OutputStream out) 
    {
        super();
        setStream(out);

        // All output goes to this buffer through out, and reaches stream only when writeTo is
        // called.
        buffer = new ByteArrayOutputStream();
        this.out = new DataOutputStream(buffer);

        objects = new Vector<Object>();
        xLists = new Vector<Object>();
        keyTimeLists = new Vector<Object>();
        valueLists = new Vector<Object>();
        strings = new Vector<Object>();
        animationLists = new Vector<Object>();
        hyperlinkUrls = new Vector<Object>();
        linkUrls = new Vector<Object>();
        dataBlocks = new Vector<Object>();
        imageUrls = new Vector<Object>();

        // Holds a min and max pair for each of the 14 value types; sizes of tables and offsets are
        // learned later.
        valueRanges = new int[2*14];
        valueSizes = new int[14];
    }
    public void write(DisplayAttributes d) throws IOException, ParseErrorException 
    {
        // close sets out to null, so a closed writer fails here instead of deeper in the write.
        if(out == null)
        	throw new IOException("stream closed. (42)");
        if(d == null) return;
        // Registration must come first, because preparation and output read the tables and ranges
        // it fills.
        writeHeader(d);
        prepareTables();
        writeBody(d);
    }
    public void writeTo() throws IOException 
    {
        buffer.writeTo(stream);
        // Clearing after the copy means the next document starts with empty tables, fresh ranges
        // and a zero checksum.
        reset();
    }
    public void close() throws IOException 
    {
        out.close();
        buffer.close();
        // Nulling both makes any later write fail at the out check.
        out = null;
        buffer = null;
    }
    public void reset() 
    {
        buffer.reset();
        objects.clear(); xLists.clear(); keyTimeLists.clear(); valueLists.clear();
        strings.clear(); animationLists.clear();
        hyperlinkUrls.clear(); linkUrls.clear(); dataBlocks.clear(); imageUrls.clear();
        // Fresh arrays drop the previous document's ranges, so they cannot widen the next
        // document's sizes.
        valueRanges = new int[2*14];
        valueSizes = new int[14];
        offset = 0; keyTimeOffset = 0; valueOffset = 0; listOffset = 0;
        objectCount = 0; groupCount = 0;
        checksum = 0;
    }
// group 1: registration of objects -----------------------------------------------
    public void writeHeader(DisplayAttributes d) throws ParseErrorException {
        // Width and height share type 4 with rectangle sizes, so the document size can raise that
        // type's byte width.
        trackValue(d.getWidth(), 4);
        trackValue(d.getHeight(), 4);
        // The listener is registered before the parent, so it gets the lower offsets.
        registerObject(d.getListener());
        registerObject(d.getParent());
    }
    private void registerObject(Object value) throws ParseErrorException 
    {
        // create index table for object definitions
        if(value == null) return;

        // The entry's index is the offset before this object's own size is added. Because children
        // are registered only after this line, a parent always gets a lower offset than its
        // children, and writeObjects later writes the objects in this same order.
        objects.add(new Entry(this, value, offset));
        // The branch order must match writeObjects, since an object matching two tests takes the
        // first branch in both places.
        if(value instanceof RectangleShape) {
            trackRectangle((RectangleShape) value); }
        else if(value instanceof ClosedPolyShape) {
            trackPoly((ClosedPolyShape) value); }
        else if(value instanceof PolyShape) {
            trackPoly((PolyShape) value); }
        else if(value instanceof TextShape) {
            trackText((TextShape) value); }
        else if(value instanceof ImageLink) {
            trackImageLink((ImageLink) value); }
        else if(value instanceof ShapeGroup) {
            ShapeGroup t = (ShapeGroup) value;
            trackShapeGroup(t);
            registerAll(t.childIterator()); }
        else if(value instanceof TitleNode || value instanceof ContainerNode) {
            CompositeNode t = (CompositeNode) value;
            trackComposite(t);
            registerAll(t.childIterator());
        } else if(value instanceof GroupNode) {
            GroupNode t = (GroupNode) value;
            trackGroup(t);
            // Children are registered second, first, third, which is the order writeGroup writes
            // their indices.
            registerObject(t.getSecondChild());
            registerObject(t.getFirstChild());
            registerObject(t.getThirdChild()); }
        else if(value instanceof RepeatNode) {
            RepeatNode t = (RepeatNode) value;
            trackRepeat(t);
            registerAll(t.childIterator()); }
        else if(value instanceof Hyperlink) {
            trackHyperlink((Hyperlink) value); }
        else if(value instanceof DurationNode) {
            trackDuration((DurationNode) value); }
        else if(value instanceof OperationNode) {
            trackOperation((OperationNode) value); }
        else if(value instanceof Animate) {
            trackAnimate((Animate) value); }
        else if(value instanceof ImageReference) {
            trackImage((ImageReference) value); }
        else {
            // Any type outside this list aborts the whole write with an unchecked exception.
            throw new RuntimeException("unknown object: " + value
            		 + ". (44)"); }
    }
    private void registerAll(Iterator nodes) throws ParseErrorException {
        // register all child objects of this composite node
        while(nodes.hasNext())
            registerObject(nodes.next());
    }
    private void trackBounds(Shape bounds) throws ParseErrorException {
        trackValue(bounds.getX(), 12);
        trackValue(bounds.getY(), 13);
    }
    private void trackRectangle(RectangleShape rect) throws ParseErrorException {
        trackBounds(rect);
        trackValue(rect.getWidth(), 4);
        trackValue(rect.getHeight(), 4);
        // Each track method advances offset by a fixed amount for its type, plus one per child for
        // containers. For example, a rectangle registered first gets offset 0, and a hyperlink
        // after it gets 12, leaving offset at 16.
        offset += 12;
    }
    private void trackPoly(PolyShape poly) throws ParseErrorException {
        // Both coordinate arrays go into one table, and Entry.equals compares contents, so
        // identical arrays share a single entry and index.
        addIntArray(xLists, poly.getXs(), 10);
        addIntArray(xLists, poly.getYs(), 10);
        trackBounds(poly);
        offset += 12;
    }
    private void trackText(TextShape text) throws ParseErrorException {
        addUniqueBytes(dataBlocks, text.getData());
        trackBounds(text);
        offset += 9;
    }
    private void trackImageLink(ImageLink link) throws ParseErrorException {
        addUnique(linkUrls, link.getUrl());
        trackBounds(link);
        offset += 5;
    }
    /**
     * A group's offset grows with its child count, because writeShapeGroup writes one index per
     * child.
     */
    private void trackShapeGroup(ShapeGroup group) throws ParseErrorException {
        int count = group.getChildCount();

        trackBounds(group);
        trackValue(group.getCurrentChild(), 11);
        trackValue(count, 2);

        offset += 6 + count;
    }
    private void trackHyperlink(Hyperlink link) {
        addUnique(hyperlinkUrls, link.getUrl());
        offset += 4;
    }
    private void trackDuration(DurationNode t) {
        offset += 3;
    }
    private void trackOperation(OperationNode t) {
        // The child list is stored once even when several operations share it, because addUnique
        // tests equality first.
        addUnique(animationLists, new Entry(this, t.getChild(), -1));
        offset += 5;
    }
    private void trackImage(ImageReference image) {
        addUnique(imageUrls, image.getUrl());
        offset += 4;
    }
    private void trackAnimate(Animate anim) throws ParseErrorException {
        trackValue(anim.getRepeatCount(), 3);
        // Puts 1 into the type-2 range, covering the target count that writeAnimate writes with
        // that type's size.
        trackValue(1, 2);
        addIntArray(keyTimeLists, anim.getKeyTimes(), 8);
        addIntArray(valueLists, anim.getValues(), 9);
        objectCount++;
        // Only Animate objects are counted in objectCount, and an animation with a target takes
        // one more offset unit for its reference.
        offset +=  10 + (anim.getTarget() == null ? 0 : 1);
    }
    private void trackRepeat(RepeatNode r) throws ParseErrorException {
        int count = r.getChildCount();
        trackValue(count, 2);
        trackValue(r.getRepeatCount(), 3);
        offset += 7 + count;
    }
    private void trackComposite(CompositeNode t) throws ParseErrorException {
        int count = t.getChildCount();
        trackValue(count, 2);
        offset += 4 + count;
    }
    /**
     * Only counts groups and advances offset, since writeGroup writes a code and fixed-width
     * indices, not tracked values.
     */
    private void trackGroup(GroupNode g) {
        groupCount++;
        offset += 6;
    }
// group 2: determine indices and offsets ----------------------------------------
    private void prepareTables() throws ParseErrorException {
        // group 2: determine indices and offsets
        collectStrings();
        // These must all run before writeBody, because their trackValue calls widen ranges that
        // writeSizeCodes reads.
        assignXIndices();
        assignKeyTimeOffsets();
        assignValueOffsets();
        assignAnimationListOffsets();
    }
    private void collectStrings() throws ParseErrorException {
        // The order hyperlinks, link URLs, data blocks, image URLs fixes each string's index. A
        // URL that is in two of these lists appears twice, and indexOf finds the first.
        strings.addAll(hyperlinkUrls);
        strings.addAll(linkUrls);
        strings.addAll(dataBlocks);
        strings.addAll(imageUrls);
        trackValue(strings.size(), 0);
    }
    /**
     * X lists are numbered by position, unlike key-time, value and animation lists, which get
     * running offsets.
     */
    private void assignXIndices() throws ParseErrorException {
        for(int i = 0; i < xLists.size(); i++)
            ((Entry) xLists.get(i)).setIndex(i);
        trackValue(xLists.size(), 1);
    }
    /**
     * Each key-time list gets the running offset, which then advances by its length plus one.
     * Lists of 3 and 2 values get offsets 0 and 4, and keyTimeOffset ends at 7. Only the last
     * offset is tracked, because offsets only grow.
     */
    private void assignKeyTimeOffsets() throws ParseErrorException {
        Entry e;
        for(int i = 0; i < keyTimeLists.size(); i++) {
            e = (Entry) keyTimeLists.get(i);
            e.setIndex(keyTimeOffset);
            int j = ((int[]) e.getValue()).length;
            keyTimeOffset += j + 1;
        }
        if(keyTimeLists.size() != 0)
            trackValue(((Entry)
                    keyTimeLists.lastElement()).getIndex(), 5);
    }
    /**
     * Same scheme as the key-time lists: lists of 3 and 2 values get offsets 0 and 4, and
     * valueOffset ends at 7.
     */
    private void assignValueOffsets() throws ParseErrorException {
        Entry e;
        for(int i = 0; i < valueLists.size(); i++) {
            e = (Entry) valueLists.get(i);
            e.setIndex(valueOffset);
            int j = ((int[]) e.getValue()).length;
            valueOffset += j + 1;
        }
        if(valueLists.size() != 0)
            trackValue(((Entry)
                    valueLists.lastElement()).getIndex(), 6);
    }
    private void assignAnimationListOffsets() throws ParseErrorException {
        Entry e;
        for(int i = 0; i < animationLists.size(); i++) {
            e = (Entry) animationLists.get(i);
            e.setIndex(listOffset);
            // The entry count is tracked as type 2 because writeAnimationLists writes it with that
            // size. Lists of sizes 2 and 4 get offsets 0 and 3, and listOffset ends at 8.
            int j = ((AnimationList) e.getValue()).size();
            trackValue(j, 2); // entry count
            listOffset += j + 1;
        }
        if(animationLists.size() != 0)
            trackValue(((Entry)
                    animationLists.lastElement()).getIndex(), 7);
    }
// document output ----------------------------------------------------------------
    private void writeBody(DisplayAttributes d) throws IOException {
        // Names come first, and the size codes must be written before anything that uses
        // writeSized, because computing them fills valueSizes.
        writeNames(d.getName(),d.getDescription());
        writeSizeCodes();
        writeAttributes(d);
        writeCounts();
        writeChecksum();
        writeObjects();
        writeChecksum();
        writeXLists();
        writeChecksum();
        writeKeyTimeLists();
        writeChecksum();
        writeValueLists();
        writeChecksum();
        writeStrings();
        writeChecksum();
        writeAnimationLists();
        writeChecksum();
    }
    private void writeNames(String name, String description) throws IOException {
        // The three constants and the encoding name bypass writeValue, so they are not in the
        // checksum, while the name and description are.
        out.writeInt(SVG_MAGIC);
        out.writeInt(SVG_VERSION);
        out.writeInt(SVG_TYPE);
        out.writeUTF(encoding);
        writeString(name, encoding);
        writeString(description, encoding);
    }
    private void writeSizeCodes() throws IOException {
        // Each computeSizeCode call also stores its code in valueSizes, which writeSized reads.
        // The combined word is written as a 4-byte integer.
        writeValue((computeSizeCode(0) << 24)
                | (computeSizeCode(1) << 23)
                | (computeSizeCode(2) << 22)
                | (computeSizeCode(3) << 21)
                | (computeSizeCode(4) << 20)
                | (computeSizeCode(5) << 19)
                | (computeSizeCode(6) << 18)
                | (computeSizeCode(7) << 17)
                | (computeSizeCode(8) << 15)
                | (computeSizeCode(9) << 12)
                | (computeSizeCode(10) << 9)
                | (computeSizeCode(11) << 6)
                | (computeSizeCode(12) << 3)
                | (computeSizeCode(13)),
                3);
    }
    private void writeAttributes(DisplayAttributes d) throws IOException {
        writeSized(d.getWidth(), 4);
        writeSized(d.getHeight(), 4);
        writeColor(d.getColor());
        // The parent is written as its registration offset, always in two bytes.
        writeValue(indexOfEntry(objects, d.getParent()), 1);
    }
    private void writeCounts() throws IOException {
        // These totals are the final values left by registration and preparation, so they are
        // known before the sections they describe are written.
        writeValue(offset, 1);
        writeValue(keyTimeOffset, 1);
        writeValue(valueOffset, 1);
        writeSized(xLists.size(), 1);
        writeSized(strings.size(), 0);
        writeSized(hyperlinkUrls.size(), 0);
        writeSized(linkUrls.size(), 0);
        writeValue(objectCount, 1);
        writeValue(groupCount, 1);
        writeValue(listOffset, 1);
    }
    private void writeChecksum()
            throws IOException {
        // Written directly, so the checksum does not add itself. It is never cleared between
        // sections, so each one is a running sum from the start of writeNames.
        out.writeInt(checksum);
    }
// group 3: output ----------------------------------------------------------------
    private void writeObjects() throws IOException {
        Object o;

        // Objects are written in registration order, so their order matches the offsets other
        // objects use to refer to them.
        for(int i = 0; i < objects.size(); i++) {
            o = ((Entry) objects.get(i)).getValue();
            if(o instanceof RectangleShape)
                writeRectangle((RectangleShape) o);
            else if(o instanceof ClosedPolyShape)
                writePoly((ClosedPolyShape) o);
            else if(o instanceof PolyShape)
                writePoly((PolyShape) o);
            else if(o instanceof TextShape)
                writeText((TextShape) o);
            else if(o instanceof ImageLink)
                writeImageLink((ImageLink) o);
            else if(o instanceof ShapeGroup)
                writeShapeGroup((ShapeGroup) o);
            else if(o instanceof TitleNode || o instanceof ContainerNode)
                writeComposite((CompositeNode) o);
            else if(o instanceof GroupNode)
                writeGroup((GroupNode) o);
            else if(o instanceof RepeatNode)
                writeRepeat((RepeatNode) o);
            else if(o instanceof Hyperlink)
                writeHyperlink((Hyperlink) o);
            else if(o instanceof DurationNode)
                writeDuration((DurationNode) o);
            else if(o instanceof OperationNode)
                writeOperation((OperationNode) o);
            else if(o instanceof Animate)
                writeAnimate((Animate) o);
            else if(o instanceof ImageReference)
                writeImage((ImageReference) o);
            else
            	throw new RuntimeException("unknown object: " + o
            			+ ". (45)");
        }
    }
    /**
     * Each list is its length with size type 2, then its elements with the signed type 10.
     */
    private void writeXLists() throws IOException {
        for(int i = 0; i < xLists.size(); i++) {
            int[] value = (int[]) ((Entry) xLists.get(i)).getValue();
            writeSized(value.length, 2);
            for(int j = 0; j < value.length; j++)
                writeSized(value[j], 10);
        }
    }
    /**
     * The length counts every key time, though the first is skipped: for [0, 500, 1000], 3 is
     * written, then 500 and 1000.
     */
    private void writeKeyTimeLists() throws IOException {
        for(int i = 0; i < keyTimeLists.size(); i++) {
            int[] value = (int[]) ((Entry) keyTimeLists.get(i)).getValue();
            writeSized(value.length, 2);
            // the first key time is not written
            for(int j = 1; j < value.length; j++)
                writeSized(value[j], 8);
        }
    }
    private void writeValueLists() throws IOException {
        int[] value;
        for(int i = 0; i < valueLists.size(); i++) {
            value = (int[]) ((Entry) valueLists.get(i)).getValue();
            writeSized(value.length, 2);
            for(int j = 0; j < value.length; j++)
                writeSized(value[j], 9);
        }
    }
    /**
     * String entries are encoded with encoding, and byte-array entries are written unchanged, both
     * with a two-byte length.
     */
    private void writeStrings() throws IOException {
        for(int i = 0; i < strings.size(); i++)
            writeString(strings.get(i), encoding);
    }
    private void writeAnimationLists() throws IOException {
        for(int i = 0; i < animationLists.size(); i++) {
            AnimationList l = ((AnimationList) ((Entry) animationLists.get(i)).getValue());
            writeSized(l.size(), 2);
            Iterator it = l.iterator();
            // Each element is an object written as its registration offset, which indexOfEntry
            // finds by equality.
            while(it.hasNext())
                writeValue(indexOfEntry(objects, it.next()), 1);
        }
    }
    private void writeBounds(Shape o) throws IOException {
        writeSized(o.getX(), 12);
        writeSized(o.getY(), 13);
    }
    private void writeColoredShape(ColoredShape cs) throws IOException {
        writeValue(cs.getType(), 4);
        // Flags pack visibility, fill and stroke into high bits, so a visible shape with a fill
        // but no stroke gives 0xC0.
        writeValue((byte) ((cs.isVisible() ? 0x80 : 0)
                | (cs.hasFillColor() ? 0x40 : 0)
                | (cs.hasStrokeColor() ? 0x20 : 0)), 0);
        writeBounds(cs);
        // Stroke is written before fill, and a missing color writes nothing, so a reader must use
        // the flags to parse the bytes that follow.
        if(cs.hasStrokeColor()) writeColor(cs.getStrokeColor());
        if(cs.hasFillColor()) writeColor(cs.getFillColor());
    }
    private void writeRectangle(RectangleShape o) throws IOException {
        writeColoredShape(o);
        writeSized(o.getWidth(), 4);
        writeSized(o.getHeight(), 4);
    }
    private void writePoly(PolyShape o) throws IOException {
        writeColoredShape(o);
        // Looks up by array contents, so the index is the position assigned in assignXIndices,
        // even for shared arrays.
        int xi = indexOfEntry(xLists, o.getXs());
        int yi = indexOfEntry(xLists, o.getYs());
        writeSized(xi, 1);
        writeSized(yi, 1);
    }
    private void writeShapeGroup(ShapeGroup o) throws IOException {
        // A hidden group writes its type code bit-inverted, so visibility goes into the code byte
        // itself.
        writeValue(conditionalInvert(o.getType(), o.isVisible()), 4);
        writeBounds(o);
        writeSized(o.getCurrentChild(), 11);
        int count = o.getChildCount();
        writeSized(count, 2);
        for(int i = 0; i < count; i++)
            writeValue(indexOfEntry(objects, o.getChild(i)), 1);
    }
    private void writeImageLink(ImageLink o) throws IOException {
        writeValue(conditionalInvert(o.getType(), o.isVisible()), 4);
        writeBounds(o);
        // strings.indexOf compares with equals and returns the first match across all four merged
        // URL tables.
        writeSized(strings.indexOf(o.getUrl()), 0);
    }
    private void writeText(TextShape o) throws IOException {
        writeValue(conditionalInvert(o.getType(), o.isVisible()), 4);
        writeBounds(o);
        writeColor(o.getColor());
        writeValue(o.getFlags(), 3);
        // Data blocks are byte arrays, whose equals is identity, so indexOfBytes compares them
        // byte by byte instead.
        writeSized(indexOfBytes(strings, o.getData()), 0);
    }
    private void writeHyperlink(Hyperlink o) throws IOException {
        writeValue(o.getTypeCode(), 4);
        byte flags = 0;
        // Selected and enabled set separate bits, so a link that is both writes 6.
        if(o.isSelected()) flags |= 4;
        if(o.isEnabled()) flags |= 2;
        writeValue(flags, 0);
        writeSized(strings.indexOf(o.getUrl()), 0);
    }
    private void writeDuration(DurationNode t) throws IOException {
        writeValue(t.getTypeCode(), 4);
    }
    private void writeOperation(OperationNode t) throws IOException {
        writeValue(t.getTypeCode(), 4);
        // The child is written as the offset of its list in the animation-list section, from
        // assignAnimationListOffsets.
        writeSized(indexOfEntry(animationLists, t.getChild()), 7);
        writeValue(t.getOperation(), 4);
    }
    private void writeImage(ImageReference image) throws IOException {
        writeValue(image.getTypeCode(), 4);
        writeSized(strings.indexOf(image.getUrl()), 0);
    }
    private void writeAnimate(Animate anim) throws IOException {
        // A non-additive animation writes its type code inverted, as a hidden shape does.
        writeValue(conditionalInvert(anim.getTypeCode(),
                anim.isAdditive()), 4);
        writeSized(anim.getRepeatCount(),
                3);
        writeValue(anim.getType(), 4);

        int index = indexOfEntry(keyTimeLists, anim.getKeyTimes());
        writeSized(index, 5);

        index = indexOfEntry(valueLists, anim.getValues());
        writeSized(index, 6);

        int count = (anim.getTarget() == null ? 0 : 1);
        writeSized(count, 2);
        // The loop runs at most once, because count is 0 or 1 depending on whether a target is
        // set.
        for(int i = 0; i < count; i++)
            writeValue(referenceOf(anim.getTarget(), anim.getAttributeType()), 1);
    }
    private void writeComposite(CompositeNode t) throws IOException {
        writeValue(t.getTypeCode(), 4);
        int count = t.getChildCount();
        writeSized(count, 2);
        for(int i = 0; i < count; i++)
            writeValue(indexOfEntry(objects, t.getChild(i)), 1);
    }
    private void writeRepeat(RepeatNode r) throws IOException {
        writeValue(r.getTypeCode(), 4);
        int count = r.getChildCount();
        writeSized(count, 2);
        writeSized(r.getRepeatCount(), 3);
        // Unlike registration, the count and repeat count come before the child indices here.
        for(int i = 0; i < count; i++)
            writeValue(indexOfEntry(objects, r.getChild(i)), 1);
    }
    private void writeGroup(GroupNode g) throws IOException {
        writeValue(conditionalInvert(g.getTypeCode(), g.isEnabled()), 4);
        // Matches the second, first, third order used in registerObject.
        writeValue(indexOfEntry(objects, g.getSecondChild()), 1);
        writeValue(indexOfEntry(objects, g.getFirstChild()), 1);
        writeValue(indexOfEntry(objects, g.getThirdChild()), 1);
    }
// helper methods for writing documents -------------------------------------------
    private int referenceOf(Shape o, int type) {
        // reference to an attribute of an object: object index plus attribute offset
        int result = -1;
        // The reference is the target's object offset plus a fixed step for the attribute. A
        // target at offset 20 with type 5 gives 26, and type 14 adds 4, like type 3. A null target
        // or type 0 gives -1, which writeValue code 1 writes as 0xFFFF.
        if(o != null) {
            result = indexOfEntry(objects, o);
            switch(type) {
            case 0: result = -1; break;
            case 1: result += 2; break;
            case 2: result += 3; break;
            case 3: result += 4; break;
            case 4: result += 5; break;
            case 5: result += 6; break;
            case 6: result += 7; break;
            case 7: result += 8; break;
            case 8: result += 9; break;
            case 11: result += 10;  break;
            case 12: result += 11;  break;
            case 14: result += 4; break;
            default:
            	throw new IllegalArgumentException("unknown value: "
            			+ type + ". (46)");
            }
        }
        return result;
    }
    /**
     * ~b equals -b - 1, so code 3 becomes -4, and inverting again restores 3.
     */
    private  byte conditionalInvert(byte b, boolean state) {
        return state ? b : (byte) (~b);
    }
// methods for handling indices ---------------------------------------------------
    // simple integer arrays
    private void addIntArray(Vector<Object> v,
                                     int[] a, int valueType) throws ParseErrorException {
        // The length is tracked as type 2 because the list writers write it with that size, and
        // each element uses the caller's type.
        trackValue(a.length, 2);
        for(int i = 0; i < a.length; i++)
            trackValue(a[i], valueType);
        // Values are tracked before deduplication, which changes nothing, because a duplicate
        // array holds the same values.
        addUnique(v, new Entry(this, a, -1));
    }
    // generic objects
    private void addUnique(Vector<Object> v, Object object) {
        // Vector.contains uses equals, so Entry values are compared by contents and strings by
        // text.
        if(!v.contains(object))
        	v.add(object);
    }
    private void addUniqueBytes(Vector<Object> v, byte[] ba) {
        boolean skip = false;
        boolean stop = false;
        if(v.isEmpty()) skip = false;
        // The loop ends at the first stored block with the same length and bytes. The update
        // clause resets stop for each block, and an empty vector skips the loop, so the block is
        // added.
        for(Enumeration<Object> e = v.elements();
            e.hasMoreElements() && skip == false;
            stop = false) {

            byte[] check = (byte[]) (e.nextElement());
            skip = true;
            if(ba.length == check.length) {
                for(int i = 0; i < ba.length && stop == false; i++) {
                    if(check[i] != ba[i]) {
                        skip = false;
                        stop = true;
                    }
                }
            } else skip = false;
        }

        if(skip == false)
        	v.add(ba);
    }
// checksum handling --------------------------------------------------------------
    private void addChecksum(int i) {
        checksum += i;
    }
// lookup methods -----------------------------------------------------------------
    private int indexOfEntry(Vector<Object> v, Object key) {
        // The probe's equals does the matching, so int arrays match by contents. The result is the
        // stored index, an offset or position, not the vector slot. A key never added makes
        // indexOf return -1, and get then throws.
        return ((Entry)v.get(v.indexOf(new
                Entry(this, key, -1)))).getIndex();
    }
    private int indexOfBytes(Vector<Object> v, byte[] key) {
        int index = 0;
        boolean skip = false;
        boolean stop = false;
        for(Enumeration<Object> e = v.elements();
            e.hasMoreElements() && skip == false;
            stop = false) {
            // index counts the elements looked at, so a match in the third element leaves 3 and
            // the method returns 2.
            index++;
            Object o = e.nextElement();
            byte[] check = null;
            if(o instanceof String) {
                try {
                    // String entries are compared as bytes in encoding, the same bytes
                    // writeStrings writes.
                    check = ((String) o).getBytes(encoding);
                } catch(UnsupportedEncodingException uee) {} }
            else
                check = (byte[]) o;
            skip = true;
            if(key.length == check.length) {
                for(int i = 0; i < key.length && !stop; i++) {
                    if(check[i] != key[i]) {
                        skip = false;
                        stop = true;
                    }
                }
            } else
                skip = false;
        }
        return index-1;
    }
// size tracking ------------------------------------------------------------------
    private int sizeCodeOf(int type) {
        if(type < 0 || type >= 14)
        	throw new IllegalArgumentException("unknown value: "
        			+ type + ". (47)");
        // All codes are 0 until writeSizeCodes calls computeSizeCode, so sized writes before that
        // would use single bytes.
        return valueSizes[type];
    }
    private void trackValue(int value, int type) throws ParseErrorException {
        // for every parameter of every object, keep track of the
        // maximum negative and the maximum positive value, so that
        // size of the representation value can be determined
        int index = 0;
        // Types 0 to 7 are counts, offsets and codes, limited to 0 through 0xFFFF by these
        // defaults.
        int min = 0;
        int max = 0xFFFF;

        switch(type) {
        // unsigned values = counts, offsets, codes
        case 0: case 1: case 2: case 3:
        case 4: case 5: case 6: case 7:
            break;
        // Type 8, used for key times, may take any non-negative int.
        case 8:
            max = Integer.MAX_VALUE;
            break;
        // signed values = geometry data, etc.
        case 9: case 10: case 11: case 12: case 13:
            // Types 9 to 13 are limited to the signed 16-bit range, -32768 through 32767.
            min = 0xFFFF8000;
            max = 0x00007FFF;
            break;
        default:
        	throw new IllegalArgumentException("unknown value: "
        			+ type + ". (48)");
        }
        // An out-of-range value aborts the write with a ParseErrorException giving the limits and
        // the value.
        int check = checkRange(value, min, max);
        // Slot type*2 holds the minimum and the next slot the maximum. Both start at 0, so the
        // minimum never rises above 0 and the maximum never falls below it.
        index = type << 1;

        // For type 12, x values 40 and -200 leave the minimum at -200 and the maximum at 40.
        if(check < valueRanges[index]) valueRanges[index] = check;
        else if(check > valueRanges[index+1]) valueRanges[index+1] = check;
    }
    private int checkRange(int value, int min, int max)
            throws ParseErrorException {
        if(value < min || value > max) throw new ParseErrorException(min, max, value);
        return value;
    }
    private int computeSizeCode(int index) {
        int result = 3; // 4-byte code
        int pos = index << 1;
        // A negative minimum picks a signed code: -50 to 100 gives 4, a signed byte, and -200 to
        // 40 gives 5, a signed short. Otherwise the maximum alone decides: 300 gives 1, an
        // unsigned short.
        if(valueRanges[pos] < 0) {
            if(valueRanges[pos+1] > 127 || valueRanges[pos] < -128) {
                result = 5;
            } else result = 4;
        } else if(valueRanges[pos+1] > 0xFFFFFF) {
            result = 3;
        } else if(valueRanges[pos+1] > 0xFFFF) {
            result = 2;
        } else if(valueRanges[pos+1] > 0xFF) {
            result = 1;
        } else result = 0;

        valueSizes[index] = result;
        return result;
    }
// data output methods ------------------------------------------------------------
    private void writeColor(Color color) throws IOException {
        // Each channel is written as one unsigned byte.
        writeValue(color.getRed(), 0);
        writeValue(color.getGreen(), 0);
        writeValue(color.getBlue(), 0);
    }
    private void writeValue(int value, int sizeCode)
            throws IOException {
        // write data to data stream according to its size code
        switch(sizeCode) {
        // Unsigned codes add the masked value to the checksum, and signed codes 4 and 5 add the
        // sign-extended value.
        case 0: // unsigned byte
            addChecksum(value & 0xFF);
            out.writeByte(value);
            break;
        case 1: // unsigned short
            addChecksum(value & 0xFFFF);
            out.writeShort(value);
            break;
        case 2: // unsigned 3 bytes
            addChecksum(value & 0xFFFFFF);
            // Three bytes are the top two as a short followed by the low byte: 0x012345 writes
            // 0x0123 and then 0x45.
            out.writeShort(value >> 8);
            out.writeByte(value);
            break;
        case 3: // integer
            addChecksum(value);
            out.writeInt(value);
            break;
        case 4: // signed byte
            // A byte of 0xFF adds -1 here, not 255 as under code 0.
            addChecksum((byte)value);
            out.writeByte(value);
            break;
        case 5: // signed short
            addChecksum((short)value);
            out.writeShort(value);
            break;
        default:
        	throw new IllegalArgumentException("unknown value: "
        			+ sizeCode + ". (49)");
        }
    }
    /**
     * The width comes from the range recorded for valueType, so it must match the type used when
     * the value was tracked.
     */
    private void writeSized(int value, int valueType)
            throws IOException {
        writeValue(value, sizeCodeOf(valueType));
    }
    private void writeString(Object s, String enc)
            throws IOException {
        byte[] buffer = null;
        if(s instanceof String)
            buffer = ((String) s).getBytes(enc);
        else
            buffer = (byte[]) s;
        // The length always takes two bytes, whatever the recorded ranges are.
        writeValue(buffer.length, 1);
        out.write(buffer);
        // Bytes are added to the checksum as signed values, as under code 4.
        for(int i = 0; i < buffer.length; i++) addChecksum(buffer[i]);
    }
// constants ----------------------------------------------------------------------
    private static final int SVG_MAGIC = 0xD3504D45;
    /**
     * These three words open every document, ahead of the encoding name.
     */
    private static final int SVG_VERSION = 0x00020000;
    private static final int SVG_TYPE = 0x0D0A200A;
    // buffering and output
    public ByteArrayOutputStream buffer;
    /**
     * Writes into buffer, and is null after close.
     */
    public DataOutputStream out;
    public OutputStream stream;
    /**
     * Used for the name, description and string table, and by indexOfBytes, so lookups compare the
     * same bytes that are written.
     */
    public String encoding = "SJIS";
    // id tables
    public Vector<Object> objects;
    /**
     * Each of these id tables holds Entry objects, except the URL and data-block tables, which
     * hold the values directly.
     */
    public Vector<Object> xLists;
    public Vector<Object> animationLists;
    public Vector<Object> keyTimeLists;
    public Vector<Object> valueLists;
    public Vector<Object> dataBlocks;
    public Vector<Object> linkUrls;
    public Vector<Object> hyperlinkUrls;
    public Vector<Object> imageUrls;
    /**
     * The merged string table built by collectStrings, holding both Strings and byte arrays.
     */
    public Vector<Object> strings;
    // offset tables
    public int offset;
    /**
     * Running totals from preparation; writeCounts writes their final values.
     */
    public int keyTimeOffset;
    public int valueOffset;
    public int listOffset;
    // size tracking
    public int[] valueRanges;
    /**
     * The chosen size code for each value type, filled by computeSizeCode.
     */
    public int[] valueSizes;
    /**
     * The running sum of everything passed through writeValue and writeString since the last
     * reset.
     */
    public int checksum;
    // miscellaneous
    public int objectCount;
    /**
     * Counts GroupNodes only; like objectCount, it is written in writeCounts.
     */
    public int groupCount;

}
