/*
 * Provides a find dialog that searches the nodes of the last activated component designer for text
 * typed into an editable combo box, matching either name or display name, with optional case
 * sensitivity and whole-word matching. The constructor builds the widgets through initComponents.
 * initNonVisualComponents must be called afterwards to install the focus order, mnemonics,
 * accessible descriptions and the search-field and window listeners. The Find Next and Find
 * Previous buttons, Enter in the search field and outside callers all lead to findAction.
 * findAction steps through the designer's nodes in one direction until a node matches or the walk
 * returns to its starting node, then either selects the match or reports that nothing was found.
 * Escape in any key-handled control and the Close button end in closeDialog, which hides and
 * disposes the window.
 */
package com.sun.tools.nct.designer;

import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.utility.ErrorDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * The combo box keeps every searched string for as long as the instance lives, so a caller that
 * reuses one instance keeps the search history across openings.
 */
public class FindDialog extends JDialog {

  /** 
   * Class constructor. Creates a non-modal dialog owned by the main window.
   *
   *@param findPerformer - the performer that supplies the component designer to search
   */
 public FindDialog(FindPerformer findPerformer) {
 	// The dialog is owned by the main window and is non-modal, so the user can keep working in the
 	// designer while it is open. initNonVisualComponents is not called here; the caller must call
 	// it before the keyboard handling and focus order exist.
 	super(WindowManager.getDefault().getMainWindow(), false);
    initComponents();
    this.findPerformer = findPerformer;
  }

  /**
   *  Class constructor
   *  
   *  @param frame parent frame
   *  @param modal specifies Modal
   */
  public FindDialog(Frame frame, boolean modal) {
    // findPerformer stays null and initNonVisualComponents is not called. A search with a
    // non-empty target reads findPerformer, so this form suits only showing the layout, as main
    // does.
    super(frame, modal);
    initComponents();
  }

