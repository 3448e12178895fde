/* Stand-in for the IDE's API (org.netbeans): the stand-in host, a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.core;

import com.sun.tools.nct.NCModule;
import com.sun.tools.nct.NCTOptions;
import com.sun.tools.nct.cdf.CDFDataLoader;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import org.netbeans.modules.cpp.loaders.ElfLoader;
import org.openide.ErrorManager;
import org.openide.actions.FindAction;
import org.openide.cookies.SaveCookie;
import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.RepositoryNodeFactory;
import org.openide.modules.ModuleInstall;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.options.SystemOption;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Starts the plug-in as the IDE would: installs the module, registers its loader and the C/C++
 * support's ELF loader, mounts the folder named on the command line and shows it in the explorer of
 * the main window. Its menus save and close the active window, find in it, open the Options window
 * and install or uninstall the module.
 */
public final class HostLauncher {
    private static TopComponent optionsWindow;
    private static PropertySheet optionsSheet;

    private HostLauncher() { }

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: HostLauncher <folder>");
            System.exit(2);
        }
        if (System.getProperty("jdk.home") == null) { // the IDE tells its modules where the JDK is
            System.setProperty("jdk.home", System.getProperty("java.home"));
        }
        ModuleInstall module = (ModuleInstall) SharedClassObject.findObject(NCModule.class, true);
        DataLoaderPool.getDefault().add(CDFDataLoader.class);
        DataLoaderPool.getDefault().add(ElfLoader.class);
        module.installed();
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(new File(args[0]));
        Repository.getDefault().addFileSystem(fs);
        SwingUtilities.invokeAndWait(() -> {
            WindowManager.getDefault().setTitle("IDE stand-in");
            ExplorerPanel explorer = new ExplorerPanel();
            explorer.setName("Explorer");
            explorer.add(new BeanTreeView());
            explorer.getExplorerManager().setRootContext(RepositoryNodeFactory.getDefault().repository(DataFilter.ALL));
            WindowManager.getDefault().getCurrentWorkspace().findMode("explorer").dockInto(explorer);
            JMenu tools = new JMenu("Tools");
            tools.add("Options").addActionListener(e -> showOptions(NCTOptions.class));
            JCheckBoxMenuItem installed = new JCheckBoxMenuItem("Native Connector Tool module installed", true);
            installed.addActionListener(e -> {
                if (installed.isSelected()) {
                    module.installed();
                } else {
                    module.uninstalled();
                }
            });
            tools.add(installed);
            JMenu file = new JMenu("File");
            menuItem(file, "Save", KeyEvent.VK_S, HostLauncher::save);
            menuItem(file, "Close", KeyEvent.VK_W, () -> {
                TopComponent active = TopComponent.getRegistry().getActivated();
                if (active != null && active != explorer) { // the explorer stays: nothing would open it again
                    active.close();
                }
            });
            JMenu edit = new JMenu("Edit");
            CallbackSystemAction find = (CallbackSystemAction) SystemAction.get(FindAction.class);
            menuItem(edit, "Find", KeyEvent.VK_F, find::performAction);
            JMenuBar bar = new JMenuBar();
            bar.add(file);
            bar.add(edit);
            bar.add(tools);
            ((JFrame) WindowManager.getDefault().getMainWindow()).setJMenuBar(bar);
            explorer.open();
        });
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> { // a dialog the code does not place opens over its owner
            Window w = ((WindowEvent) e).getWindow();
            if (e.getID() == WindowEvent.WINDOW_OPENED && w instanceof Dialog && w.getX() == 0 && w.getY() == 0) {
                w.setLocationRelativeTo(w.getOwner());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    private static void menuItem(JMenu menu, String name, int key, Runnable r) {
        JMenuItem item = menu.add(name);
        item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
        item.addActionListener(e -> r.run());
    }

    /** Saves what the activated nodes offer to save, as the IDE's Save action does. */
    static void save() {
        for (Node n : TopComponent.getRegistry().getActivatedNodes()) {
            SaveCookie cookie = (SaveCookie) n.getCookie(SaveCookie.class);
            if (cookie != null) {
                try {
                    cookie.save();
                } catch (IOException e) {
                    ErrorManager.getDefault().notify(e);
                }
            }
        }
    }

    /** Opens the Options window on the option's properties as its BeanInfo gives them. */
    static void showOptions(Class<? extends SystemOption> type) {
        if (optionsWindow == null) {
            optionsWindow = new TopComponent();
            optionsWindow.setName("Options");
            optionsSheet = new PropertySheet();
            optionsWindow.add(optionsSheet);
        }
        optionsSheet.setNodes(new Node[] {optionsNode(type)});
        optionsWindow.open();
        optionsWindow.requestActive();
    }

    static Node optionsNode(Class<? extends SystemOption> type) {
        SystemOption option = (SystemOption) SharedClassObject.findObject(type, true);
        Sheet sheet = new Sheet();
        Sheet.Set props = Sheet.createPropertiesSet();
        Sheet.Set expert = Sheet.createExpertSet();
        try {
            BeanInfo info = Introspector.getBeanInfo(type, SystemOption.class);
            for (PropertyDescriptor d : info.getPropertyDescriptors()) {
                if (!d.isHidden()) {
                    (d.isExpert() ? expert : props).put(new PropertySupport(d.getName(), d.getPropertyType(),
                            d.getDisplayName(), d.getShortDescription(), d.getReadMethod() != null,
                            d.getWriteMethod() != null) {
                        public Object getValue() throws IllegalAccessException, InvocationTargetException {
                            return d.getReadMethod().invoke(option);
                        }

                        public void setValue(Object v) throws IllegalAccessException, InvocationTargetException {
                            d.getWriteMethod().invoke(option, v);
                        }
                    });
                }
            }
        } catch (java.beans.IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        sheet.put(props);
        sheet.put(expert);
        AbstractNode node = new AbstractNode(Children.LEAF) {
            @Override protected Sheet createSheet() { return sheet; }
        };
        node.setDisplayName(option.displayName());
        return node;
    }
}
