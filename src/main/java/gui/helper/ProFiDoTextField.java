/*
 * A JTextField that, in each constructor, installs a document, sets a tooltip listing the allowed
 * characters and attaches a ProFiDoTextFieldKeyListener for red highlighting of rejected keys.
 * Every constructor except the one given a Document uses a new ProfidoDocument.
 */
package gui.helper;

import helper.SmallHelpers;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class ProFiDoTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public ProFiDoTextField() {
		setDocument(new ProfidoDocument());
		setToolTipText(getToolTipTextProfido());
		this.addKeyListener(new ProFiDoTextFieldKeyListener(this));

	}

	public ProFiDoTextField(int columns) {
		setDocument(new ProfidoDocument());
		setColumns(columns);
		setToolTipText(getToolTipTextProfido());
		this.addKeyListener(new ProFiDoTextFieldKeyListener(this));
	}

	public ProFiDoTextField(String text) {
		// The document is installed before setText, so the initial text is inserted into that
		// document.
		setDocument(new ProfidoDocument());
		setText(text);
		setToolTipText(getToolTipTextProfido());
		this.addKeyListener(new ProFiDoTextFieldKeyListener(this));
	}

	public ProFiDoTextField(String text, int columns) {
		setDocument(new ProfidoDocument());
		setText(text);
		setColumns(columns);
		setToolTipText(getToolTipTextProfido());
		this.addKeyListener(new ProFiDoTextFieldKeyListener(this));
	}

	public ProFiDoTextField(Document doc, String text, int columns) {
		// The caller's document replaces ProfidoDocument, so any filtering depends on the document
		// passed in.
		setDocument(doc);
		setText(text);
		setColumns(columns);
		setToolTipText(getToolTipTextProfido());
		this.addKeyListener(new ProFiDoTextFieldKeyListener(this));
	}

	public String getToolTipTextProfido() {
		// Shows SmallHelpers.characterRegExp with every backslash stripped, so escaped characters
		// appear as themselves.
		return "Only the following characters are allowed: " + SmallHelpers.characterRegExp.replace("\\", "");
	}

}
