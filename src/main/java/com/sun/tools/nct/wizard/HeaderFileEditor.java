/*
 * Lets the user edit an ordered list of header file paths that arrives and leaves as one
 * semicolon-separated string. The constructor splits the string with headersArray into listData, a
 * Vector shown by headerList. The add, change, remove, up and down actions change that Vector,
 * hand it back to the list, reselect the affected row and call checkSelection so that only the
 * buttons that make sense are enabled. getHeaders joins the rows with semicolons for
 * getPropertyValue. showOpenDialog wraps the panel in a modal dialog with OK and Cancel, and
 * closeAction records which one ended it. Key adapters map Enter on a button to its action and
 * Escape to cancel.
 */
package com.sun.tools.nct.wizard;

import com.sun.tools.nct.utility.JanusFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * Property editor for an array of strings that are names of headers.
 *
 */
public class HeaderFileEditor extends JPanel
    implements EnhancedCustomPropertyEditor {

    /**
     * Shows listData; its selected index drives every action and every button state.
     */
    private JList headerList = null;
    /**
     * Holds the header paths in display order, and duplicates are kept. Every action rewrites this
     * Vector and then passes it to headerList again.
     */
    private Vector listData = new Vector();
    private ListSelectionListener listSelectionListener = null;
    /**
     * Directory the add chooser opens in the first time; it is ignored when null or when it does
     * not exist.
     */
    private String startDir = null;
    /**
     * Built on first use and then reused, so each later add opens where the previous one ended.
     */
    private JFileChooser fileChooser = null;
    /**
     * Repeats every 100 ms until it has set the first focus, then stops itself.
     */
    private Timer isVisibleTimer;

    /**
     * Set by showOpenDialog and read by the OK and Cancel key adapters; while it is null,
     * closeAction does nothing.
     */
    JDialog dialog = null;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Starts at 0, the same value as OK_OPTION; showOpenDialog sets it to CANCEL_OPTION before
     * showing the dialog, and otherwise it changes only when closeAction runs with a non-null dialog.
     */
    private int returnValue = OK_OPTION;
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    private JPanel dataPanel;
    private JPanel jPanel1;
    private JButton downButton;
    private JButton addButton;
    private JScrollPane jScrollPane1;
    private JButton upButton;
    private JButton editButton;
    private JButton removeButton;
    private JPanel headlinePanel;
    private JTextArea headlineTextArea;

    /**
     * Frame class that showOpenDialog uses to find the owner frame; it is loaded once through
     * classForName and then reused.
     */
    static Class frameClass;

    /**
     * Creates new form HeaderFileEditor
     * @param headers String of ";" separated header names.
     * @param startDir Start directory of the file chooser, may be null
     */
    public HeaderFileEditor(String headers, String startDir) {
	// Parsed before the components exist; a null or empty string gives an empty list.
	String[] h = headersArray(headers);
	initComponents();

        // Each mnemonic is the first character of its bundle string, so these bundle entries must
        // hold at least one character.
        ResourceBundle bundle = ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle");
        addButton.setMnemonic(bundle.getString(
            "HEADER_FILE_EDITOR_ADD_BUTTON_MNEMONIC").toCharArray()[0]);
        editButton.setMnemonic(bundle.getString(
            "HEADER_FILE_EDITOR_CHANGE_BUTTON_MNEMONIC").toCharArray()[0]);
        removeButton.setMnemonic(bundle.getString(
            "HEADER_FILE_EDITOR_REMOVE_BUTTON_MNEMONIC").toCharArray()[0]);
        upButton.setMnemonic(bundle.getString(
            "HEADER_FILE_EDITOR_UP_BUTTON_MNEMONIC").toCharArray()[0]);
        downButton.setMnemonic(bundle.getString(
            "HEADER_FILE_EDITOR_DOWN_BUTTON_MNEMONIC").toCharArray()[0]);

	// Rows keep the input order, including empty pieces and repeated paths.
	for (int i = 0; i < h.length; i++) {
	    listData.add(h[i]);
	}

	headerList = new JList();
	headerList.setListData(listData);
	headerList.addListSelectionListener(new HeaderSelectionListener());
        headerList.addKeyListener(new HeaderListKeyAdapter(this));
	jScrollPane1.setViewportView(headerList);

	// Sets the first button states; nothing is selected yet, so only Add is enabled.
	checkSelection();
        this.startDir = startDir;

        // Each tick checks addButton.isShowing() and, once it holds, focuses the first row
        // (selecting it) when the list has rows, or the Add button otherwise; the timer then
        // stops, so focus is set only once.
        isVisibleTimer = new Timer(100,
          new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
              if (addButton.isShowing()) {
                if (headerList.getModel().getSize() > 0) { // has item(s)?
                  headerList.setSelectedIndex(0);
                  headerList.requestFocus();
                } else { // no item
                  addButton.requestFocus();
                }
                isVisibleTimer.stop();
              }
            }
          }
        );
        isVisibleTimer.start();
    }

    /**
     * Puts the overview text at the top, the list in the left cell of a GridBagLayout, and the
     * button column at the top of the right cell. showOpenDialog later adds the OK/Cancel row to
     * dataPanel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        headlinePanel = new JPanel();
        headlineTextArea = new JTextArea();
        dataPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        addButton = new JButton();
        editButton = new JButton();
        removeButton = new JButton();
        upButton = new JButton();
        downButton = new JButton();

        setLayout(new BorderLayout(0, 0));

        setMinimumSize(new Dimension(0, 0));
        // This size decides the packed dialog's size, because the scroll pane asks for zero and
        // takes whatever space the weights give it.
        setPreferredSize(new Dimension(500, 265));
        setRequestFocusEnabled(false);
        // Also receives the keys that the list and the five buttons pass on through
        // processKeyEvent, so Escape pressed on any of them cancels.
        addKeyListener(new FormKeyAdapter(this));

        headlinePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));

        headlinePanel.setRequestFocusEnabled(false);
        headlineTextArea.setBackground(new Color(204, 204, 204));
        headlineTextArea.setEditable(false);
        headlineTextArea.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString(
            "HEADER_FILE_EDITOR_OVERVIEW_TXT"));
        headlineTextArea.setRequestFocusEnabled(false);
        headlinePanel.add(headlineTextArea);

        add(headlinePanel, BorderLayout.NORTH);

        dataPanel.setLayout(new GridBagLayout());

        dataPanel.setRequestFocusEnabled(false);
        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMinimumSize(new Dimension(0, 0));
        jScrollPane1.setPreferredSize(new Dimension(0, 0));
        jScrollPane1.setRequestFocusEnabled(false);
        // Weights of 1 give all spare room to the list; the button column has no weight and keeps
        // its natural width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 12, 12, 12);
        dataPanel.add(jScrollPane1, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setRequestFocusEnabled(false);
        addButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_ADD_BUTTON_LBL"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        addButton.addKeyListener(new AddButtonKeyAdapter(this));

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 6, 6, 0);
        jPanel1.add(addButton, gridBagConstraints2);

        editButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_CHANGE_BUTTON_LBL"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        editButton.addKeyListener(new EditButtonKeyAdapter(this));

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(0, 6, 6, 0);
        jPanel1.add(editButton, gridBagConstraints4);

        removeButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_REMOVE_BUTTON_LBL"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        removeButton.addKeyListener(new RemoveButtonKeyAdapter(this));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(0, 6, 6, 0);
        jPanel1.add(removeButton, gridBagConstraints5);

        upButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_UP_BUTTON_LBL"));
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        upButton.addKeyListener(new UpButtonKeyAdapter(this));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        // The top inset of 6 sets Up and Down apart from the three buttons above them.
        gridBagConstraints6.insets = new Insets(6, 6, 6, 0);
        jPanel1.add(upButton, gridBagConstraints6);

        downButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_DOWN_BUTTON_LBL"));
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        downButton.addKeyListener(new DownButtonKeyAdapter(this));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new Insets(0, 6, 0, 0);
        jPanel1.add(downButton, gridBagConstraints7);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = GridBagConstraints.NORTH;
        gridBagConstraints3.insets = new Insets(0, 0, 12, 12);
        dataPanel.add(jPanel1, gridBagConstraints3);

        add(dataPanel, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Passes every list key on to the panel's listeners, where formKeyPressed acts only on Escape.
     */
    final void headerListKeyPressed(KeyEvent event) {
      processKeyEvent(event);
    }

    /**
     * Escape closes the dialog as cancelled, and an event that is already consumed is ignored.
     */
    final void formKeyPressed(KeyEvent event) {
      if (event.isConsumed()) return;
      // getKeyChar is compared with the VK_ENTER and VK_ESCAPE codes, which equal the characters
      // that the Enter and Escape keys produce.
      char key = event.getKeyChar();
      if (key == KeyEvent.VK_ESCAPE) {
        event.consume();
        closeAction(dialog, CANCEL_OPTION);
      }
    }

    /**
     * Enter on the focused button runs its action; any other key goes to the panel's listeners so
     * Escape still cancels. The up, remove, change and add handlers below work the same way.
     */
    final void downButtonKeyPressed(KeyEvent event) {
      if (event.isConsumed()) return;
      char key = event.getKeyChar();
      if (key == KeyEvent.VK_ENTER) {
        event.consume();
        downAction();
      } else {
        processKeyEvent(event);
      }
    }

    /**
     * Enter moves the selected row up one place; other keys are passed to the panel.
     */
    final void upButtonKeyPressed(KeyEvent event) {
      if (event.isConsumed()) return;
      char key = event.getKeyChar();
      if (key == KeyEvent.VK_ENTER) {
        event.consume();
        upAction();
      } else {
        processKeyEvent(event);
      }
    }

    /**
     * Enter deletes the selected row; other keys are passed to the panel.
     */
    final void removeButtonKeyPressed(KeyEvent event) {
      if (event.isConsumed()) return;
      char key = event.getKeyChar();
      if (key == KeyEvent.VK_ENTER) {
        event.consume();
        removeAction();
      } else {
        processKeyEvent(event);
      }
    }

    /**
     * Enter opens the chooser to replace the selected path; other keys are passed to the panel.
     */
    final void editButtonKeyPressed(KeyEvent event) {
      if (event.isConsumed()) return;
      char key = event.getKeyChar();
      if (key == KeyEvent.VK_ENTER) {
        event.consume();
        editAction();
      } else {
        processKeyEvent(event);
      }
    }

    /**
     * Enter opens the chooser to add a path; other keys are passed to the panel.
     */
    final void addButtonKeyPressed(KeyEvent event) {
      if (event.isConsumed()) return;
      char key = event.getKeyChar();
      if (key == KeyEvent.VK_ENTER) {
        event.consume();
        addAction();
      } else {
        processKeyEvent(event);
      }
    }

    /**
     * Replaces the selected path with one picked in a new file chooser. The chooser opens in the
     * path's directory and preselects the file when these still exist.
     */
    private void editAction() {
	int index = headerList.getSelectedIndex();
	if (index < 0)
	    return;

        String path = null;
        String fileName = (String)listData.elementAt(index);
        // dir does not end with separator.
        int sepIndex = fileName.lastIndexOf(File.separator);
        if (sepIndex > 0)
          path = fileName.substring(0, sepIndex);

	JFileChooser fc = new JFileChooser();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.addChoosableFileFilter(JanusFileFilter.headerFileFilter);
	fc.setFileFilter(JanusFileFilter.headerFileFilter);
        if (path != null) {
          File startDir = new File(path);
          if (startDir.exists())
            fc.setCurrentDirectory(startDir);
        }
        File selected = new File(fileName);
        if (selected.exists())
          fc.setSelectedFile(selected);

	// show dialog
	if (fc.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) {
	    return;
	}

        // Just replace the element.
        listData.removeElementAt(index);
        listData.add(index, fc.getSelectedFile().getPath());

	// Passing the Vector again makes the list show the change; the row is then scrolled into view
	// and reselected, and checkSelection updates the buttons.
	headerList.setListData(listData);
        if (index >= 0) {
          headerList.ensureIndexIsVisible(index);
          headerList.setSelectedIndex(index);
        }
	checkSelection();
    }	

    private void editButtonActionPerformed(ActionEvent evt) {
	editAction();
    }	

    /**
     * Swaps the selected row with the row below it. With 3 rows, index 1 moves to 2 and stays
     * selected; index 2 (the last row) or no selection does nothing.
     */
    private void downAction() {
	int index = headerList.getSelectedIndex();
	if (index < 0)
	    return;

	if (index >= listData.size() - 1)
	    return;

	Object h = listData.elementAt(index);
	listData.removeElementAt(index);
	// The pre-increment makes index the row's new position, which is then reselected.
	listData.add(++index, h);
	headerList.setListData(listData);
        if (index >= 0) {
          headerList.ensureIndexIsVisible(index);
          headerList.setSelectedIndex(index);
        }
	checkSelection();
    }	

    private void downButtonActionPerformed(ActionEvent evt) {
	downAction();
    }	

    /**
     * Swaps the selected row with the row above it; index 0 and no selection (-1) both meet index
     * <= 0 and return.
     */
    private void upAction() {
	int index = headerList.getSelectedIndex();
	if (index <= 0)
	    return;

	Object h = listData.elementAt(index);
	listData.removeElementAt(index);
	listData.add(--index, h);
	headerList.setListData(listData);
        if (index >= 0) {
          headerList.ensureIndexIsVisible(index);
          headerList.setSelectedIndex(index);
        }
	checkSelection();
    }	

    private void upButtonActionPerformed(ActionEvent evt) {
	upAction();
    }	

    /**
     * Deletes the selected row and selects the row that now sits in its place.
     */
    private void removeAction() {
	int index = headerList.getSelectedIndex();
	if (index < 0)
	    return;

	listData.removeElementAt(index);
	headerList.setListData(listData);
        // When the last row was removed, the selection moves up one: removing index 2 of 3 selects
        // index 1. Removing the only row gives -1, so nothing is selected and checkSelection
        // disables every button but Add.
        if (index >= listData.size())
          index--;
        if (index >= 0) {
          headerList.ensureIndexIsVisible(index);
          headerList.setSelectedIndex(index);
        }
	checkSelection();
    }	

    private void removeButtonActionPerformed(ActionEvent evt) {
	removeAction();
    }	

    /**
     * Asks for a header file and inserts its path below the selected row, or appends it when no
     * row is selected.
     */
    private void addAction() {
	// startDir is applied only when the chooser is first built.
	if (fileChooser == null) {
	    fileChooser = new JFileChooser();
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    fileChooser.addChoosableFileFilter(JanusFileFilter.headerFileFilter);
	    fileChooser.setFileFilter(JanusFileFilter.headerFileFilter);
	    if (startDir != null) {
		File curDir = new File(startDir);
		if (curDir.exists()) {
		    fileChooser.setCurrentDirectory(curDir);
		}
	    }
	}

	// show dialog
	if (fileChooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) {
	    return;
	}

	// With rows a, b, c and b (index 1) selected, the new path goes to index 2; with no selection
	// and 3 rows it goes to index 3. The new row is then selected.
	int index = headerList.getSelectedIndex();
	if (index < 0) {
	    // Nothing selected.  Append.
            index = listData.size();
	    listData.add(fileChooser.getSelectedFile().getPath());
        } else {
	    // Insert below this item
	    listData.add(++index, fileChooser.getSelectedFile().getPath());
        }

	headerList.setListData(listData);
        if (index >= 0) {
          headerList.ensureIndexIsVisible(index);
          headerList.setSelectedIndex(index);
        }
	checkSelection();
    }	

    private void addButtonActionPerformed(ActionEvent evt) {
	addAction();
    }	

    /**
     * Runs checkSelection again once a selection change has settled; the in-between events sent
     * while the selection is still adjusting are skipped.
     */
    private class HeaderSelectionListener
	implements ListSelectionListener {
	public void valueChanged(ListSelectionEvent e) {
	    if (e.getValueIsAdjusting()) {
		return;
	    }

	    checkSelection();
	}
    }

    /**
     * Sets the buttons from the current selection: Remove and Change need a selected row, Up needs
     * a row above it, and Down needs a row below it. Add stays enabled in every case. With 3 rows
     * and index 2 selected, Up is on and Down is off.
     */
    private void checkSelection() {
	int index = headerList.getSelectedIndex();
	if (index >= 0) {
	    addButton.setEnabled(true);
	    removeButton.setEnabled(true);
	    editButton.setEnabled(true);
	    if (index == 0) {
		upButton.setEnabled(false);
	    } else {
		upButton.setEnabled(true);
	    }
	    if (index >= (listData.size() - 1)) {
		downButton.setEnabled(false);
	    } else {
		downButton.setEnabled(true);
	    }
	} else {
	    addButton.setEnabled(true); // Keep add button enabled always.
	    removeButton.setEnabled(false);
	    editButton.setEnabled(false);
	    upButton.setEnabled(false);
	    downButton.setEnabled(false);
	}
    }

    /**
     * Joins the list model's rows with ';' in display order, so rows a.h and b.h give "a.h;b.h".
     * An empty list gives null, not an empty string.
     */
    public String getHeaders() {
	String val = null;
	for (int i = 0; i < headerList.getModel().getSize(); i++) {
	    if (i == 0) {
		val = (String)headerList.getModel().getElementAt(i);
	    } else {
		val = val + ";" + headerList.getModel().getElementAt(i);
	    }
	}
	return val;
    }

    /**
     * Passes getHeaders through headersArray, so an empty list gives an empty array.
     */
    public String[] getHeadersArray() {
        return headersArray(getHeaders());
    }

    // Implementation of EnhancedCustomPropertyEditor.

    public Object getPropertyValue() throws IllegalStateException {
	// The property value is the joined string, or null when the list is empty.
	return getHeaders();
    }

    /**
     * Splits on ';' and keeps empty pieces. For "a;b;;c" there are three semicolons, so the array
     * has 4 slots: "a", "b", "", "c". A trailing ';' gives a trailing empty string.
     */
    public static String[] headersArray(String headers) {
	if (headers == null || headers.length() == 0) {
	    return new String[0];
	}

	// First count number of ';'s to determine array size.
	int size = 0;
	for (int i = 0; i < headers.length(); i++) {
	    if (headers.charAt(i) == ';') {
		size++;
	    }
	}
	// k semicolons always give exactly k+1 pieces, so this array is filled exactly by the loop and
	// the final step below.
	String[] ret = new String[size+1];

	int from = 0;
	int to = 0;
	int index = 0;
	while ((to = headers.indexOf((int)';', from)) >= 0) {
	    ret[index++] = headers.substring(from, to);
	    from = to + 1;
	}
	// The text after the last ';' (the whole string when there is none) fills the final slot.
	ret[index++] = headers.substring(from);
	return ret;
    }

    /**
     * Hides and disposes the dialog, which lets the waiting show() in showOpenDialog return, and
     * records value. With a null dialog nothing happens and returnValue keeps its earlier value.
     */
    final void closeAction(JDialog dialog, int value) {
      if (dialog != null) {
        dialog.setVisible(false);
        dialog.dispose();
        returnValue = value;
      }
    }

    /**
     * Puts this panel in a modal dialog owned by the parent or by its enclosing Frame and adds OK
     * and Cancel. It then waits until closeAction ends the dialog and returns the recorded value.
     */
    public int showOpenDialog(Component parent) {
        ResourceBundle bundle = ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle");
        Frame f = null;
        if (parent instanceof Frame) {
          f = (Frame) parent;
        } else {
          // getAncestorOfClass walks up the component tree from parent; it gives null when no
          // Frame encloses parent.
          f = (Frame) SwingUtilities.getAncestorOfClass(
                  (frameClass != null) ? frameClass :
                  (frameClass = classForName("java.awt.Frame")), parent);
        }
        dialog = new JDialog(f, true);
        dialog.getContentPane().add(this);
        dialog.setTitle(bundle.getString("HEADER_FILE_EDITOR_TITLE"));

        JPanel buttonArea = new JPanel();
        okButton = new JButton();
        okButton.setText(bundle.getString("HEADER_FILE_EDITOR_OK_BUTTON_LBL"));
        okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ev) {
            closeAction(dialog, HeaderFileEditor.OK_OPTION);
          }
        });
        okButton.addKeyListener(new OkButtonKeyAdapter(this));
        // Must stay after the panel is added to the dialog, because only then does getRootPane
        // return the dialog's root pane; OK becomes its default button.
        getRootPane().setDefaultButton(okButton);

        cancelButton = new JButton();
        cancelButton.setText(bundle.getString("HEADER_FILE_EDITOR_CANCEL_BUTTON_LBL"));
        cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ev) {
            closeAction(dialog, HeaderFileEditor.CANCEL_OPTION);
          }
        });
        cancelButton.addKeyListener(new CancelButtonKeyAdapter(this));

        buttonArea.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonArea.add(okButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        buttonArea.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0, 0, 12, 12);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The button row spans the list and the button column below them and is aligned to the
        // right.
        dataPanel.add(buttonArea, gridBagConstraints);

        // Gives OK the same preferred size as Cancel so the two buttons match.
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        dialog.pack();
        // show() waits here because the dialog is modal, so returnValue is read only after
        // the dialog has closed; a close through the title bar leaves CANCEL_OPTION.
        returnValue = CANCEL_OPTION;
        dialog.show();
	return returnValue;
    }

    // For testing only.
    public static void main(String[] args) {
        // Six paths with repeats, to show that duplicates are kept; afterwards the result code and
        // the joined paths are printed.
        HeaderFileEditor e = new HeaderFileEditor(
		"/abc/def/abc.h;/abc/def/def.h;/abc/def/ghi.h;/abc/def/abc.h;/abc/def/def.h;/abc/def/ghi.h", null);
	int ret = e.showOpenDialog(new JFrame());
	System.out.println("ret = " + ret);
	System.out.println(e.getHeaders());
    }

    /**
     * Turns a missing class into NoClassDefFoundError so that callers need not catch the checked
     * exception.
     */
    static Class classForName(String s) {
      try {
        return Class.forName(s);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

}
