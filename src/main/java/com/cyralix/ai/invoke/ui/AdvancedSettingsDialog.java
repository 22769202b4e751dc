/*
 * Builds a modal dialog where the user picks one memory area for weights and one for activations
 * from lists held by the settings object, preselecting the areas whose keys match the keys passed
 * in. The constructor fills two combo boxes and stacks rows in a one-column GridBagLayout;
 * addSection returns the next free row so sections follow each other. After the dialog closes,
 * callers read the chosen keys with getWeightKey and getActivateKey, which map each combo's
 * selected index back into the same area list, so items must stay in list order. A static factory
 * also builds a custom-painted gear button.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.aitoolsxmlparse.AIAdvancedSettingsStruct;
import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.customui.gdui.GDRoundedComboBox;
import com.cyralix.customui.gdui.UIUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Modal "advanced settings" dialog plus a factory for a gear ({@code ⚙}) button.
 * Pick where to place model weights and activations.
 */
public class AdvancedSettingsDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    
    // Fonts / colors used by the control builders below.
    private static final Font TITLE_FONT = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 18);
    private static final Font SECTION_FONT = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 15);
    private static final Font TEXT_FONT = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 13);
    private static final Color GRAY_TEXT = new Color(107, 114, 128);

    // Per-section (area-list -> key value) mapping.
    private final List<AIAdvancedSettingsStruct.Area> weightAreas;
    private final List<AIAdvancedSettingsStruct.Area> activateAreas;

    private final GDRoundedComboBox<String> weightCombo;
    private final GDRoundedComboBox<String> activationCombo;

    /**
     * The dialog has no owner frame and is modal, so once the caller shows it, the caller blocks
     * until Done or the close box disposes it; the constructor itself does not make it visible.
     */
    public AdvancedSettingsDialog(AIAdvancedSettingsStruct settings, String weightKey, String activateKey) {
        super((Frame) null, "Weight and Activation Settings", true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);

        weightAreas = settings.getWeightAreas();
        activateAreas = settings.getActivateAreas();

        weightCombo = createAreaCombo(weightAreas, weightKey);
        activationCombo = createAreaCombo(activateAreas, activateKey);

        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(Color.WHITE);
        content.setBorder(BorderFactory.createEmptyBorder(20, 24, 20, 24));
        setContentPane(content);

        int row = 0;
        JLabel title = new JLabel("Weight and Activation Settings");
        title.setFont(TITLE_FONT);
        // row++ hands over the current row and then advances it, so the title takes row 0 and the
        // weights section starts at row 1.
        content.add(title, gbc(row++, new Insets(0, 0, 16, 0)));

        // Each section fills three rows (header, label, combo), so starting at 1 this returns 4;
        // the separator takes 4, activations take 5 to 7, the hint takes 8 and the button 9.
        row = addSection(content, row, "Weights", "RO", new Color(37, 99, 235), weightCombo);
        content.add(new JSeparator(), gbc(row++, new Insets(16, 0, 16, 0)));
        row = addSection(content, row, "Activations", "ZI", new Color(16, 185, 129), activationCombo);

        JLabel hint = new JLabel("If both share the same RAM, activations follow the weights.");
        hint.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12));
        hint.setForeground(GRAY_TEXT);
        content.add(hint, gbc(row++, new Insets(8, 0, 16, 0)));

        JButton btnDone = UIUtils.createStyledButton("Done", null, new Color(37, 99, 235), AIToolsUtil.BUTTON_HOVER_COLOR);
        btnDone.setPreferredSize(new Dimension(80, 34));
        btnDone.addActionListener(e -> dispose());
        // The button is the last row, so the row counter is not advanced.
        GridBagConstraints gbcBtn = gbc(row, new Insets(0,0,0,0));
        // The shared constraints stretch horizontally; switching fill to NONE and anchoring east
        // keeps the button at its 80x34 size on the right.
        gbcBtn.fill = GridBagConstraints.NONE;
        gbcBtn.anchor = GridBagConstraints.EAST;
        content.add(btnDone, gbcBtn);

        // Setting the preferred size before pack makes pack size the window to 450x400 instead of
        // to its content.
        setPreferredSize(new Dimension(450, 400));
        pack();
        setLocationRelativeTo(null);
    }

    /** The selected weight area's key, or "" if none. */
    public String getWeightKey() { return keyAt(weightAreas, weightCombo.getSelectedIndex()); }

    /** The selected activation area's key, or "" if none. */
    public String getActivateKey() { return keyAt(activateAreas, activationCombo.getSelectedIndex()); }

    /**
     * Returns "" for index -1 (nothing selected, as with an empty list) and for any index past the
     * end of the list.
     */
    private static String keyAt(List<AIAdvancedSettingsStruct.Area> areas, int selectedIndex) {
        return selectedIndex >= 0 && selectedIndex < areas.size() ? areas.get(selectedIndex).getKey() : "";
    }

    /**
     * Adds names in list order so combo index i matches areas.get(i). Selection falls back to
     * index 0 when no key matches or selectedKey is null; with duplicate keys the last match wins,
     * because later matches overwrite selectedIndex.
     */
    private static GDRoundedComboBox<String> createAreaCombo(List<AIAdvancedSettingsStruct.Area> areas, String selectedKey) {
        GDRoundedComboBox<String> combo = new GDRoundedComboBox<>(34, AIToolsUtil.TEXT_FIELD_BORDER_COLOR);
        int selectedIndex = 0;
        for (int i = 0; i < areas.size(); i++) {
            combo.addItem(areas.get(i).getName());
            if (areas.get(i).getKey().equals(selectedKey))
                selectedIndex = i;
        }
        // Skipped for an empty list, where index 0 does not exist.
        if (!areas.isEmpty())
            combo.setSelectedIndex(selectedIndex);
        combo.setFont(TEXT_FONT);
        combo.setBackground(Color.WHITE);
        return combo;
    }

    /**
     * Builds constraints for one full-width cell in column 0; weightx 1 lets every row take the
     * extra horizontal space.
     */
    private static GridBagConstraints gbc(int row, Insets insets) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; c.gridy = row; c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL; c.anchor = GridBagConstraints.WEST;
        c.insets = insets;
        return c;
    }

    /**
     * Adds a header row (colored dot, name, bordered tag), a caption row and the combo row, and
     * returns the row after the combo.
     */
    private static int addSection(JPanel content, int row, String name, String tag, Color dotColor,
                                  GDRoundedComboBox<String> combo) {
        JPanel header = new JPanel();
        header.setOpaque(false);
        header.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 0));
        // colored round dot (custom-painted circle)
        JComponent dot = new JComponent() {
            private static final long serialVersionUID = 1L;
            {
                setPreferredSize(new Dimension(10, 10));
            }

            @Override
            protected void paintComponent(Graphics g) {
                // Paints on a copy so the antialias hint and color do not leak into the caller's
                // Graphics; the copy is disposed after drawing.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(dotColor);
                g2.fillOval(0, 0, 10, 10);
                g2.dispose();
            }
        };
        header.add(dot);
        JLabel lblName = new JLabel(name);
        lblName.setFont(SECTION_FONT);
        header.add(lblName);
        JLabel lblTag = new JLabel(tag);
        lblTag.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 11));
        lblTag.setForeground(GRAY_TEXT);
        lblTag.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(209, 213, 219), 1, true),
                BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        header.add(lblTag);
        content.add(header, gbc(row++, new Insets(0, 0, 8, 0)));

        JLabel lblLoc = new JLabel("Memory Placement");
        lblLoc.setFont(TEXT_FONT);
        lblLoc.setForeground(GRAY_TEXT);
        content.add(lblLoc, gbc(row++, new Insets(0, 0, 6, 0)));

        content.add(combo, gbc(row++, new Insets(0, 0, 0, 0)));
        return row;
    }

    /** Creates a small rounded button painted with a "⚙" gear glyph. */
    public static JButton createGearButton() {
        // Content fill and border painting are turned off below, so this method draws the whole
        // button; the rollover tint depends on setRolloverEnabled(true).
        JButton btn = new JButton() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                int w = getWidth(), h = getHeight();
                g2.setColor(getModel().isRollover() ? new Color(243, 244, 246) : Color.WHITE);
                // Shapes use w-1 and h-1 so the one-pixel outline stays inside the component
                // bounds.
                g2.fill(new RoundRectangle2D.Float(0, 0, w - 1, h - 1, 10, 10));
                g2.setColor(new Color(229, 231, 235));
                g2.draw(new RoundRectangle2D.Float(0, 0, w - 1, h - 1, 10, 10));
                // gear glyph
                g2.setColor(new Color(107, 114, 128));
                // Outer radius 8.5, inner 6.0 and 8 teeth, centred on the button; at the 36x36
                // preferred size the centre is (18, 18).
                g2.fill(createGear(w / 2.0, h / 2.0, 8.5, 6.0, 8));
                g2.dispose();
            }
        };
        btn.setPreferredSize(new Dimension(36, 36));
        btn.setContentAreaFilled(false);
        btn.setBorderPainted(false);
        btn.setFocusPainted(false);
        btn.setRolloverEnabled(true);
        btn.setToolTipText("Advanced Settings");
        return btn;
    }

    /**
     * Traces teeth*4 vertices evenly around the centre; in each group of four, the first two sit
     * on outerR and the next two on innerR, giving a flat-topped tooth. With 8 teeth that is 32
     * vertices 11.25 degrees apart.
     */
    private static Area createGear(double cx, double cy, double outerR, double innerR, int teeth) {
        java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();
        int steps = teeth * 4;
        for (int i = 0; i < steps; i++) {
            double angle = 2 * Math.PI * i / steps;
            double r = ((i % 4) < 2) ? outerR : innerR;  // toothed edge
            double x = cx + r * Math.cos(angle), y = cy + r * Math.sin(angle);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.closePath();
        Area gear = new Area(path);
        // fill the gear body, then punch the center hole
        gear.add(new Area(new Ellipse2D.Double(cx - innerR - 0.5, cy - innerR - 0.5, 2 * innerR + 1, 2 * innerR + 1)));
        // The hole has radius 3, so it stays inside the body circle as long as innerR is greater
        // than 3.
        gear.subtract(new Area(new Ellipse2D.Double(cx - 3, cy - 3, 6, 6)));
        return gear;
    }
}
