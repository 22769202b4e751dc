package com.cyralix.customui.gdui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

public class UIUtils {

	/**
	 * A flat button in the given colours, showing hoverBackground under the mouse, with the
	 * classpath icon when iconResourcePath is given.
	 */
	public static JButton createStyledButton(String text, String iconResourcePath, Color background, Color hoverBackground) {
		JButton button = new JButton(text);
		if (iconResourcePath != null) {
			button.setIcon(createIcon(iconResourcePath, 16, 16));
		}
		button.setBackground(background);
		button.setForeground(Color.WHITE);
		button.setOpaque(true);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(4, 10, 4, 10));
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if (button.isEnabled()) {
					button.setBackground(hoverBackground);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				button.setBackground(background);
			}
		});
		return button;
	}

	/**
	 * A text field with that border that paints placeholder while it is empty; the placeholder is
	 * never its text.
	 */
	public static JTextField createStyledTextField(String placeholder, Color borderColour, Color background) {
		JTextField textField = new JTextField() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (getText().isEmpty() && !placeholder.isEmpty()) {
					Insets insets = getInsets();
					g.setColor(Color.GRAY);
					g.drawString(placeholder, insets.left, insets.top + g.getFontMetrics().getAscent());
				}
			}
		};
		textField.setBackground(background);
		textField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColour),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));
		return textField;
	}

	/**
	 * The classpath image scaled to width by height, or null when the resource is missing.
	 */
	public static ImageIcon createIcon(String resourcePath, int width, int height) {
		URL url = UIUtils.class.getResource(resourcePath);
		if (url == null) {
			return null;
		}
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}
}
