/*
 * Gives a combo box a white background and a rounded outline in one colour, with a left inset that
 * grows with the arc.
 */
package com.cyralix.customui.gdui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;

/**
 * A JComboBox with a rounded border of the given arc and colour.
 */
public class GDRoundedComboBox<E> extends JComboBox<E> {

	public GDRoundedComboBox(int arc, Color borderColour) {
		setBackground(Color.WHITE);
		setBorder(new AbstractBorder() {
			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(borderColour);
				// Width and height shrink by one so the right and bottom strokes land inside the
				// component, not one pixel past its edge.
				g2.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
				g2.dispose();
			}

			@Override
			public Insets getBorderInsets(Component c) {
				return new Insets(2, arc / 4, 2, 4);
			}
		});
	}
}
