/*
 * Stand-in for the C++ header parser of Sun's compiler tools, which is not on these machines.
 * SurrogateLib (the NCT_SURROGATE_LIB route of the wizard) hands it the header's own preprocessed
 * lines and a stub .cc that already includes the header. translation_unit() reads the header's
 * declarations by their tokens (not a C++ parser) and writes into the .cc a definition with an empty
 * body for each free function, constructor (delegating to the copy constructor), destructor and
 * member function, and a definition for each extern variable and static data member, that the header
 * declares without defining, inside their namespaces and with their class qualification, so that
 * `CC -xnativeconnect` emits their debug information. Templates, friends, typedefs, enums and
 * declarations it can't read are skipped.
 */
package com.sun.tools.nct.cppparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPPParser {

    private static final Pattern TOKEN = Pattern.compile("\"(\\\\.|[^\"\\\\])*\"|'(\\\\.|[^'\\\\])*'"
            + "|[A-Za-z_$][\\w$]*|\\.?\\d[\\w.']*|::|->\\*?|\\.\\.\\.|<<=?|>>=?|&&|\\|\\||\\+\\+|--|[-+*/%^&|=!<>]=|\\S");
    /** Specifiers a definition outside its class may not repeat. */
    private static final Set<String> DROPPED = new HashSet<>(Arrays.asList(
            "extern", "static", "virtual", "explicit", "inline", "override", "final"));

    private final BufferedReader in;
    private final PrintStream out;
    private final List<String> toks = new ArrayList<>();
    private int pos;

    /** A class being read: its name and the names of the types it declares. */
    private static class Frame {
        final String name;
        final Set<String> types = new HashSet<>();
        Frame(String name) { this.name = name; }
    }

    public CPPParser(InputStream in, PrintStream out) {
        this.in = new BufferedReader(new InputStreamReader(in));
        this.out = out;
    }

    /** Reads the declarations and writes the definitions. */
    public void translation_unit() throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("#")) continue;        // line markers and pragmas
            Matcher m = TOKEN.matcher(line);
            while (m.find()) toks.add(m.group());
        }
        while (pos < toks.size()) {
            scope(new ArrayList<>());
            pos++;                                     // a stray '}'
        }
        out.flush();
    }

    private String peek(int k) {
        return pos + k < toks.size() ? toks.get(pos + k) : "";
    }

    private static boolean ident(String t) {
        return !t.isEmpty() && (Character.isJavaIdentifierStart(t.charAt(0)));
    }

    /** Reads declarations up to the '}' closing this scope (consumed) or the end. */
    private void scope(List<Frame> classes) {
        while (pos < toks.size()) {
            String t = peek(0);
            if (t.equals("}")) { pos++; return; }
            if (t.equals(";") || (t.equals("inline") && peek(1).equals("namespace"))) { pos++; continue; }
            if (!classes.isEmpty() && peek(1).equals(":") && t.matches("public|private|protected")) { pos += 2; continue; }
            if (t.equals("namespace")) {
                StringBuilder name = new StringBuilder();
                for (pos++; pos < toks.size() && !peek(0).matches("[{;]"); pos++) name.append(peek(0));
                if (peek(0).equals("{")) {
                    pos++;
                    out.println("namespace " + name + " {");
                    scope(classes);
                    out.println("}");
                } else pos++;
            } else if (t.equals("extern") && peek(1).startsWith("\"")) {
                pos += 2;                              // extern "C": the header gave the linkage
                if (peek(0).equals("{")) { pos++; scope(classes); }
            } else if (t.matches("class|struct|union") && ident(peek(1)) && classHead()) {
                String name = peek(1);
                if (!classes.isEmpty()) classes.get(classes.size() - 1).types.add(name);
                while (!peek(0).equals("{")) pos++;
                pos++;
                List<Frame> inner = new ArrayList<>(classes);
                inner.add(new Frame(name));
                scope(inner);
                collect();                             // declarators after the body
            } else {
                declaration(classes, t.matches("template|typedef|using|friend|static_assert|enum"));
            }
        }
    }

    /** Whether the class key at pos starts a class definition: its head runs to a '{'. */
    private boolean classHead() {
        for (int i = pos + 2; i < toks.size(); i++) {
            String t = toks.get(i);
            if (t.equals("{")) return true;
            if (t.matches("[;(=]")) return false;
        }
        return false;
    }

    private boolean body;

    /** Takes the tokens of one declaration; body tells whether it held a body or a braced initializer. */
    private List<String> collect() {
        List<String> d = new ArrayList<>();
        body = false;
        int depth = 0;
        while (pos < toks.size()) {
            String t = toks.get(pos++);
            if (depth == 0) {
                if (t.equals(";")) break;
                if (t.equals("}")) { pos--; break; }
                if (t.equals("{")) {                   // a body ends a function, an initializer goes on
                    skipGroup();
                    body = true;
                    if (d.contains("(") && !peek(0).matches("[,{;]")) break;
                    continue;
                }
                if (t.matches("__attribute__|__asm__|asm|__declspec|alignas") && peek(0).equals("(")) {
                    pos++;
                    skipGroup();
                    continue;
                }
                if (t.equals("[") && peek(0).equals("[")) {
                    while (pos < toks.size() && !(peek(0).equals("]") && peek(1).equals("]"))) pos++;
                    pos += 2;
                    continue;
                }
            }
            if (t.matches("[(\\[{]")) depth++;
            if (t.matches("[)\\]}]")) depth--;
            d.add(t);
        }
        return d;
    }

    /** Skips to the bracket closing the one just read. */
    private void skipGroup() {
        for (int depth = 1; pos < toks.size() && depth > 0; pos++) {
            String t = toks.get(pos);
            if (t.matches("[(\\[{]")) depth++;
            if (t.matches("[)\\]}]")) depth--;
        }
    }

    private static String at(List<String> d, int i) {
        return i >= 0 && i < d.size() ? d.get(i) : "";
    }

    /** Index of the bracket closing the one at i, or the end. */
    private static int close(List<String> d, int i) {
        int depth = 0;
        for (; i < d.size(); i++) {
            if (d.get(i).matches("[(\\[{]")) depth++;
            if (d.get(i).matches("[)\\]}]") && --depth == 0) return i;
        }
        return d.size();
    }

    private void declaration(List<Frame> classes, boolean skipped) {
        List<String> d = collect();
        // the parameter list of a function, or -1; and the declarator's name
        int p = -1, name = -1, angle = 0;
        for (int i = 0; i < d.size() && p < 0 && name < 0; i++) {
            String t = d.get(i);
            if (t.equals("operator")) {
                name = i;
                p = d.subList(Math.min(i + 2, d.size()), d.size()).indexOf("(") + i + 2;
            } else if (t.equals("<")) angle++;
            else if (t.equals(">") || t.equals(">>")) angle -= t.length();
            else if (angle == 0 && t.equals("(")) p = i;
            else if (angle == 0 && (t.equals("[") || t.equals("="))) name = i - 1;
        }
        if (name < 0 && p < 0) name = d.size() - 1;
        if (p > 0 && name < 0) {
            int j = p + 1;
            while (ident(at(d, j)) && at(d, j + 1).equals("::")) j += 2;
            if (at(d, j).matches("[*&^]|&&")) {        // a pointer declarator: a variable
                for (int i = p + 1; i < close(d, p); i++) if (ident(d.get(i))) name = i;
                p = -1;
            } else {
                name = p - 1;
                if (at(d, name - 1).equals("~")) name--;
            }
        }
        if (!ident(at(d, name)) && !at(d, name).equals("~")) return;
        if (skipped) {                                 // keep the names of the types a class declares
            String n = d.get(0).equals("typedef") ? d.get(name) : d.get(0).equals("enum")
                    ? at(d, at(d, 1).matches("class|struct") ? 2 : 1) : at(d, 2).equals("=") ? d.get(1) : "";
            if (!classes.isEmpty() && d.get(0).matches("typedef|using|enum")) classes.get(classes.size() - 1).types.add(n);
            return;
        }
        List<String> prefix = d.subList(0, name);
        int end = p > 0 ? close(d, p) + 1 : d.contains("=") ? d.indexOf("=") : d.size();
        if (body || p > 0 && d.subList(end, d.size()).contains("=")) return;  // defined, pure, defaulted or deleted
        if (p < 0 && (classes.isEmpty() ? !prefix.contains("extern") || d.contains("=")
                : !prefix.contains("static") || prefix.contains("inline") || prefix.contains("constexpr"))) {
            return;                                    // a definition already, or not a static member
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < name; i++) {
            String t = d.get(i);
            if (DROPPED.contains(t)) continue;
            if (ident(t) && !at(d, i - 1).equals("::")) t = qualified(classes, t, true);
            s.append(t).append(' ');
        }
        s.append(qualified(classes, "", false));
        boolean dflt = false;                          // within a default argument
        for (int i = name, depth = 0; i < end; i++) {
            String t = d.get(i);
            if (t.matches("[(\\[{]")) depth++;
            if (t.matches("[)\\]}]")) depth--;
            if (p > 0 && i > p && (depth == 1 && t.equals(",") || depth == 0 && t.equals(")"))) dflt = false;
            if (p > 0 && i > p && depth == 1 && t.equals("=")) dflt = true;
            if (!dflt) s.append(t).append(' ');
        }
        for (int i = end; p > 0 && i < d.size(); i++) {
            if (!DROPPED.contains(d.get(i))) s.append(d.get(i)).append(' ');
        }
        // a constructor delegates to the copy constructor, so that bases and members need no default (it is never run)
        String cls = classes.isEmpty() ? "" : classes.get(classes.size() - 1).name;
        if (p > 0 && d.get(name).equals(cls) && !at(d, name - 1).equals("~") && !d.subList(p, end).contains(cls)) {
            s.append(": ").append(cls).append(" ( * ( ").append(cls).append(" * ) 0 ) ");
        }
        boolean konst = p < 0 && prefix.contains("const") && !d.contains("=");
        out.println(s + (p > 0 ? "{}" : konst ? "{};" : ";"));
    }

    /**
     * With type set, t qualified by the classes if the innermost that declares it (else t);
     * without, the qualification of the innermost class ("A::B::").
     */
    private static String qualified(List<Frame> classes, String t, boolean type) {
        int k = classes.size() - 1;
        if (type) while (k >= 0 && !classes.get(k).types.contains(t)) k--;
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < (type ? k + 1 : classes.size()); i++) q.append(classes.get(i).name).append("::");
        return q + t;
    }
}
