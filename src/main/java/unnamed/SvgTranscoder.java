/*
 * Transcodes an SVG input stream into the format written by DocumentWriter. transcode parses the
 * XML and builds a tree of BaseElement wrappers through the createElement factory. It then turns
 * the context's hotspot nodes and used elements into one root SvgNode, linking drawn and animated
 * elements under RepeatNode and TitleNode containers. Each call gets a fresh TranscoderContext,
 * into which the listeners and configuration set on the transcoder are copied, so both must be set
 * before transcode runs.
 */
package unnamed;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SvgTranscoder implements ImageTranscoder {

    public static final Conversion mimeType = new Conversion("image/svg+xml", "pme");

    /**
     * Listeners registered before transcode. The Vector is also the lock used when adding and
     * copying them.
     */
    public Vector listeners = null;
    public TranscoderConfig translator = null;

    public SvgTranscoder() {
        super();
        listeners = new Vector();
    }

    @Override
    public void setTranslator(ConfigSource translator) {
        // The cast requires a TranscoderConfig; any other ConfigSource throws ClassCastException
        // here.
        this.translator = (TranscoderConfig) translator;
    }

    @Override
    public void addErrorListener(Visitor l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    private TranscoderContext createContext() {
        TranscoderContext ctx = new TranscoderContext();

        // Transfer listeners
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ctx.addErrorListener((Visitor) it.next());
            }
        }

        ctx.setTranslator(translator);

        return ctx;
    }

    @Override
    public void transcode(InputStream in, OutputStream out)
            throws TranscoderException {
        TranscoderContext ctx = createContext();

        // Parse the document
        XmlParser parser = null;
        try {
            parser = new XmlParser(in);
            Element elemRoot = parser.parse();
            DisplayAttributes node = buildDocument(elemRoot, ctx);
            // If compilation succeeded write the object file stream
            if (!ctx.hasFatalError()) {
                // Writing happens only when building reported no error, so a failed run leaves the
                // output stream unwritten.
                DocumentWriter writer = new DocumentWriter(out);
                writer.write(node);
                writer.writeTo();
                writer.close();
            }
        } catch (ParseErrorException ex) {
            // Every failure is both reported to the listeners and rethrown as TranscoderException.
            // Parse errors carrying a range are handled first, so that their min, max and
            // offending value go into the message.
            ctx.reportError(new ErrorMessage(ex.getMessage(),
                    "streamValueError",
                    new Object[]{
                        ex.getMin(),
                        ex.getMax(),
                        ex.getValue()}));
            throw new TranscoderException(ex.getMessage());
        } catch (Exception ex) {
            ctx.reportError(new ErrorMessage(ex.getMessage(), "compile_error",
                    new Object[]{ex.getMessage()}));
            throw new TranscoderException(ex.getMessage());
        }
        // Errors reported without an exception, such as a negative rect width, still fail the call
        // here, with an empty message.
        if (ctx.hasFatalError()) {
            throw new TranscoderException("");
        }
    }

    /**
     * Returns the element's xlink:href with its extension rewritten by the configured
     * translations, or null when there is no href. For "pics/a.svg" with svg mapped to png, pos is
     * 7, ext is "svg", and the result is "pics/a.png" plus a warning.
     */
    public static String resolveUri(Element elem, TranscoderContext ctx) {
        String uri = SvgAttributes.getXlinkHref(elem);
        if (uri == null) {
            return null;
        }

        // First translate only the extension if it has been specified,
        // then check for a special protocol.
        int pos = uri.lastIndexOf('.') + 1;
        // With no dot, lastIndexOf gives -1, so pos becomes 0 and the whole URI is looked up as
        // the extension.
        String ext = null;
        if (pos >= 0) {
            ext = uri.substring(pos);
            String ext2 = ctx.translateUri(ext);
            // A translation that changes the extension is reported only as a warning, so it does
            // not make the run fatal.
            if (ext2 != null && !ext.equals(ext2)) {
                String newUri = uri.substring(0, pos) + ext2;
                ctx.reportWarning(new ErrorMessage(
                                "URI named " + uri
                                + " is being translated to " + newUri,
                                "translated_uri", new Object[]{uri, "xlink:href",
                            elem.getTagName(), newUri}));
                uri = newUri;
            }
        }

        // Should be #, file or http(?)s.
        if (uri.startsWith("#") || uri.startsWith("file")
                || uri.startsWith("http")) {
        } // Relative path
        else if (uri.startsWith("/")) {
        } else {
        }

        return uri;
    }

    /**
     * Builds wrappers depth-first. The element's own wrapper is constructed before its children,
     * so its id is registered first, and children are attached only after all of them are built.
     * Children of an element that yields no wrapper (title, desc, unsupported tags) are still
     * constructed, registering ids and reporting messages, but are then dropped.
     */
    public BaseElement buildElementTree(Element elem,
            TranscoderContext ctx) {
        BaseElement ret = createElement(elem, ctx);

        // Process any children.
        Vector children = new Vector();
        NodeList nl = elem.getChildNodes();
        Node node;
        for (int i = 0; i < nl.getLength(); ++i) {
            node = nl.item(i);
            if (node instanceof Element) {
                BaseElement child = buildElementTree((Element) node, ctx);
                if (child != null) {
                    children.add(child);
                }
            }
        }
        if (ret != null) {
            attachChildren(ret, children);
        }

        return ret;
    }

    /**
     * Expects the root element to be an svg element, because the result is cast to SvgRoot. The
     * context's child list is disposed before the root node is assembled. The returned attributes
     * carry the root's size and shape, the assembled node, the first title and description, and
     * the background colour.
     */
    public DisplayAttributes buildDocument(Element elem,
            TranscoderContext ctx) {
        SvgRoot root = (SvgRoot) buildElementTree(elem, ctx);

        // Remove any references to the children elements 
        ctx.finishChildren();

        SvgNode ret = buildRootNode(root, ctx);
        Shape node = root.getGraphicsNode();

        DisplayAttributes attributes = new DisplayAttributes(root.getWidth(),
                root.getHeight());
        attributes.setListener(node);
        attributes.setParent(ret);
        // Set the name of the media
        String title = ctx.getTitle();
        if (title != null) {
            attributes.setName(title);
        }
        // Set the description of the media
        String desc = ctx.getDesc();
        if (desc != null) {
            attributes.setDescription(desc);
        }
        // Set the default background color
        Color bgColor = null;
        // A configured colour that fails to parse falls back to the default black instead of
        // failing the run.
        try {
            bgColor = ctx.getBackgroundColor();
        } catch (ParseException ex) {
            bgColor = TranscoderConfig.defaultBackground;
        }
        attributes.setColor(bgColor);

        return attributes;
    }

    /**
     * Starts the top-level list with the context's hotspot nodes in creation order, then adds the
     * content of each used element that has no parent yet. Drawn elements are linked with an
     * Animate built from their layer, and animated elements with each of their targets. Linking
     * replaces the linked nodes in the list with the container that now holds them.
     */
    private SvgNode buildRootNode(SvgRoot root, TranscoderContext ctx) {
        CompositeNode ret = new TitleNode();

        // Place all top level nodes into a list 
        Iterator it;
        Vector v = new Vector();
        Hyperlinkable hl;
        Collection cl = ctx.getUsedElements();

        v.addAll(ctx.getOrderedNodes());
        it = cl.iterator();
        while (it.hasNext()) {
            hl = (Hyperlinkable) it.next();

            SvgNode content = hl.getContent();

            // If the element has no parent, it is a top level root node
            if (content.getParent() == null) {
                v.add(content);
            }

            // If the element is drawn, link it with an animation for its layer
            if (hl.isDrawn()) {
                int layer = hl.getLayer();
                Animate ap = new Animate(new int[]{
                            0,
                            layer
                        }, new int[]{
                            0, 0
                        });
                // The empty string only shows up as the referring id if this link fails with the
                // define-before-use error.
                linkElements(((BaseElement) hl).getId(), "", ap, content, v, ctx);
            }

            // Link animated elements
            if (hl.isAnimated()) {
                Iterator targets = hl.getAnimationTargets().iterator();
                BaseElement be;
                while (targets.hasNext()) {
                    be = (BaseElement) targets.next();
                    SvgNode childElement = be.getContent();
                    linkElements(be.getId(),
                            ((BaseElement) hl).getId(),
                            childElement, content, v, ctx);
                }
            }
        }

        // If there is one, use the top node as root; otherwise
        // build a title node as root
        if (v.size() == 1) {
            // Exactly one top-level node becomes the root itself. Zero or several nodes are
            // wrapped in a new TitleNode, so an empty document yields an empty TitleNode.
            return (SvgNode) v.elementAt(0);
        }
        it = v.iterator();
        while (it.hasNext()) {
            ret.addChild((SvgNode) it.next());
        }

        return ret;
    }

    /**
     * Adds each child's shape to the element and sets the element as the child's parent, in
     * collection order.
     */
    public void attachChildren(BaseElement element,
            Collection children) {
        // Attach all children to this element
        Iterator j = children.iterator();
        while (j.hasNext()) {
            BaseElement be = (BaseElement) j.next();
            element.addChild(be);
            be.setParent(element);
        }
    }
    
    // Connect two nodes under a common parent node
    private void linkElements(String anchorId, String parentId, 
            SvgNode anchor, SvgNode parentElement, Collection v,
            TranscoderContext ctx) {
        // The case is chosen by which of the two nodes already has a parent. If neither does, both
        // go into a new RepeatNode with repeat count 1, which takes their place in the top-level
        // list. If only the anchor does, the other node is inserted after it; if only the other
        // node does, the anchor is inserted before it.
        CompositeNode p1 = anchor.getParent();
        CompositeNode p2 = parentElement.getParent();
        if (p1 == null && p2 == null) {
            RepeatNode repeatNode = new RepeatNode();
            repeatNode.setRepeatCount(1);
            repeatNode.addChild(anchor);
            repeatNode.addChild(parentElement);
            v.remove(anchor);
            v.remove(parentElement);
            v.add(repeatNode);
        } else if (p1 != null && p2 == null) {
            insertAfter(p1, anchor, parentElement, ctx);
            v.remove(anchor);
            v.remove(parentElement);
        } else if (p1 == null && p2 != null) {
            insertBefore(anchor, p2, parentElement, ctx);
            v.remove(anchor);
            v.remove(parentElement);
        } else {
            // When both nodes already have parents, the anchor is reported as used before it is
            // defined, which makes the run fatal, and neither node is moved.
            ctx.reportError(new ErrorMessage("Element " + anchorId
                                + " is used by elment "
                                + parentId
                                + " before it is defined",
                            "define_element_id_before_use",
                            new Object[]{anchorId}));
        }
    }
    
    /**
     * In a RepeatNode container, the node is appended when the anchor is last, or added to the
     * next sibling if that sibling is a TitleNode. Otherwise it is paired with the following
     * siblings in a new TitleNode appended at the end. Any other container has the anchor
     * replaced, at the same index, by a RepeatNode holding the anchor and then the node.
     */
    private void insertAfter(CompositeNode container, SvgNode after, 
            SvgNode node, TranscoderContext ctx) {
        int childrenCount = container.getChildCount();
        int pos = container.indexOfChild(after);
        if (container instanceof RepeatNode) {
            if (pos == childrenCount - 1) {
                container.addChild(node);
            } else {
                SvgNode svgNode = container.getChild(pos + 1);
                if (svgNode instanceof TitleNode) {
                    ((CompositeNode)svgNode).addChild(node);
                } else {
                    CompositeNode titleNode = new TitleNode();
                    SvgNode rNode = null;
                    // When several siblings follow, they move in order into a new RepeatNode. For
                    // children [A, B, C] with A as the anchor, B and C are removed from index 1 in
                    // turn, leaving [A, TitleNode(node, RepeatNode(B, C))]. A single following
                    // sibling goes into the TitleNode as it is.
                    if (pos + 1 != childrenCount - 1) {
                        rNode = new RepeatNode();
                        ((RepeatNode)rNode).setRepeatCount(1);
                        for (int i = pos + 1; i < childrenCount; i++) {
                            // Always reads index pos + 1, because each removal shifts the next
                            // sibling into that slot.
                            SvgNode n = container.getChild(pos + 1);
                            container.removeChild(pos + 1);
                            ((RepeatNode)rNode).addChild(n);
                        }
                    } else {
                        container.removeChild(pos + 1);
                        rNode = svgNode;
                    }
                    titleNode.addChild(node);
                    titleNode.addChild(rNode);
                    container.addChild(titleNode);
                }
            }
        } else {
            RepeatNode repeatNode = new RepeatNode();
            container.replaceChild(pos, repeatNode);
            repeatNode.setRepeatCount(1);
            repeatNode.addChild(after);
            repeatNode.addChild(node);
        }
    }
    
    /**
     * pos is the index of node, which lies in container. In a RepeatNode, index 0 puts the anchor
     * first; otherwise the previous sibling is replaced by a TitleNode holding that sibling and
     * then the anchor. Any other container has node replaced, at its index, by a RepeatNode
     * holding the anchor and then node.
     */
    private void insertBefore(SvgNode before, CompositeNode container,
            SvgNode node, TranscoderContext ctx) {
        int pos = container.indexOfChild(node); 
        if (container instanceof RepeatNode) {
            if (pos == 0) {
                container.insertChild(0, before);
            } else {
                CompositeNode titleNode = new TitleNode();
                SvgNode n = container.getChild(pos - 1);
                container.replaceChild(pos - 1, titleNode);
                titleNode.addChild(n);
                titleNode.addChild(before);
            }
        } else {
            RepeatNode repeatNode = new RepeatNode();
            container.replaceChild(pos, repeatNode);
            repeatNode.setRepeatCount(1);
            repeatNode.addChild(before);
            repeatNode.addChild(node);
        }
    }

    // Element factory method.    
    public BaseElement createElement(Element element,
            TranscoderContext ctx) {
        BaseElement svg = null;
        String tagName = element.getTagName();

        // Returns null for title, desc, a pict inside text, and every tag without a case here.
        // That includes known ids such as circle or ellipse, which also draw an
        // unsupported-element warning.
        int type = ElementTypes.getTypeId(tagName);

        switch (type) {
            case ElementTypes.ANIMATE_TRANSFORM:
                svg = new AnimateTransformElement(element, ctx);
                break;
            case ElementTypes.ANIMATE:
                svg = new AnimateElement(element, ctx);
                break;
            case ElementTypes.A:
                svg = new AnchorElement(element, ctx);
                break;
            case ElementTypes.DESC:
                handleDesc(element, ctx);
                break;
            case ElementTypes.G:
                svg = new GroupElement(element, ctx);
                break;
            // A pict whose parent is not a text element falls through to the image case.
            case ElementTypes.PICT:
                // A picture inside a text element is ignored, otherwise it is handled as an image
                Element parent = (Element) element.getParentNode();
                if (ElementTypes.getTypeId(parent.getTagName()) ==
                        ElementTypes.TEXT) {
                    break;
                }
            case ElementTypes.IMAGE:
                svg = new ImageElement(element, ctx);
                break;
            case ElementTypes.LINE:
                svg = new LineShape(element, ctx);
                break;
            case ElementTypes.PATH:
                svg = new PathElement(element, ctx);
                break;
            case ElementTypes.POLYGON:
                svg = new PolygonElement(element, ctx);
                break;
            case ElementTypes.POLYLINE:
                svg = new PolylineElement(element, ctx);
                break;
            case ElementTypes.RECT:
                svg = new RectElement(element, ctx);
                break;
            case ElementTypes.SVG:
                svg = new SvgRoot(element, ctx);
                break;
            case ElementTypes.TEXT:
                svg = new TextElement(element, ctx);
                break;
            case ElementTypes.TITLE:
                handleTitle(element, ctx);
                break;
            case ElementTypes.AUDIO_CLIP:
                svg = new AudioClipElement(element, ctx);
                break;
            case ElementTypes.AUDIO_STOP:
                svg = new AudioStopElement(element, ctx);
                break;
            case ElementTypes.SWITCH_GROUP:
                svg = new SwitchGroupElement(element, ctx);
                break;
            case ElementTypes.LOAD_SCENE:
                svg = new LoadSceneElement(element, ctx);
                break;
            default:
                ctx.reportWarning(new ErrorMessage("Unsupported Element type: "
                                + tagName, "unsupported_element",
                        new Object[]{tagName}));
                break;
        }

        return svg;
    }

    // Handle title node
    private void handleTitle(Element element, TranscoderContext ctx) {
        String title = null;
        // Only the first title with text is kept. A title whose text is null leaves the title
        // unset, so a later title can still fill it. Text is cut to 16 characters, so a
        // 20-character title keeps its first 16.
        if (ctx.getTitle() == null) {
            title = SvgAttributes.getTextContent(element);
            if (title != null) {
                String id = SvgAttributes.getAttributeValue(element, "id");
                if (id == null) {
                    id = "";
                }
                ctx.reportInfo(new ElementFoundException("title", id));
                title = title.length() < 16 ? 
                        title : title.substring(0, 16);
            }
            ctx.setTitle(title);
        }
    }

    // Handle description node
    private void handleDesc(Element element, TranscoderContext ctx) {
        String desc = null;
        // Same rule as for titles, with an 80-character limit.
        if (ctx.getDesc() == null) {
            desc = SvgAttributes.getTextContent(element);
            if (desc != null) {
                String id = SvgAttributes.getAttributeValue(element, "id");
                if (id == null) {
                    id = "";
                }
                ctx.reportInfo(new ElementFoundException("desc", id));
                desc = desc.length() < 80 ? 
                        desc : desc.substring(0, 80);                
            }
            ctx.setDesc(desc);
        }
    }
}
