/*
 * A text field whose document keeps only the digit characters of each insertion, so typing or
 * pasting "a1-2" inserts "12".
 */
package gui.helper;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntegerField extends JTextField {

	private static final long serialVersionUID = 6371424732467328099L;

	protected Document createDefaultModel() {
		return new PositiveIntegerDocument();
	}

	static class PositiveIntegerDocument extends PlainDocument {

		private static final long serialVersionUID = 3903354062504763876L;

		public void insertString(int offs, String strsrc, AttributeSet a)
				throws BadLocationException {
			String str = "";
			// A null insertion changes nothing.
			if (strsrc == null) {
				return;
			}
			char[] chars = strsrc.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Character.isDigit also accepts digits from other scripts, not just 0-9.
				if (Character.isDigit(chars[i])) {
					str += chars[i];
				}
			}
			super.insertString(offs, str, a);
		}
	}
}
