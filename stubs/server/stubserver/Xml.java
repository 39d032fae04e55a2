// Part of the stand-in server that replaces the app's real servers (a stand-in): XML reading and writing.
package stubserver;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A tiny XML writer plus DOM helpers for the data files. */
final class Xml {
    private final StringBuilder sb = new StringBuilder();

    Xml open(String tag) {
        sb.append('<').append(tag).append('>');
        return this;
    }

    Xml close(String tag) {
        sb.append("</").append(tag).append('>');
        return this;
    }

    /** An element with text; left out when the text is empty, as Simple XML reads an empty element as null. */
    Xml el(String tag, Object value) {
        if (value instanceof BigDecimal) value = money((BigDecimal) value);
        if (value == null || value.toString().isEmpty()) return this;
        return open(tag).raw(esc(value.toString())).close(tag);
    }

    Xml raw(String s) {
        sb.append(s);
        return this;
    }

    /** The element written so far, without the XML declaration. */
    String body() {
        return sb.toString();
    }

    @Override
    public String toString() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + sb;
    }

    static String nok(int code, String text) {
        return new Xml().raw("<nok version=\"5.29\" generator=\"stand-in\">").open("error").el("errorid", code)
                .el("errortext", text).raw("<errorextra><start></start><end></end></errorextra>")
                .close("error").close("nok").toString();
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Document read(Path file) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setIgnoringComments(true);
            Document doc = f.newDocumentBuilder().parse(file.toFile());
            strip(doc.getDocumentElement());
            return doc;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Drops comments, whitespace between elements and empty elements (Simple XML would read those as
     * null); an empty "ki" stays, as it separates discount groups, and so does an empty "pd", which the
     * app reads as an empty list of popular dishes.
     */
    private static void strip(Element n) {
        boolean mixed = !kids(n, null).isEmpty();
        for (Node c = n.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.COMMENT_NODE || mixed && c.getNodeType() == Node.TEXT_NODE && c.getTextContent().isBlank())
                n.removeChild(c);
            else if (c instanceof Element e && !e.hasChildNodes() && !e.hasAttributes() && !e.getTagName().matches("ki|pd")) n.removeChild(c);
            else if (c instanceof Element) strip((Element) c);
            c = next;
        }
    }

    static String write(Node node) {
        if (node == null) return "";
        try {
            var t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Element> kids(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        if (parent == null) return out;
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element && (name == null || ((Element) c).getTagName().equals(name))) out.add((Element) c);
        return out;
    }

    static Element kid(Element parent, String name) {
        List<Element> k = kids(parent, name);
        return k.isEmpty() ? null : k.get(0);
    }

    /** Text of the first child with that name ("" when absent); a path like "oo/lu" walks down. */
    static String text(Element parent, String path) {
        Element e = parent;
        for (String p : path.split("/")) e = kid(e, p);
        return e == null ? "" : e.getTextContent().trim();
    }

    /** Every descendant element with that name. */
    static List<Element> all(Element root, String name) {
        List<Element> out = new ArrayList<>();
        var list = root.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) out.add((Element) list.item(i));
        return out;
    }

    static BigDecimal dec(String s) {
        try {
            return s == null || s.isBlank() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
