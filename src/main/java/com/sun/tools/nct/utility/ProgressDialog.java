package com.sun.tools.nct.utility;

import com.sun.tools.nct.NCTOptions;

import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.openide.util.NbBundle;
import org.openide.windows.InputOutput;

/**
 * A dialog for displaying and updating the progress of a long task on a per
 * step basis.
 */
public class ProgressDialog extends javax.swing.JDialog 
    implements ProgressListener 
{

    static final long serialVersionUID = 3049871117284484105L;
    private ArrayList stepDescrs = null;
    private ArrayList stepLabels_array = null;
    
    private boolean stop = false;
    private static Point lastLocation = null;
    private InputOutput windowIO = null;
    /**
     * A timer used to initialize visual aspects of the dialog.
     */
    private Timer isVisibleTimer;

    private class DisplayWorker implements Runnable{
        InputOutput windowIO;
        String str;
        
        DisplayWorker(InputOutput windowIO, String str){
            this.windowIO = windowIO;
            this.str = str;
        }
        public void run(){
            windowIO.getOut().println(this.str);
        }
    }
    
    /**
     * Creates a new instance of ProgressDialog with a given parent and modality
     * @param parent the owner or parent of the dialog
     * @param modal modality of the dialog. if true, then the dialog will pop up
     * at the top of the z-order and will have input focus, the operation of
     * parent components will be disabled.
     */
    public ProgressDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // set up Swing stuff
        initComponents();
        // Now attach a tooltip and mnemonic to the Stop button
        stopButton.setMnemonic(ResourceBundle.getBundle(
            "com/sun/tools/nct/utility/Bundle"). // NOI18N
                getString("PROGRESS_BUTTON_STOP_MNEMONIC").toCharArray()[0]); // NOI18N
        stopButton.getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle(
            "com/sun/tools/nct/utility/Bundle").getString("PROGRESS_BUTTON_STOP_ACSD")); // NOI18N
        okButton.setMnemonic(ResourceBundle.getBundle(
            "com/sun/tools/nct/utility/Bundle").   // NOI18N
                getString("PROGRESS_BUTTON_OK_MNEMONIC").toCharArray()[0]);    // NOI18N
        this.getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle(
            "com/sun/tools/nct/utility/Bundle"). // NOI18N
                getString("PROGRESS_ACSD"));   // NOI18N
        // Now make sure we can't pick the OK button right away
        okButton.setEnabled(false);
        // Now add a mnemonic to the checkbox and set the state
        closeCheckBox.setMnemonic(ResourceBundle.getBundle(
            "com/sun/tools/nct/utility/Bundle"). // NOI18N
                getString("PROGRESS_CLOSE_MNEMONIC").toCharArray()[0]); // NOI18N
        closeCheckBox.setSelected(
            NCTOptions.getInstance().getCloseProgressDialog());
        closeCheckBox.getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle(
            "com/sun/tools/nct/utility/Bundle").   // NOI18N
                getString("PROGRESS_CLOSE_ACSD")); // NOI18N
        // Task panel stuff
        if (lastLocation == null){
            lastLocation = findScreenCenter();
        }
        setLocation(lastLocation);
        // Poll until the dialog is visible, then give the close checkbox focus
        isVisibleTimer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (closeCheckBox.isVisible()){
                    closeCheckBox.requestFocus();
                    isVisibleTimer.stop();
                }
            }
        });
        isVisibleTimer.start();
        // Set the default button
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * From Swing coordinate system findScreenCenter the point x,y
     * that lie's in the middle of the screen. Data is extracted from the
     * default toolkit.
     * @return the location that centers this dialog on the screen
     */
    private Point findScreenCenter(){
        Point screenCenter;
        Toolkit defToolkit = Toolkit.getDefaultToolkit();
        int newX = defToolkit.getScreenSize().width / 2 - getWidth() / 2;
        int newY = defToolkit.getScreenSize().height / 2 - getHeight() / 2;
        screenCenter = new Point(newX, newY);
        return screenCenter;
   }

    /**
     * Sets the tasks that will be used to update the progress bar shown in
     * this dialog
     * @param tasks an array of tasks that send update messags to this dialog to
     * set the progress bar
     * @return the index of the last task
     */            
    private int setTasks(String[] tasks){
        // Generate the progress listen labels
        int i, length = tasks.length;
        stepDescrs =    new ArrayList(length+1);
        stepLabels_array  = new ArrayList(length+1);
        for (i=0; i < length; i++){
            stepDescrs.add(tasks[i]);
            JLabel stepLabel = new JLabel(tasks[i]);
            setBold(stepLabel);
            stepLabel.setEnabled(false);
            stepLabels_array.add(stepLabel);
        }
        return stepLabels_array.size() - 1;
    }
    
    /**
     * Adds the tasks that will be used to update the progress bar shown in
     * this dialog
     * @param tasks an array of tasks that send update messags to this dialog to
     * set the progress bar
     * @return the index of the last task
     */
    private int addTasks(String[] tasks){
        for (int i = 0; i < tasks.length; i++){
            stepDescrs.add(tasks[i]);
            JLabel stepLabel = new JLabel(tasks[i]);
            setBold(stepLabel);
            stepLabel.setEnabled(false);
            stepLabels_array.add(stepLabel);
        }
        return stepLabels_array.size() - 1;
    }

    /**
     * Sets a label prop's into bold text
     */
    private void setBold(JLabel label){
        Font f    = label.getFont();
        String  n = f.getFontName();
        int     s = f.getSize();
        Font    b = new Font(n, Font.BOLD, s);
        label.setFont(b);
    }

    /**
     * Sets a label prop's into plain text
     */
    private void setPlain(JLabel label){
        Font f    = label.getFont();
        String  n = f.getFontName();
        int     s = f.getSize();
        Font    b = new Font(n, Font.PLAIN, s);
        label.setFont(b);
    }
    
       /** This method is called from within the constructor to
    * initialize the dialog.
    */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        mainPanel = new javax.swing.JPanel();
        progressPanel = new javax.swing.JPanel();
        taskPanel = new javax.swing.JPanel();
        taskLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        fillButtonPanel = new javax.swing.JPanel();
        fillWestPanel = new javax.swing.JPanel();
        fillEastPanel = new javax.swing.JPanel();
        controlPanel = new javax.swing.JPanel();
        controlPanel1 = new javax.swing.JPanel();
        controlPanel2 = new javax.swing.JPanel();
        nativeConnectorLabel = new javax.swing.JLabel();
        nativeConnectorValue = new javax.swing.JLabel();
        generateInLabel = new javax.swing.JLabel();
        generateInValue = new javax.swing.JLabel();
        closeCheckBox = new javax.swing.JCheckBox();
        buttonPanel = new javax.swing.JPanel();
        stopOkButtonPanel = new javax.swing.JPanel();
        stopButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();

        setTitle(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_DIALOG_TITLE")); // NOI18N
        setName("progressDialog");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        }
        );

        mainPanel.setLayout(new java.awt.BorderLayout());

        progressPanel.setLayout(new java.awt.BorderLayout());

        taskPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 12, 12));

        taskLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_LOOKING_FOR_TASKS_LBL")); // NOI18N
        taskPanel.add(taskLabel);

        progressPanel.add(taskPanel, java.awt.BorderLayout.NORTH);

        progressBar.setBackground(java.awt.Color.white);
        progressBar.setStringPainted(true);
        progressPanel.add(progressBar, java.awt.BorderLayout.CENTER);

        fillButtonPanel.setMinimumSize(new java.awt.Dimension(400, 10));
        fillButtonPanel.setPreferredSize(new java.awt.Dimension(400, 10));
        progressPanel.add(fillButtonPanel, java.awt.BorderLayout.SOUTH);

        fillWestPanel.setMinimumSize(new java.awt.Dimension(12, 12));
        fillWestPanel.setPreferredSize(new java.awt.Dimension(12, 12));
        progressPanel.add(fillWestPanel, java.awt.BorderLayout.WEST);

        fillEastPanel.setMinimumSize(new java.awt.Dimension(12, 12));
        fillEastPanel.setPreferredSize(new java.awt.Dimension(12, 12));
        progressPanel.add(fillEastPanel, java.awt.BorderLayout.EAST);

        mainPanel.add(progressPanel, java.awt.BorderLayout.NORTH);

        controlPanel.setLayout(new java.awt.BorderLayout());

        controlPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        controlPanel2.setLayout(new java.awt.GridBagLayout());

        nativeConnectorLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_NATIVE_CONNECTOR")); // NOI18N
        nativeConnectorLabel.setLabelFor(nativeConnectorValue);
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 0, 8);
        controlPanel2.add(nativeConnectorLabel, gridBagConstraints1);

        nativeConnectorValue.setText("jLabel2");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        controlPanel2.add(nativeConnectorValue, gridBagConstraints11);

        generateInLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_GENERATE_IN")); // NOI18N
        generateInLabel.setLabelFor(generateInValue);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 12, 0, 8);
        controlPanel2.add(generateInLabel, gridBagConstraints2);

        generateInValue.setText("jLabel3");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        controlPanel2.add(generateInValue, gridBagConstraints3);

        closeCheckBox.setText(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_CLOSE")); // NOI18N
        closeCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                closeCheckBoxActionPerformed(evt);
            }
        }
        );
        closeCheckBox.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                closeCheckBoxKeyPressed(evt);
            }
        }
        );

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(12, 12, 1, 0);
        controlPanel2.add(closeCheckBox, gridBagConstraints4);

        controlPanel1.add(controlPanel2);

        controlPanel.add(controlPanel1, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.BorderLayout());

        stopOkButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 11, 11));

        stopButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_BUTTON_STOP")); // NOI18N
        stopButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                stopButtonActionPerformed(evt);
            }
        }
        );
        stopButton.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                stopButtonKeyPressed(evt);
            }
        }
        );

        stopOkButtonPanel.add(stopButton);

        okButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").
            getString("PROGRESS_BUTTON_OK")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        }
        );
        okButton.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                okButtonKeyPressed(evt);
            }
        }
        );

        stopOkButtonPanel.add(okButton);

        buttonPanel.add(stopOkButtonPanel, java.awt.BorderLayout.SOUTH);

        controlPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        mainPanel.add(controlPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    final void closeCheckBoxKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.isConsumed()) 
            return;
        if (evt.getKeyChar() == '\n'){
            evt.consume();
            closeCheckBox.setSelected(!closeCheckBox.isSelected());
            NCTOptions.getInstance().setCloseProgressDialog(closeCheckBox.isSelected());
        }
    }

    private void closeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        NCTOptions.getInstance().setCloseProgressDialog(closeCheckBox.isSelected());
    }

    private void okAction() {
        lastLocation = this.getLocation();
        this.setVisible(false);
        dispose();        
    }

    final void okButtonKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() == '\n'){
            okAction();
        }
    }

    final void stopButtonKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() == '\n'){
           stopAction();
        }
    }

    private void stopAction() {
        this.stop = true;
        // Disable the stop Button
        stopButton.setEnabled(false);
    }

    private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
        stopAction();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        okAction();
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        lastLocation = this.getLocation();
        this.setVisible(false);
        dispose();
    }
    
    /** testing main method
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        new ProgressDialog(new javax.swing.JFrame(), true).show();
    }
    
    /**
     * Sets the progress value for this dialog with a number between 0 and 100
     * @param progress the progress value
     */
    public void setProgressValue(int progress){
        progressBar.setValue(progress);
    }
    /**
     * Mark this task as started and set the progress accordingly
     */
    public void markStepStarted(int i, String taskDescr){
        taskLabel.setText((String)stepDescrs.get(i));
        if (i == 0){
            displayMessage(((String)stepDescrs.get(i)));
        }
        else if (!stepDescrs.get(i).equals(stepDescrs.get(i-1))){
            displayMessage(((String)stepDescrs.get(i)));
        }
    }
    
    private void displayMessage(String str){
        if (windowIO != null){
             SwingUtilities.invokeLater(new DisplayWorker(windowIO, str));      
        }

    }
    /**
     * Mark this task as finished and update the progress bar accordingly
     */
    public void markStepCompleted(int i, String taskDescr){
        setProgressValue(100 * (i + 1) / stepDescrs.size());
    }

    /**
     * Mark this task as finished and update the progress bar accordingly
     */
    public void markStepCompleted(int i, int progress, String taskDescr){
        markStepCompleted(i,taskDescr);
        setProgressValue(progress);
    }

    /**
     * This function is called when all the tasks are finished
     */
    public void setDone(boolean success){
        // Show all is well
        String taskDone;
        setProgressValue(100);
        stopButton.setEnabled(false);
        okButton.setEnabled(true);
        okButton.requestFocus();
        
        if (success){
            taskDone = NbBundle.getMessage(progressDialogClass == null ?
                progressDialogClass = classForName("com.sun.tools.nct.utility.ProgressDialog") : progressDialogClass,
                "PROGRESS_SUCCESS_LABEL");
            taskLabel.setText(taskDone);
            displayMessage(taskDone);
            // if it has been checked, then go ahead and close this dialog
            if (closeCheckBox.isSelected()){
                okAction();
            }
        }
        else{
            taskDone = NbBundle.getMessage(progressDialogClass == null ?
                progressDialogClass = classForName("com.sun.tools.nct.utility.ProgressDialog") : progressDialogClass,
                "PROGRESS_FAILURE_LABEL");
            taskLabel.setText(taskDone);
            displayMessage(taskDone);
        }
    }

    
    /**
     * Sets the list of tasks to be displayed corresponding with each progress
     * update step
     * @param tasks array of tasks to be displayed corresponding with each
     * progress update step
     */
    public int setUserTasks(String[] tasks) {
        return setTasks(tasks);
    }

    /**
     * Adds the list of tasks to be displayed corresponding with each progress
     * update step
     * @param tasks array of tasks to be displayed corresponding with each
     * progress update step
     */
    public int addUserTasks(String[] tasks){
        return addTasks(tasks);
    }

    /**
     * single add the list of task to be displayed corresponding with
     * each progress update step
     * @param addedtask the task to add
     * @return the index of the last task
     */

    public int addUserTask(String addedtask) {
        String[] tasks = new String[1];
	tasks[0] = addedtask;
	return addTasks(tasks);
    }
    
     /**
     * Shows the native connector and the generation target and writes them
     * to the output window.
     * @param nativeConnector the native connector name
     * @param language the generation target
     */

    public void setGeneratingLabel(String nativeConnector, String language) {
        nativeConnectorValue.setText(nativeConnector);
        generateInValue.setText(language);

        String msg = NbBundle.getMessage(progressDialogClass == null ?
            progressDialogClass = classForName("com.sun.tools.nct.utility.ProgressDialog") : progressDialogClass,"PROGRESS_DIALOG_TXT", nativeConnector, language);
        displayMessage("");
        displayMessage(msg);
    }

    /**
     * Sets the output window tab that progress messages are written to.
     * @param progressDialogMessages the output window tab
     */
    public void setWindowIO(InputOutput progressDialogMessages){
        this.windowIO = progressDialogMessages;
    }

    /**
     * Gets the output window tab that progress messages are written to.
     */
    public InputOutput getWindowIO(){
        return this.windowIO;
    }
    
    public void startingStep(int i, String taskDescr) {
        markStepStarted(i,taskDescr);
    }

    public void startingStep(int i) {
        markStepStarted(i, (String)stepDescrs.get(i));
    }

    public void completedStep(int i, String taskDescr) {
        markStepCompleted(i,taskDescr);
    }

    public void completedStep(int i) {
        markStepCompleted(i, (String)stepDescrs.get(i));
    }

    /**
     * Should an operation that is being monitored by this progress listener
     * continue or should it stop? Implementations of this interface can use
     * this method as means to stop an operation that is progressing.
     * @return true of the operation should continue, false if not
     */
    public boolean shouldContinue() {
        // An operation should continue until the stop button is pressed
        if (stop){
            // Disable the stop Button
            stopButton.setEnabled(false);
            
            // Now make sure we can pick the OK button right away
            okButton.setEnabled(true);
            okButton.requestFocus();
        }
        return !stop;
    }

    /**
     * Signals finishing the task
     */
    public void done(boolean success) {
        setDone(success);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JCheckBox closeCheckBox;
    private javax.swing.JPanel controlPanel;
    private javax.swing.JPanel controlPanel1;
    private javax.swing.JPanel controlPanel2;
    private javax.swing.JLabel generateInLabel;
    private javax.swing.JLabel generateInValue;
    private javax.swing.JPanel fillButtonPanel;
    private javax.swing.JPanel fillEastPanel;
    private javax.swing.JPanel fillWestPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel nativeConnectorLabel;
    private javax.swing.JLabel nativeConnectorValue;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JPanel progressPanel;
    private javax.swing.JButton stopButton;
    private javax.swing.JPanel stopOkButtonPanel;
    private javax.swing.JLabel taskLabel;
    private javax.swing.JPanel taskPanel;
    // End of variables declaration//GEN-END:variables

     static Class progressDialogClass ;
     static Class classForName(String className) {
        try {
        return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