  /**
   *  NonVisual initialization can be called in a second stage safely
   */
  public void initNonVisualComponents() {
    // The first entry is the combo box's editor component rather than the combo box itself,
    // because that is the component that actually receives keyboard focus.
    setFocusTraversalPolicy(new SimpleFocusTraversalPolicy(new Component[] {
                              targetComboBox.getEditor().getEditorComponent(),
                              matchCaseCheckBox,
                              matchWholeWordCheckBox,
                              matchNameCheckBox,
                              findNextButton,
                              findPreviousButton,
                              closeButton
                            }));
    // The mnemonic is the first character of the bundle string. An empty value would throw when
    // indexing the character array.
    findLabel.setDisplayedMnemonic((ResourceBundle.getBundle(
				      "com/sun/tools/nct/designer/Bundle")
				      .getString("FIND_DIALOG_FIND_WHAT_MNEMONIC"))
				      .toCharArray()[0]);

    // Forward focus from the label to the search field editor
    findLabel.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
	// Handing focus straight to the editor means the label's mnemonic lands the caret in the text
	// field.
	targetComboBox.getEditor().getEditorComponent().requestFocus();
      }
      public void focusLost(FocusEvent e) {
      }
    });

    // Set Accessible description for each component of a dialog

    getAccessibleContext().setAccessibleDescription(
               ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
                                           .getString("FIND_DIALOG_ACSD"));
    findPreviousButton.getAccessibleContext().setAccessibleDescription(
               ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
                                 .getString("FIND_DIALOG_FIND_PREVIOUS_ACSD"));
    closeButton.getAccessibleContext().setAccessibleDescription(
               ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
                                      .getString("FIND_DIALOG_CLOSE_ACSD"));
    findNextButton.getAccessibleContext().setAccessibleDescription(
               ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
                                     .getString("FIND_DIALOG_FIND_NEXT_ACSD"));

    // Set mnemonics

    findPreviousButton.setMnemonic((ResourceBundle.getBundle(
				       "com/sun/tools/nct/designer/Bundle")
				 .getString("FIND_DIALOG_FIND_PREVIOUS_MNEMONIC"
				 )).toCharArray()[0]);
    matchCaseCheckBox.setMnemonic((ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
				   .getString("FIND_DIALOG_MATCH_CASE_MNEMONIC"))
				   .toCharArray()[0]);
    matchWholeWordCheckBox.setMnemonic((ResourceBundle.getBundle(
					  "com/sun/tools/nct/designer/Bundle")
					  .getString("FIND_DIALOG_MATCH_WHOLE_WORD_MNEMONIC"))
					  .toCharArray()[0]);
    matchNameCheckBox.setMnemonic((ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
				   .getString("FIND_DIALOG_MATCH_NAME_MNEMONIC"))
				   .toCharArray()[0]);
    // Enter pressed anywhere in the dialog that does not consume it triggers Find Next through the
    // root pane's default button.
    getRootPane().setDefaultButton(findNextButton);
    
     // Add Keyboard Listener for the search field editor
    targetComboBox.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        targetComboBoxKeyPressed(e);
      }
    });
    
    // Focus the search field whenever the window is activated
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        // Each time the dialog comes to the front, the caret returns to the search field, ready
        // for a new search.
        targetComboBox.getEditor().getEditorComponent().requestFocus();
      }
    });
  }

  /**
   *  Handle keyboard on the close button: Enter or Escape closes the dialog
   */
  final void closeButtonKeyPressed(KeyEvent event) {
    // Each handler skips events that something else has already consumed, so one key press never
    // fires two actions.
    if (event.isConsumed()) {
      return;
    }

    // getKeyChar gives the newline character for Enter and the escape character for Escape.
    // Consuming the event stops it from also reaching the default button.
    switch (event.getKeyChar()) {
      case '\n':
      case '\033':
 	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle keyboard
   */
  final void findPreviousButtonKeyPressed(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }
    switch (event.getKeyChar()) {
      case '\n':
        event.consume();
        findPrevAction();
        break;
      case '\033':
	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle keyboard
   */
  final void findNextButtonKeyPressed(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }
    switch (event.getKeyChar()) {
      case '\n':
        event.consume();
        findNextAction();
      break;
      case '\033':
	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle keyboard
   */
  final void targetComboBoxKeyPressed(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }
    switch (event.getKeyChar()) {
      case '\n':
        event.consume();
        // An editable combo box may not yet have copied the typed text into its selected item.
        // findAction reads getSelectedItem, so the text is committed here first.
        if (targetComboBox.getEditor().getEditorComponent() instanceof JTextField) {
          targetComboBox.setSelectedItem(((JTextField ) targetComboBox.getEditor().getEditorComponent()).getText());
        }
        findNextAction();
        break;
      case '\033':
	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle keyboard
   */
  final void matchNameCheckBoxKeyPressed(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }
    switch (event.getKeyChar()) {
      // In the check-box handlers, Enter is left unconsumed so that other handlers can still see
      // it. Only Escape is handled here.
      case '\n':
        break;
      case '\033':
 	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle keyboard
   */
  final void matchWholeWordCheckBoxKeyPressed(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }
    switch (event.getKeyChar()) {
      case '\n':
        break;
      case '\033':
 	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle keyboard
   */
  final void matchCaseCheckBoxKeyPressed(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }
    switch (event.getKeyChar()) {
      case '\n':
        break;
      case '\033':
 	event.consume();
 	closeDialog(null);
	break;
    }
  }

  /**
   *  Handle the "Close" Button
   */
  private void closeButtonActionPerformed(ActionEvent e) {
     closeDialog(null);
  }

  /**
   *  Place the item in the Combo box, first check to see if it is already there so as to avoid duplicates
   */
  private void addItemIfNew(String item) {
    // This is a linear scan using equals, so each distinct string appears once in the history. The
    // callers pass a non-null item.
    for (int i = 0; i < targetComboBox.getItemCount(); i++) {
      if (item.equals(targetComboBox.getItemAt(i))) {
	return;
      }
    }
    targetComboBox.addItem(item);
  }

  /**
   *  Find the next node that has the specified string on the appropriate name
   */
  public void findNextAction() {
    findAction(true);
  }

  /**
   * isNext chooses the direction: true walks with findNextNode, false with findPrevNode. The
   * empty-target check below also guarantees that the target has length above zero, which the
   * whole-word loop needs in order to advance.
   */
  private void findAction(boolean isNext) {
    //Search for String
    String target = (String) targetComboBox.getSelectedItem();
    if (target == null || target.equals("")) {
      // The target is empty, so we just bring up the dialog and exit
      setVisible(true);
      return;
    }
    // Add the string to the dialog
    addItemIfNew(target);
    // The designer is fetched through the performer on every search, so the search always applies
    // to whichever designer was activated last.
    ComponentDesigner comp = findPerformer.getComponentDesigner();
    // Bring the component to the front of the desktop
    comp.activate();
    // The literal "<next>" is a special target. It steps one node in the chosen direction and
    // selects that node without doing any text matching.
    if (target.equals("<next>")) {
      MetadataNode selection;
      if (isNext) {
        selection = comp.findNextNode();
      }
      else {
        selection = comp.findPrevNode();
      }
      comp.selectNode(selection);
      return;
    }
    // Start searching at the last found component
    MetadataNode currentNode = comp.getCurrentNode();
    boolean found = false;
    MetadataNode node = null;
    do {
      String compareString;
      if (isNext) {
        node = comp.findNextNode();
      }
      else {
        node = comp.findPrevNode();
      }
      // Either compare name or display name, depending on the state of the checkbox
      if (matchNameCheckBox.isSelected()) {
        compareString = node.getName();
      }
      else {
        compareString = node.getDisplayName();
      }
      // Compare the match case checkbox
      if (compareString != null && !matchCaseCheckBox.isSelected()) {
        // The target is lowercased in place, so it stays lowercased for the rest of the loop and
        // for the not-found message.
        compareString = compareString.toLowerCase();
        target = target.toLowerCase();
      }
      // Mark as found, then try to disprove
      found = true;
      // A node with no name or display name never matches.
      if (compareString == null) {
        found = false;
      }
      else if (matchWholeWordCheckBox.isSelected()) {
        found = false;
        int len = target.length();
        // In the whole-word loop, pos advances by the target length from pos, not from idx.
        // Example: target "id" in "grid id" (length 7). At pos 0 and pos 2, idx is 2, but 'r'
        // comes before it, so the loop continues. At pos 4, idx is 5, the preceding character is a
        // space, and idx equals 7 - 2, so the match is accepted.
        for (int pos = 0; pos < compareString.length(); pos += len) {
          int idx = compareString.indexOf(target, pos);
          if (idx < 0) {
            break;
          }
          if (idx > 0 && Character.isUnicodeIdentifierPart(compareString.charAt(idx -
            1))) {
            continue;
          }
          // When idx is exactly length minus len, the match ends the string and has no following
          // character. Skipping the check in that case keeps charAt(idx + len) inside the string.
          if (idx != compareString.length() - len && Character.isUnicodeIdentifierPart(
            compareString.charAt(idx + len))) {
            continue;
          }
          found = true;
          break;
        }
      }
      else {
        // Without the whole-word option, any substring occurrence counts as a match.
        found = (compareString.indexOf(target) >= 0);
      }
      if (found) {
        comp.selectNode(node);
        return;
      }
      // Stop when we get back where we started
    } while (node != currentNode);
    // The message key takes the target as its argument. When Match Case is off, the target may
    // already be lowercased at this point.
    String message = NbBundle.getMessage(
      FindDialog.class,
      "FIND_DIALOG_NOT_FOUND",
      target);
    new ErrorDialog(message);
    // The dialog is shown again after the error, so the user can change the target and retry.
    show();
  }

  /**
   *  Handle the "Find Next" Button
   */
  private void findNextButtonActionPerformed(ActionEvent e) {
    findNextAction();
  }

  /**
   *  Find the previous node that has the specified string on the appropriate name
   */
  public void findPrevAction() {
    findAction(false);
  }

  /**
   *  Handle the "Find Previous" Button
   */
  private void findPreviousButtonActionPerformed(ActionEvent event) {
    findPrevAction();
  }

  /**
   *  Handle Closing Dialog
   */
  final void closeDialog(WindowEvent windowevent) {
    // The window is hidden before it is disposed. The argument is not read, which is why the key
    // handlers pass null.
    setVisible(false);
    dispose();
  }

  /**
   *  Standalone program for testing
   */
  public static void main(String[] args) {
    // This test entry point creates a modal dialog with a new frame as owner. It skips
    // initNonVisualComponents and has no performer, so it shows the layout only.
    new FindDialog(new JFrame(), true).show();
  }

  /**
   * This is the source of the designer to search. It is set by the single-argument constructor and
   * is read by findAction for any non-empty target.
   */
  private FindPerformer findPerformer = null;

  private JLabel findLabel;

  private JCheckBox matchNameCheckBox;

  private JPanel buttonPanel;

  private JButton findPreviousButton;

  private JCheckBox matchWholeWordCheckBox;

  private JButton findNextButton;

  private JCheckBox matchCaseCheckBox;

  /**
   * Package-private, unlike the other widgets. It is editable, and its items are the history of
   * searched strings.
   */
  JComboBox targetComboBox;

  private JButton closeButton;

  private JPanel optionsPanel;

  /**
   * Initialize the Find dialog
   */
  private void initComponents() {
    findLabel = new JLabel();
    targetComboBox = new JComboBox();
    optionsPanel = new JPanel();
    matchCaseCheckBox = new JCheckBox();
    matchWholeWordCheckBox = new JCheckBox();
    matchNameCheckBox = new JCheckBox();
    buttonPanel = new JPanel();
    findNextButton = new JButton();
    findPreviousButton = new JButton();
    closeButton = new JButton();

    // The content pane is a grid bag: the label and combo box on row 0, with the options panel and
    // the button panel below and beside them.
    getContentPane().setLayout(new GridBagLayout());

    setTitle("Find");
    // Closing the window from its frame goes through closeDialog, so it is disposed just as it is
    // with the Close button.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    // setLabelFor makes the label's mnemonic target the combo box.
    findLabel.setLabelFor(targetComboBox);
    findLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_FIND_WHAT"));
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(12,12, 0, 11);
    getContentPane().add(findLabel, gridBagConstraints);

    targetComboBox.setEditable(true);
    // The preferred size fixes the search field's width and height before pack sizes the dialog.
    targetComboBox.setPreferredSize(new Dimension(220, 25));
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    // The only non-zero horizontal weight belongs to the combo box, so extra width when resizing
    // goes to the search field.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(12, 0, 0, 0);
    getContentPane().add(targetComboBox, gridBagConstraints1);

    optionsPanel.setLayout(new GridBagLayout());

    matchCaseCheckBox.setText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_MATCH_CASE"));
    matchCaseCheckBox.setToolTipText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_MATCH_CASE_TT"));
    matchCaseCheckBox.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        matchCaseCheckBoxKeyPressed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(matchCaseCheckBox, gridBagConstraints);

    matchWholeWordCheckBox.setText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_MATCH_WHOLE_WORD"));
    matchWholeWordCheckBox.setToolTipText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_MATCH_WHOLE_WORD_TT"));
    matchWholeWordCheckBox.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        matchWholeWordCheckBoxKeyPressed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(matchWholeWordCheckBox, gridBagConstraints);

    matchNameCheckBox.setText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_MATCH_NAME"));
    matchNameCheckBox.setToolTipText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_MATCH_NAME_TT"));
    matchNameCheckBox.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        matchNameCheckBoxKeyPressed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(matchNameCheckBox, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    // A gridheight of 0 is GridBagConstraints.REMAINDER, which makes the options panel the last
    // cell in its column.
    gridBagConstraints.gridheight = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(optionsPanel, gridBagConstraints);

    buttonPanel.setLayout(new GridBagLayout());

    findNextButton.setText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_FIND_NEXT"));
    findNextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        findNextButtonActionPerformed(evt);
      }
    });
    findNextButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        findNextButtonKeyPressed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 11, 0, 11);
    buttonPanel.add(findNextButton, gridBagConstraints);

    findPreviousButton.setText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_FIND_PREVIOUS"));
    findPreviousButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        findPreviousButtonActionPerformed(evt);
      }
    });
    findPreviousButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        findPreviousButtonKeyPressed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(11, 11, 0, 11);
    buttonPanel.add(findPreviousButton, gridBagConstraints);

    closeButton.setText(ResourceBundle.getBundle(
      "com/sun/tools/nct/designer/Bundle")
      .getString("FIND_DIALOG_CLOSE"));
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeButtonActionPerformed(evt);
      }
    });
    closeButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        closeButtonKeyPressed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(11, 11, 11, 11);
    buttonPanel.add(closeButton, gridBagConstraints);

    // With gridx and gridy left at RELATIVE, the button panel is placed to the right of the last
    // component added, the options panel. REMAINDER height and BOTH fill let it run to the bottom.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridheight = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(12, 0, 0, 0);
    getContentPane().add(buttonPanel, gridBagConstraints);

    // pack sizes the dialog to its components' preferred sizes, including the fixed 220 by 25
    // search field.
    pack();
  }
  
  /**
   * This focus policy walks a fixed array in order. The dialog's components are listed in its
   * constructor call in initNonVisualComponents.
   */
  public static final class SimpleFocusTraversalPolicy extends FocusTraversalPolicy {
    
        private List items;

        public SimpleFocusTraversalPolicy(Component[] comp) {
            // The list is a fixed-size view backed by the given array, so the order is set once at
            // construction.
            items = Arrays.asList(comp);
        }

        public Component getDefaultComponent(Container focusCycleRoot) {
            return getFirstComponent(focusCycleRoot);
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            if (items.isEmpty()) {
                return null;
            } else {
                return (Component) items.get(0);
            }
        }

        public Component getLastComponent(Container focusCycleRoot) {
            if (items.isEmpty()) {
                return null;
            } else {
                return (Component) items.get(items.size()-1);
            }
        }

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            int idx = items.indexOf(aComponent);
            // The policy returns null for a component that is not in the list and for the last
            // entry, so traversal does not wrap around to the first.
            if (idx < 0 || items.size() == idx+1) {
                return null;
            } else {
                return (Component) items.get(idx+1);
            }
        }

        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            int idx = items.indexOf(aComponent);
            // The policy returns null for the first entry or an unknown component, so backward
            // traversal does not wrap to the last.
            if (idx <= 0) {
                return null;
            } else {
                return (Component) items.get(idx-1);
            }
        }
    }
}
