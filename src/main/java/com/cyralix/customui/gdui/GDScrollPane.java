/*
 * Wraps a view, or none when null, in a scroll pane whose bars prefer an 8-pixel thickness.
 */
package com.cyralix.customui.gdui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * A JScrollPane with slim scroll bars.
 */
public class GDScrollPane extends JScrollPane {

	public GDScrollPane() {
		this(null);
	}

	public GDScrollPane(Component view) {
		super(view);
		getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
		getHorizontalScrollBar().setPreferredSize(new Dimension(0, 8));
	}
}
