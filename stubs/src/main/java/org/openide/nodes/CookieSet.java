/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A set of cookies; getCookie finds the first one assignable to the class. */
public final class CookieSet {
    private final List<Node.Cookie> cookies = new CopyOnWriteArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public CookieSet() { }

    public void add(Node.Cookie cookie) {
        if (cookie != null && !cookies.contains(cookie)) {
            cookies.removeIf(c -> c.getClass() == cookie.getClass()); // a cookie replaces one of its class
            cookies.add(cookie);
            fireChange();
        }
    }

    public void remove(Node.Cookie cookie) {
        if (cookies.remove(cookie)) {
            fireChange();
        }
    }

    public Node.Cookie getCookie(Class clazz) {
        for (Node.Cookie c : cookies) {
            if (clazz.isInstance(c)) {
                return c;
            }
        }
        return null;
    }

    public void addChangeListener(ChangeListener l) { listeners.add(l); }

    public void removeChangeListener(ChangeListener l) { listeners.remove(l); }

    private void fireChange() {
        ChangeEvent ev = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(ev);
        }
    }
}
