/*
 * Draws a light-gray rounded strip, 70 px high, with a title on the left and a row of framework
 * logos loaded from /icons on the classpath. Each logo is scaled to fit an 80x28 box while keeping
 * its aspect ratio. When an image resource is missing, or loading it throws, the label shows the
 * format's first letter instead. In every case the full format name is set as the label's tooltip.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.customui.gdui.RoundedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 支持格式面板类
 * 显示支持的AI模型格式
 */
public class SupportedFormatsPanel extends JPanel {
    
    /**
     * 构造函数
     */
    public SupportedFormatsPanel() {
        initializePanel();
    }
    
    /**
     * 初始化主面板
     */
    private void initializePanel() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20)); // 添加外边距
        
        // 创建内容面板
        RoundedPanel mainPanel = new RoundedPanel(10); // 圆角半径为10
        mainPanel.setLayout(new BorderLayout(15, 0));
        mainPanel.setBackground(new Color(245, 245, 245));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        // A preferred width of 0 leaves the width to the enclosing BorderLayout, while the height
        // stays at 70. Adding the outer 10 px top and 20 px bottom border gives about 100 px when
        // placed in the SOUTH region of StartPage.
        mainPanel.setPreferredSize(new Dimension(0, 70)); // 固定高度
        
        // 标题标签
        JLabel titleLabel = new JLabel("Supported Frameworks & Formats");
        titleLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 14));
        titleLabel.setForeground(new Color(51, 51, 51));
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        
        // 图标面板
        JPanel iconsPanel = new JPanel();
        iconsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        iconsPanel.setBackground(new Color(245, 245, 245));
        
        // 创建支持的格式图标
        String[] formats = {"TensorFlow", "Keras", "ONNX"};
        String[] iconFiles = {"TensorFlow.png", "keras.png", "ONNX.png"};
        
        for (int i = 0; i < formats.length; i++) {
            JLabel iconLabel = createFormatIcon(iconFiles[i], formats[i]);
            iconsPanel.add(iconLabel);
        }
        
        mainPanel.add(titleLabel, BorderLayout.WEST);
        mainPanel.add(iconsPanel, BorderLayout.CENTER);
        
        add(mainPanel, BorderLayout.CENTER);
    }
    
    /**
     * 创建格式图标标签
     * @param iconFile 图标文件名
     * @param format 格式名称
     * @return 图标标签
     */
    private JLabel createFormatIcon(String iconFile, String format) {
        JLabel iconLabel = new JLabel();
        iconLabel.setPreferredSize(new Dimension(80, 28)); // 图标显示大小
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setVerticalAlignment(SwingConstants.CENTER);
        
        try {
            // 尝试加载图标资源
            URL imageURL = getClass().getResource("/icons/" + iconFile);
            if (imageURL != null) {
                ImageIcon originalIcon = new ImageIcon(imageURL);
                // 获取原始图片尺寸
                int originalWidth = originalIcon.getIconWidth();
                int originalHeight = originalIcon.getIconHeight();
                
                // 计算保持宽高比的缩放尺寸
                double scale = Math.min((double) 80 / originalWidth, (double) 28 / originalHeight);
                int scaledWidth = (int) (originalWidth * scale);
                int scaledHeight = (int) (originalHeight * scale);
                
                Image scaledImage = originalIcon.getImage().getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_SMOOTH);
                iconLabel.setIcon(new ImageIcon(scaledImage));
                iconLabel.setToolTipText(format);
            } else {
                // 如果图标不存在，使用文字表示
                iconLabel.setText(format.substring(0, 1));
                iconLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 16));
                iconLabel.setForeground(new Color(80, 80, 80));
                iconLabel.setToolTipText(format);
            }
        } catch (Exception e) {
            // 处理异常，使用文字表示
            iconLabel.setText(format.substring(0, 1));
            iconLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 16));
            iconLabel.setForeground(new Color(80, 80, 80));
            iconLabel.setToolTipText(format);
        }
        
        return iconLabel;
    }
}
