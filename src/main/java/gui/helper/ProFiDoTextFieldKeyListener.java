/*
 * Colours a text field light red while a key producing a character rejected by
 * SmallHelpers.isCharValid is held down, and resets it to white on any key release.
 */
package gui.helper;

import helper.SmallHelpers;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class ProFiDoTextFieldKeyListener implements KeyListener {

	private JTextField textpanel;

	public ProFiDoTextFieldKeyListener(JTextField textpanel) {
		this.textpanel = textpanel;
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
		// Action, modifier, backspace and enter keys produce no typed character, so they never
		// trigger the red colour.
		if (!arg0.isActionKey() && arg0.getKeyCode() != KeyEvent.VK_SHIFT && arg0.getKeyCode() != KeyEvent.VK_CONTROL && arg0.getKeyCode() != KeyEvent.VK_ALT
				&& arg0.getKeyCode() != KeyEvent.VK_ALT_GRAPH && arg0.getKeyCode() != KeyEvent.VK_BACK_SPACE && arg0.getKeyCode() != KeyEvent.VK_ENTER
				&& !SmallHelpers.isCharValid(arg0.getKeyChar(), "")) {
			textpanel.setBackground(new Color(255, 199, 199));
		}

	}

	@Override
	public void keyReleased(KeyEvent arg0) {
		// The reset happens on every key release, whether or not that key was flagged.
		textpanel.setBackground(Color.white);
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}
}
