/*
 * Generates a Java connector for a native component from a WorkSet and can then build it with the
 * generated Makefile. performAction(Node[]) saves the selected node, resolves its WorkSet and
 * attached CDFDataNode, and calls performAction(WorkSet, Node). That method validates the
 * selection and directories, empties the connector directory, configures a CPP2J processor from
 * the primary ResourceNode and runs it under a ProgressDialog. If a build is started, MakeListener
 * reports its end to succeeded() or failed(). Both read the dialog, output tab, step index,
 * tracker, target dir and data node that the starting run stored in fields.
 */
package com.sun.tools.nct.actions;

import com.sun.tools.nct.NCTOptions;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.bids.CheckBids;
import com.sun.tools.nct.cdf.CDFDataNode;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.processor.CPP2J;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.processor.ProcessorFactory;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.ErrorDialog;
import com.sun.tools.nct.utility.Mount;
import com.sun.tools.nct.utility.ProgressDialog;
import com.sun.tools.nct.utility.UsageTrackingGeneration;

import java.io.File;
import java.io.IOException;

import org.netbeans.modules.cpp.builds.BuildCustomizerSupport;
import org.netbeans.modules.cpp.builds.BuildEvent;
import org.netbeans.modules.cpp.builds.MakeExecSupport;
import org.netbeans.modules.cpp.builds.MakeLogger;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.compiler.CompilerJob;
import org.openide.cookies.CompilerCookie;
import org.openide.cookies.ExecCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.WindowManager;

/**
 * GenerateAction - generate Java Connector
 */
