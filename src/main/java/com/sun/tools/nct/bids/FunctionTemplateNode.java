/*
 * Emits a function template as a method element whose templateFormal child receives the template
 * parameters, reusing FuncNode's attribute handling.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class FunctionTemplateNode extends FuncNode
{
    public FunctionTemplateNode(
        final PMLTree tree,
        final long offset)
    {
        super(tree, offset);
    }

	public void debugPrintNode(PrintStream out, String offset)
	{
		out.println(offset + "FunctionTemplate");
		debugPrintAttrs(out, offset + DwarfNode.addIdent);
	}

	/*
	 * toPML
	 */
	public void toPML(ElementImpl parent,
					  String scopeName,
					  PMLTree tree)
	{
		// Must exist before super.toPML, which returns without output when nodeElem is null.
		nodeElem = new ElementImpl(tree.doc, "method");

		super.toPML(parent, scopeName, tree);

		// template formal
		ElementImpl templateFormal =
			new ElementImpl(tree.doc, "templateFormal");

		nodeElem.appendChild(templateFormal);

		// Runs after the superclass pass, so the parameters go into the already decorated element,
		// with templateFormal as the template container.
		handleParams(nodeElem, templateFormal, tree);
	}

}
