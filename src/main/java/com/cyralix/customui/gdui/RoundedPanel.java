/*
 * Paints a panel's background colour as a rounded rectangle, optionally outlined with a solid or
 * dashed stroke, before the normal painting runs. The panel is made non-opaque so the area outside
 * the curved corners shows what lies beneath.
 */
package com.cyralix.customui.gdui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel that paints its background in a rounded rectangle, with an optional plain or dashed
 * border.
 */
public class RoundedPanel extends JPanel {
	private final int radius;
	private final Color borderColour;
	private final float borderWidth;
	private final boolean dashed;

	public RoundedPanel(int radius) {
		this(radius, null, 0f, false);
	}

	public RoundedPanel(int radius, Color borderColour, float borderWidth, boolean dashed) {
		this.radius = radius;
		this.borderColour = borderColour;
		this.borderWidth = borderWidth;
		this.dashed = dashed;
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The shape is pulled in by the stroke width rounded up, so a 1.5-pixel border gives an
		// inset of 2 and is not clipped at the edges.
		int inset = (int) Math.ceil(borderWidth);
		g2.setColor(getBackground());
		// The radius is doubled because fillRoundRect takes the full arc diameter.
		g2.fillRoundRect(inset, inset, getWidth() - 2 * inset, getHeight() - 2 * inset, radius * 2, radius * 2);
		if (borderColour != null) {
			g2.setColor(borderColour);
			g2.setStroke(new BasicStroke(borderWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f,
					dashed ? new float[] { 6f, 4f } : null, 0f));
			g2.drawRoundRect(inset, inset, getWidth() - 2 * inset - 1, getHeight() - 2 * inset - 1, radius * 2, radius * 2);
		}
		g2.dispose();
		super.paintComponent(g);
	}
}