public class GenerateAction
    extends NodeAction
{

    static final long serialVersionUID =-2189804646886477222L;

    // the progress dialog shown to the user during generation
    private ProgressDialog progressDialog = null;
    /**
     * When true, the generated Makefile is built after processing; when false, the connector
     * directory is only mounted and the run ends at once.
     */
    private boolean runMake = true;
    /**
     * Set by performDesignerAction for the length of its run and passed to the usage tracker.
     */
    private boolean designerAction = false;

    /**
     * Index of the progress step added for the Makefile, as returned by addUserTask; succeeded()
     * and failed() complete this same step.
     */
    private int makefileStep = 0;
    /**
     * Output tab named after the connector; succeeded() brings it to the front.
     */
    private InputOutput ioWindow = null;

    // usage tracker
    private UsageTrackingGeneration utGeneration = null;

    // the primary ResourceNode for this component
    private ResourceNode primaryResourceNode = null;

    // the target dir for that component
    private String connectorTargetDir = null;

    /**
     * Node whose explorer view is refreshed after runs; performAction(Node[]) sets it from the
     * WorkSet's attached node before performAction(WorkSet, Node) uses it.
     */
    private CDFDataNode dataNode = null;

    // ------------------------------------------------------------------

    public GenerateAction() { }

    /**
     * Returns false when a check fails, a WorkSetException is thrown or the user cancels, and true
     * otherwise.
     * With runMake set, true means the build was started, not that it finished.
     */
    public boolean performAction(WorkSet workSet, Node node) {
        progressDialog = new ProgressDialog(WindowManager.getDefault().getMainWindow(), false);
        try {
            // A PML work set gets its CDF built first, since every later step reads
            // workSet.getCDF().
            if (workSet.isPML())
                workSet.createCDF();

            if (!workSet.getCDF().anyInterfaceSelected()) {
                String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_NOTHINGSELECTED_MESSAGE",
                                                 node.getDisplayName());
                NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg,
                                                                           NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                return false;
            }
            // get direct access to the primaryResourceNode
            try {
                // A failure here is dumped and ends the run, since later steps dereference
                // primaryResourceNode.
                primaryResourceNode = workSet.getCDF().getPrimaryResourceNode();
            }
            catch (Exception e) {
                Debug.dump(e);
                return false;
            }

            // get direct access to the connector target dir for that component
            connectorTargetDir = workSet.getTargetDir() + workSet.getConnectorTargetDir();

            // check for target dir existence/writeability
            File targetDir = new File(workSet.getTargetDir());

            // The base target dir must be a writable directory. A missing one is created with all
            // its parents, and any failure stops the run with a message.
            if (targetDir.exists()) {
                if (!targetDir.isDirectory() ||
                    !targetDir.canWrite()) {
                    String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_NOTADIR_MESSAGE",
                                                     workSet.getTargetDir());
                    NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg);
                    DialogDisplayer.getDefault().notify(nd);
                    return false;
                }
            }
            else {
                // dir not there, try to make it
                if (!targetDir.mkdirs()) {
                    String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_CANNOTCREATEDIR_MESSAGE",
                                                     workSet.getTargetDir());
                    NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg);
                    DialogDisplayer.getDefault().notify(nd);
                    return false;
                }
            }

            // check the connector target dir; an existing one is emptied
            File xtargetDir = new File(connectorTargetDir);

            if (xtargetDir.exists()) {
                if (!xtargetDir.isDirectory() ||
                    !xtargetDir.canWrite()) {
                    String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_NOTADIR_MESSAGE", xtargetDir);
                    NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(nd);
                    return false;
                }
                else {
                    // Only the directory's contents are removed, not the directory. deleteAllFiles
                    // has already reported any failure, so this only returns false. A missing
                    // connector dir is not created here.
                    if (!deleteAllFiles(workSet, xtargetDir))
                        return false;
                }
            }

            dataNode.checkExplorer();
            // The native library named by the primary resource must exist before anything is
            // generated.
            File primaryFile = new File(primaryResourceNode.getResourcePath());
            if (!primaryFile.exists()) {
                String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_DONTEXIST_MESSAGE",
                                                 primaryResourceNode.getResourcePath());
                NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                return false;
            }

            // the BIDS check is only done on SunOS
            if (System.getProperty("os.name").startsWith("Sun")) {
                // check file targeted to see if it's BIDS bit is set
                try {
                    if (primaryFile.exists()) {
                        // An IOException from this check is swallowed, so generation goes on as if
                        // the file had passed.
                        if (!CheckBids.isBidsSupported(primaryFile)) {
                            String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_ISNOTASOFILE_MESSAGE",
                                                             primaryResourceNode.getResourcePath());
                            NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
                            DialogDisplayer.getDefault().notify(nd);
                            return false;
                        }
                    }
                }
                catch (IOException e) {
                }
            }

            // Passing false asks for an existing tab with this name rather than a new one, so
            // repeated runs of one connector share a window.
            ioWindow = IOProvider.getDefault().getIO(workSet.getConnectorName(), false);

            progressDialog.setWindowIO(ioWindow);
            progressDialog.setGeneratingLabel(workSet.getConnectorName(),
                                              workSet.getTargetDir() + workSet.getConnectorTargetDir());
            // The dialog is shown before processing so it can receive the progress events from the
            // processor registered below.
            progressDialog.show();

            // now we kick off the cpp2j processor
            CPP2JEnvironment environment = new CPP2JEnvironment(workSet.getPML());

            // Each environment setting comes from the primary ResourceNode except the PML, the
            // target dir and the component name, which come from the work set.
            environment.setTargetDir(connectorTargetDir);

            environment.setComponentName(workSet.getComponentConnectorName());

            environment.setPackageName(primaryResourceNode.getPackageName());

            environment.setNativePath(primaryResourceNode.getResourcePath());

            environment.setJavaDir(primaryResourceNode.getJdkHome());

            environment.setJanusDir(primaryResourceNode.getFortedevHome());

            environment.setUserIncludeFileEnabled(primaryResourceNode.getUserIncludeFileEnabled());
            environment.setUserIncludeFile(primaryResourceNode.getUserIncludeFile());

            environment.setUserCompilerOptions(primaryResourceNode.getUserCompilerOptions());
            environment.setUserLinkerOptions(primaryResourceNode.getUserLinkerOptions());

            // The result is cast to CPP2J because addProgressListener and getProgressSteps are
            // called on that type.
            CPP2J processor = (CPP2J)ProcessorFactory.newInstance(ProcessorFactory.CPP2J_PROCESSOR,
                                                                  environment, true);

            // attach the progress dialog as a listener to those events
            processor.addProgressListener(progressDialog);
            // The processor's steps fill the dialog's task list first. The Makefile step, when
            // runMake is set, is appended after them, so its index follows theirs.
            progressDialog.setUserTasks(processor.getProgressSteps());

            if (runMake)
                makefileStep = progressDialog.addUserTask(NbBundle.getMessage(GenerateAction.class, "GENERATEACTION_EXECUTING_MAKEFILE"));

            // Any positive debug level also writes out the mapped CDF.
            if (NCTOptions.getInstance().getDebugLevel() > 0) {
                workSet.getCDF().writeMappedCDF();
            }

            utGeneration = new UsageTrackingGeneration(workSet.getConnectorName());

            utGeneration.setUserIncludeFile(primaryResourceNode.getUserIncludeFileEnabled());
            utGeneration.setCompileOptions(primaryResourceNode.getUserCompilerOptions());
            utGeneration.setLinkOptions(primaryResourceNode.getUserLinkerOptions());
            utGeneration.setConnectorVersion(primaryResourceNode.getVersion());
            utGeneration.setDesignerAction(designerAction);

            // Timing starts here. markGenerationFinished is called from succeeded() and failed(),
            // which run after a Makefile build, and from the failure paths below.
            utGeneration.markGenerationStarted();

            try {
                processor.process(workSet.getMappedDocument());
            }
            catch (WorkSetException exc) {
                // The error is shown through ErrorDialog, and the run stops before any build.
                closeFailed();
                ErrorDialog dlg = new ErrorDialog(exc.getMessage());
                return false;
            }

            // if they canceled out of steps, then don't execute the makefile
            if (!progressDialog.shouldContinue())
                return false;

            if (runMake) {
                // ok...run the makefile
                progressDialog.startingStep(makefileStep);

                utGeneration.markMakeStarted();

                // The generated Makefile is found by mounting the connector dir, which yields a
                // FileObject that DataObject.find can resolve.
                FileObject file = Mount.mountAndFindFile(connectorTargetDir, "Makefile");
                DataObject dobj = null;

                try {
                    dobj = DataObject.find(file);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    closeFailed();
                    return false;
                }

                Node lNode = dobj.getNodeDelegate();
                // The MakeListener attached here gets buildFinished, and that call later drives
                // succeeded() or failed().
                MakeExecSupport es = (MakeExecSupport)dobj.getCookie((makeExecSupportClass == null) ? (makeExecSupportClass = classForName("org.netbeans.modules.cpp.builds.MakeExecSupport")) : makeExecSupportClass);
                es.addBuildListener(new MakeListener(this, this));
                es.setBuildCustomizer(new MyBuildCustomizer(this));

                ExecCookie ec = (ExecCookie) lNode.getCookie((execCookieClass == null) ? (execCookieClass = classForName("org.openide.cookies.ExecCookie")) : execCookieClass);
                // An ExecCookie on the node is preferred; otherwise the Makefile is added to a
                // depth-zero CompilerJob. If the node has neither cookie, no build starts.
                if (ec != null) {
                    ec.start();
                } else {
                    CompilerCookie cc = (CompilerCookie) dobj.getCookie((compilerCookieClass == null) ? (compilerCookieClass = classForName("org.openide.cookies.CompilerCookie")) : compilerCookieClass);
                    if (cc != null) {
                        CompilerJob job = new CompilerJob(org.openide.compiler.Compiler.DEPTH_ZERO);
                        job.setDisplayName(file.getName());
                        cc.addToJob(job, org.openide.compiler.Compiler.DEPTH_ZERO);
                        job.start();
                    }
                }
            }
            else {
                // no build was run, so mount the generated directory here
                Mount.mount(connectorTargetDir);
                // The dialog is closed as successful; on this path there is no javadoc mount or
                // usage-tracking close.
                progressDialog.done(true);
            }
        }
        catch (WorkSetException wsexc) {
            // A WorkSetException from the CDF and directory steps is dumped, and the method
            // returns false.
            Debug.dump(wsexc);
            return false;
        }

        return true;
    }

    /**
     * Marks the run as coming from the designer for usage tracking, then takes the normal node
     * path.
     */
    public void performDesignerAction(Node [] activatedNodes) {
        designerAction = true;
        try {
            performAction(activatedNodes);
        }
        finally {
            designerAction = false;
        }
    }

    /**
     * Only the first node is used; a null or empty array does nothing.
     */
    public void performAction(Node[] activatedNodes) {

        if (activatedNodes == null || activatedNodes.length == 0)
            return;

        Node node = activatedNodes[0];

        SaveCookie save =
            (SaveCookie) node.getCookie((saveCookieClass == null) ? (saveCookieClass = classForName("org.openide.cookies.SaveCookie")) : saveCookieClass);
        // Pending edits are saved first so the work set reads current data; an IOException from
        // the save is ignored.
        if (save != null) {
            try {
                save.save();
            }
            catch (java.io.IOException ioe) {}
        }

        WorkSet workSet = null;

        // A CDFDataNode supplies its own work set. Any other node, or a CDFDataNode without one,
        // goes through WorkSet.getInstance, and a failure there is shown and ends the action.
        if (node instanceof CDFDataNode) {
            CDFDataNode dNode = (CDFDataNode)node;
            workSet = dNode.getWorkSet();
        }

        if (workSet == null) {
            try {
                workSet = WorkSet.getInstance(node);
            }
            catch (WorkSetException wsexc) {
                ErrorDialog dlg = new ErrorDialog(wsexc.getMessage());
                return;
            }
        }

        // dataNode must be set here, before performAction(WorkSet, Node), which refreshes it.
        dataNode = (CDFDataNode)workSet.getAttachedNode();

        // they could have opted out of the wizard
        if (workSet.getUserCancelled())
            return;

        // A failed or cancelled run refreshes the explorer here. A run that starts a build leaves
        // that to succeeded() or failed().
        if (!performAction(workSet, node))
            dataNode.checkExplorer();

        if (node instanceof CDFDataNode)
            ((CDFDataNode)node).releaseWorkSetIfNotOpen();
    }

    // deletes the contents of targetDir recursively, reporting the first failure
    private boolean deleteAllFiles(WorkSet workSet, File targetDir) {

        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // counts as success.
        File [] files = targetDir.listFiles();

        if (files != null) {
            File file = null;
            int l, m;
            for (l = 0, m = files.length; l < m; l++) {
                file = files[l];
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory. Example: for dir/a/b.txt the call recurses into a, deletes b.txt,
                // then deletes a.
                if (file.isDirectory() &&
                    !file.getName().equals(".") && !file.getName().equals("..")) {
                    // A failure inside a subdirectory ends the whole walk at once; earlier
                    // deletions are not undone.
                    if (!deleteAllFiles(workSet, file))
                        return false;
                }

                // delete the file
                if (!file.delete()) {
                    // delete of file failed, report to the user and bail out
                    String msg = NbBundle.getMessage(GenerateAction.class, "DIALOG_CANNOT_DELETE_ERROR",
                                                     workSet.getConnectorName(),
                                                     file.getAbsolutePath());
                    NotifyDescriptor.Message nd = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(nd);
                    return false;
                }
            }
        } // if (files != null)

        return true;
    }

    // ---------------------------------------------------------------------------

    void succeeded() {
        // Called from MakeListener when the build returns 0. It brings the output tab forward,
        // completes the Makefile step and closes the dialog as successful.
        ioWindow.select();
        progressDialog.completedStep(makefileStep);
        progressDialog.done(true);

        // Closes the usage-tracking record opened in performAction, with success set.
        utGeneration.markGenerationFinished();
        utGeneration.setSuccess(true);
        utGeneration.done();

        // tell Netbeans to present the javadoc to the user
        Mount.mountDoc(connectorTargetDir + File.separator + "javadoc");

        // force a refresh of the explorer
        dataNode.checkExplorer();
    }

    /**
     * Called from MakeListener for any non-zero return code. It does the same close-out as
     * succeeded(), without selecting the output tab or mounting javadoc.
     */
    void failed() {
        progressDialog.completedStep(makefileStep);
        closeFailed();

        // force a refresh of the explorer
        dataNode.checkExplorer();
    }

    /** Closes the progress dialog and the usage-tracking record of a run that failed. */
    private void closeFailed() {
        progressDialog.done(false);

        utGeneration.markGenerationFinished();
        utGeneration.setSuccess(false);
        utGeneration.done();
    }

    // ---------------------------------------------------------------------------

    static class MyBuildCustomizer extends BuildCustomizerSupport {

	private final GenerateAction outer;

	MyBuildCustomizer(GenerateAction outer) {
	    this.outer = outer;
	}
        /**
         * Declares that it supplies its own IO, which getIO takes from the action's output tab;
         * reset does nothing.
         */
        public boolean suppliesIO() {
            return true;
        }

        public void reset(InputOutput io) {
        }
        
        public InputOutput getIO() {
            // ioWindow is read at call time, so this returns the tab of the latest run, or null
            // before any run.
            return outer.ioWindow;
        }
    }

    static class MakeListener extends MakeLogger {

	private final GenerateAction outer;

	MakeListener(GenerateAction outer, GenerateAction generateAction) {
	    this.outer = outer;
            this.generateAction = null;
            this.generateAction = generateAction;
        }

        /**
         * Individual log messages are ignored.
         */
        public void messageLogged(BuildEvent e) {
        }
        
        /**
         * Only the return code matters: 0 calls succeeded(), and any other value, positive or
         * negative, calls failed(). Example: a make exit code of 2 leads to failed().
         */
        public void buildFinished(BuildEvent e) {
            // all ok?
            if (e.getReturnCode() > 0)
                // no
                generateAction.failed();
            else
                if (e.getReturnCode() == 0)
                    // yes
                    generateAction.succeeded();
                else
                    // negative return code
                    generateAction.failed();
        }
        
        /**
         * Receives the success and failure callbacks; set from the second constructor argument.
         */
        GenerateAction generateAction;
    }

    // ---------------------------------------------------------------------------

    protected boolean enable(Node[] activatedNodes) {
        // Enabled for any selection; performAction(Node[]) itself returns on a null or empty array.
        return true;
    }

    // ------------------------------------------------------------------

    /**
     * Cached class fields.
     */
    static Class generateActionClass;
    /**
     * Each field is filled by the ternary at its use site on first call and reused afterwards.
     */
    static Class execCookieClass;
    static Class saveCookieClass;
    static Class compilerCookieClass;
    static Class makeExecSupportClass;

    /**
     * Returns a human presentable name of the action.
     *
     *   @return the name of the action.
     */
    public String getName() {
        // generateActionClass locates the resource bundle that holds LBL_Generator.
        return NbBundle.getMessage(((generateActionClass == null) ? (generateActionClass = classForName("com.sun.tools.nct.actions.GenerateAction")) : generateActionClass), "LBL_Generator");
    }

    /**
     * Returns the help context related to the action, the default help.
     *
     *   @return the help context related to the action.
     */
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Implements <code>Class.forName(String)</code> for caching fields of type class.
     */
    static Class classForName(String className) {
	// Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the caching
	// ternaries can call it inline without try blocks.
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
