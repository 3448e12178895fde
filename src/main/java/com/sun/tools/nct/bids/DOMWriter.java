/*
 * Serializes a DOM node and everything below it as XML text, through a PrintWriter in the chosen
 * charset. The public print writes an XML declaration for a document node outside canonical mode.
 * It then starts the recursive print, which works on each node according to its type. pad and
 * newLine emit whitespace only when indent is on, so canonical output has no added line breaks or
 * padding. Attributes come from attributes, which sorts them only in canonical mode, and their
 * values pass through escape. The stream is flushed once, at the end of the public print.
 */
package com.sun.tools.nct.bids;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a DOM tree as XML text. In canonical form there is no XML
 * declaration, attributes are sorted by name and nothing is indented.
 */
public class DOMWriter {

    private final PrintWriter out;
    private final String encoding;
    private final boolean canonical;
    private final boolean indent;

    /** Writes to standard output in UTF-8. */
    public DOMWriter(boolean canonical) {
        // Indentation is the opposite of canonical mode: pretty-printed by default, flat when
        // canonical.
        this(System.out, "UTF-8", canonical, !canonical);
    }

    public DOMWriter(OutputStream stream, String encoding, boolean canonical, boolean indent) {
        // Charset.forName throws for an unknown or illegal name, so a bad encoding fails here, at
        // construction, rather than on the first write.
        Charset charset = Charset.forName(encoding);
        // The charset's canonical name is kept for the declaration, so an alias such as "UTF8" is
        // written as "UTF-8".
        this.encoding = charset.name();
        this.out = new PrintWriter(new OutputStreamWriter(stream, charset));
        this.canonical = canonical;
        // Canonical mode overrides the indent flag, so canonical output never gains whitespace.
        this.indent = indent && !canonical;
    }

    /** Writes the node and all below it, then flushes the stream. */
    public void print(Node node) {
        // Only a document node gets the declaration; printing a single element writes just that
        // element.
        if (node.getNodeType() == Node.DOCUMENT_NODE && !canonical) {
            out.print("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
            newLine();
        }
        print(node, 0);
        out.flush();
    }

    private void print(Node node, int depth) {
        switch (node.getNodeType()) {
        case Node.DOCUMENT_NODE:
            // A document's children (root element, comments, processing instructions) are printed
            // at the depth the document was given.
            for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
                print(c, depth);
            }
            break;
        case Node.ELEMENT_NODE:
            pad(depth);
            out.print('<' + node.getNodeName());
            for (Attr a : attributes(node)) {
                out.print(' ' + a.getNodeName() + "=\"" + escape(a.getNodeValue(), true) + '"');
            }
            // A childless element is written self-closed, for example <a x="1"/>.
            if (!node.hasChildNodes()) {
                out.print("/>");
                newLine();
                break;
            }
            out.print('>');
            // Content is laid out on its own lines only when some child is an element; an element
            // with only text, such as <b>hi</b>, stays on one line.
            boolean elements = hasElement(node);
            if (elements) {
                newLine();
            }
            for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
                // With indentation on, whitespace-only text between child elements is dropped so
                // it does not double up with the added padding; without indentation it is kept as
                // it was.
                if (!(elements && indent && isBlank(c))) {
                    print(c, depth + 1);
                }
            }
            // The closing tag is padded only when the content began on a new line, matching the
            // choice made for the opening tag.
            if (elements) {
                pad(depth);
            }
            out.print("</" + node.getNodeName() + '>');
            newLine();
            break;
        case Node.TEXT_NODE:
            // Text is not padded, so it follows the opening tag directly.
            out.print(escape(node.getNodeValue(), false));
            break;
        case Node.CDATA_SECTION_NODE:
            // CDATA content is written unescaped, exactly as stored.
            out.print("<![CDATA[" + node.getNodeValue() + "]]>");
            break;
        case Node.COMMENT_NODE:
            pad(depth);
            out.print("<!--" + node.getNodeValue() + "-->");
            newLine();
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
            pad(depth);
            out.print("<?" + node.getNodeName() + ' ' + node.getNodeValue() + "?>");
            newLine();
            break;
        // Any other node type, such as a document type or an entity reference, writes nothing.
        default:
            break;
        }
    }

    /**
     * Copies the attribute map into an array; in canonical mode it sorts the array by name in
     * natural String order.
     */
    private Attr[] attributes(Node node) {
        NamedNodeMap map = node.getAttributes();
        Attr[] attrs = new Attr[map.getLength()];
        for (int i = 0; i < attrs.length; i++) {
            attrs[i] = (Attr) map.item(i);
        }
        if (canonical) {
            Arrays.sort(attrs, Comparator.comparing(Attr::getNodeName));
        }
        return attrs;
    }

    private static boolean hasElement(Node node) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBlank(Node node) {
        // trim removes every character up to U+0020, so text made only of spaces, tabs and line
        // breaks counts as blank.
        return node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty();
    }

    private void pad(int depth) {
        if (indent) {
            for (int i = 0; i < depth; i++) {
                out.print("  ");
            }
        }
    }

    private void newLine() {
        if (indent) {
            out.println();
        }
    }

    /**
     * A null value becomes empty. In attribute values, quotes, newlines and tabs become references
     * so a parser's attribute normalization does not turn them into spaces; in text they stay
     * literal. A carriage return is always escaped, because a parser would turn a raw one into a
     * line feed.
     */
    private static String escape(String s, boolean attribute) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append(attribute ? "&quot;" : "\""); break;
            case '\n': b.append(attribute ? "&#10;" : "\n"); break;
            case '\r': b.append("&#13;"); break;
            case '\t': b.append(attribute ? "&#9;" : "\t"); break;
            default: b.append(ch);
            }
        }
        return b.toString();
    }
}
