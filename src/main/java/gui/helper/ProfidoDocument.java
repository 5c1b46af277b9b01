/*
 * Plain-text Swing document that drops characters outside the SmallHelpers default set before
 * inserting them.
 */
package gui.helper;

import helper.SmallHelpers;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ProfidoDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	@Override
	public void insertString(int offs, String str, AttributeSet a) {
		try {
			// With an empty pattern, only characterRegExp decides which characters stay; a bad
			// offset is printed, not thrown.
			super.insertString(offs, SmallHelpers.removeAllInvalidChars(str, ""), a);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
