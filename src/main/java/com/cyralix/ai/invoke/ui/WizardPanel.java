/*
 * Builds a six-step wizard and a zoomable frame around it. initConfigTab sizes the global Swing
 * fonts from the screen's DPI scale, stacks the pages as cards in a CardLayout, and puts a toolbar
 * with Back/Next and zoom buttons above a scroll pane, all inside BasePanel. currentPage must stay
 * equal to the card on screen, because the CardLayout is only ever stepped with relative
 * next/previous calls. Back and Next skip QuantizePage when AIToolsUtil.isUnsupported, and a
 * forward move runs the target page's init method before its card is shown. The zoom buttons
 * change currentScale, and applyScale rescales fonts and set preferred sizes in the whole window
 * from remembered originals.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.customui.gdui.UIUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WizardPanel extends JPanel {
	/**
	 * Outer panel that callers embed: the toolbar sits at the top and the scroll pane holding the
	 * cards fills the centre.
	 */
	public JPanel BasePanel;
    public GDScrollPane scrollPanel;// 添加滚动窗口
	private CardLayout cardLayout;
	private JPanel cardPanel;
	private JButton backButton;
	private JButton nextButton;
	private JButton zoomInButton;   // 放大按钮
	private JButton zoomOutButton;  // 缩小按钮
	private JButton resetViewButton;

	/**
	 * Screen scale factor clamped to [0.5, 2.0]; it sizes fonts and icon buttons once at build
	 * time, and zooming never changes it.
	 */
	private double dpiScale = 1.0;
	/**
	 * Zoom factor, kept within [MIN_SCALE, MAX_SCALE] and rounded to one decimal; it is always
	 * applied to the stored original sizes, never to the current ones.
	 */
	private double currentScale = 1.0;      // 当前全局缩放比例
	private static final double DEFAULT_SCALE = 1.0;   // 默认比例
	private static final double MIN_SCALE = 0.5;       // 可配置上下限
	private static final double MAX_SCALE = 2.0;
	private static final double SCALE_STEP = 0.1;

	/**
	 * Index of the visible card; every change to it is paired with one CardLayout next or previous
	 * call so the two never drift apart.
	 */
	private int currentPage = 0;
	// Fonts of components that are not JComponents, as they were before the first scaling.
	private final Map<Component, Font> origFonts = new WeakHashMap<>();
	/**
	 * Must match the number of pages built in initConfigTab and the length of pageNameArr.
	 */
	private int totalPages = 6;
	/**
	 * Static, so every WizardPanel shares one array and the latest initConfigTab call replaces it.
	 */
	private static WizardPage[] pages;
	private boolean blSupport = false;
	/**
	 * Entry i names pages[i]; the navigation handlers and getPage match pages by these exact
	 * strings.
	 */
	public final String[] pageNameArr = { "StartPage", "AnalysisPage", "QuantizePage", "GeneratePage", "BenchmarkPage", "ResultPage" };
	
	public void initConfigTab() {
	    try {
	        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); // 标准外观
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // 1. 获取 DPI 缩放比例
	    GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
	            .getDefaultConfiguration();
	    // The X scale of the default screen's transform; for example, a 3.0 transform is clamped
	    // to 2.0 and a 0.25 transform is raised to 0.5.
	    dpiScale = Math.max(0.5, Math.min(2.0, gc.getDefaultTransform().getScaleX()));
	    // 2. 根据 DPI 计算目标字号（基准 14px 随缩放变化）
	    int baseFontSize = (int) Math.round(14 * dpiScale);
	    Font monoFont = new Font("Monospaced", Font.PLAIN, baseFontSize);
	    Font uiFont = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, baseFontSize);

	    // 3. 统一覆盖所有常用组件的默认字体（统一用 uiFont）
	    UIManager.put("Label.font", uiFont);
	    UIManager.put("Button.font", uiFont);
	    UIManager.put("TextField.font", uiFont);
	    UIManager.put("TextArea.font", monoFont); // 这里可以保持等宽字体
	    UIManager.put("CheckBox.font", uiFont);
	    UIManager.put("RadioButton.font", uiFont);
	    UIManager.put("ComboBox.font", uiFont);
	    UIManager.put("TabbedPane.font", uiFont);
	    UIManager.put("Table.font", uiFont);
	    UIManager.put("TableHeader.font", uiFont);
	    UIManager.put("Tree.font", uiFont);
	    UIManager.put("ToolTip.font", uiFont);
	    UIManager.put("List.font", uiFont);

	    BasePanel = new JPanel();
	    BasePanel.setBackground(Color.WHITE);
	    BasePanel.setLayout(new BorderLayout());

	    cardLayout = new CardLayout();
	    cardPanel = new JPanel(cardLayout);
		
	    pages = new WizardPage[totalPages];

	    // 初始化各个页面
	    pages[0] = new StartPage();
	    pages[1] = new AnalysisPage();
		pages[2] = new QuantizePage();
	    pages[3] = new GeneratePage();
	    pages[4] = new BenchmarkPage();
	    pages[5] = new ResultPage();

		// Cards are added in index order under the key "Page" + i, and that order is the order
		// next and previous step through.
		for (int i = 0; i < totalPages; i++) {
			pages[i].setWizardPanel(this);
			pages[i].setPageName(pageNameArr[i]);
			pages[i].setPageIndex(i);
			cardPanel.add(pages[i].getPage(), "Page" + i);
		}

		this.setLayout(new BorderLayout());
		this.add(cardPanel, BorderLayout.CENTER);

		// 创建按钮（使用 UIUtils 的创建方法）

		backButton = UIUtils.createStyledButton("<< Back", null, new Color(108, 117, 125), new Color(90, 98, 104));
		nextButton = UIUtils.createStyledButton("Next >>", null, new Color(40, 167, 69), new Color(34, 139, 58));
		// The longest label is set first so that its preferred size can be measured; both buttons
		// are fixed to that size and then Next gets its usual text, so later label swaps never
		// resize either button.
		nextButton.setText("Go Benchmark >>");
		// 固定按钮尺寸
		Dimension navBtnSize = nextButton.getPreferredSize();
		backButton.setPreferredSize(new Dimension(navBtnSize.width, navBtnSize.height));
		nextButton.setPreferredSize(new Dimension(navBtnSize.width, navBtnSize.height));
		nextButton.setText("Next >>");

		// ===== 缩放按钮：图标化 + 悬浮效果 =====
		int iconSize = (int) Math.round(28 * dpiScale);
        int iconBtnSize = (int) Math.round(36 * dpiScale);
        zoomInButton  = createIconButton("/icons/Magnify.png", iconSize, iconBtnSize);
        zoomOutButton = createIconButton("/icons/Shrink.png", iconSize, iconBtnSize);
        resetViewButton = createIconButton("/icons/Common.png", iconSize, iconBtnSize);

        zoomInButton.setToolTipText("Zoom in");
        zoomOutButton.setToolTipText("Zoom out");
        resetViewButton.setToolTipText("Restore to original size");

        // ===== 顶部工具栏：淡色背景，底部分割线 =====
        JPanel topToolBar = new JPanel(new BorderLayout());
        topToolBar.setBackground(new Color(248, 249, 250)); // 淡灰背景，和页面主体区分
        topToolBar.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(222, 226, 230)),
                BorderFactory.createEmptyBorder(4, 8, 4, 8)
        ));

        // 中间：导航按钮
        JPanel navPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 0));
        navPanel.setOpaque(false);
        navPanel.add(backButton);
        navPanel.add(nextButton);
        topToolBar.add(navPanel, BorderLayout.CENTER);

        // 右侧界面：缩放按钮
        JPanel zoomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        zoomPanel.setOpaque(false);
        zoomPanel.add(zoomInButton);
        zoomPanel.add(resetViewButton);
        zoomPanel.add(zoomOutButton);
        topToolBar.add(zoomPanel, BorderLayout.EAST);
        
        // 左侧留空，与右侧宽度对称，确保中间导航按钮真正居中
        JPanel navSpacer = new JPanel();
        navSpacer.setOpaque(false);
        // The spacer's width is measured once here, so if the zoom panel later grows, the
        // navigation buttons are no longer exactly centred.
        navSpacer.setPreferredSize(new Dimension(zoomPanel.getPreferredSize().width, 1));
        topToolBar.add(navSpacer, BorderLayout.WEST);
        
        // 顶部工具栏不参与缩放
        topToolBar.putClientProperty("noScale", Boolean.TRUE);

        // ===== 事件：前后导航 + 缩放行为 =====
        backButton.addActionListener(new ActionListener() {
	        @Override
	        public void actionPerformed(ActionEvent e) {
	            // Going back from GeneratePage (3) while unsupported: the index drops to 2, which
	            // is QuantizePage, so it drops again to 1; previous is called once inside and once
	            // below, which lands on AnalysisPage.
	            if (currentPage > 0) {
	                currentPage--; // 先更新页面索引
	                // 返回时遇到不支持的量化页面则跳过
	                if (pages[currentPage].getPageName().equals("QuantizePage") && AIToolsUtil.isUnsupported) {
	                    currentPage--;
	                    // 手动切换额外内容
	                    cardLayout.previous(cardPanel);
	                }


				    // 当前页如果是生成页，也特殊处理
				    if (pages[currentPage].getPageName().equals("GeneratePage")) {
				        nextButton.setText("Go Benchmark >>");
				    } else {
				        nextButton.setText("Next >>");
				    }

					cardLayout.previous(cardPanel);
	            }
	            updateButtons();
	        }
	    });
	    nextButton.addActionListener(new ActionListener() {
	        @Override
	        public void actionPerformed(ActionEvent e) {
	            // From AnalysisPage (1) while unsupported, the index becomes 2, which is
	            // QuantizePage, so it moves on to 3; next is called once in the skip branch and
	            // once at the end, which shows GeneratePage.
	            if (currentPage < totalPages - 1) {
	                currentPage++; // 先更新页面索引
					// 遇到不支持的量化页面，需要手动执行相关动作
					if (pages[currentPage].getPageName().equals("QuantizePage") && AIToolsUtil.isUnsupported) {
						currentPage++;
						// 手动切换额外内容
						cardLayout.next(cardPanel);
					}

	                String targetPageName = pages[currentPage].getPageName();

	                // 如果目标页面是生成页面，执行初始化UI方法
	                if (targetPageName.equals("GeneratePage")) {
	                       nextButton.setText("Go Benchmark >>");
	                    GeneratePage generatePage = (GeneratePage) pages[currentPage];
	                    if (generatePage != null) {
	                        generatePage.initUi();
	                    }
	                } else {
	                       nextButton.setText("Next >>");
	                }

	                // 如果目标页面是基准测试页面，执行初始化UI方法
	                if (targetPageName.equals("BenchmarkPage")) {
	                    BenchmarkPage benchmarkPage = (BenchmarkPage) pages[currentPage];
	                    if (benchmarkPage != null) {
	                        benchmarkPage.initUI();
	                    }
	                    // 更新基准测试页面的目标芯片选择
	                   updateBenchmarkPageFromGeneratePage();
	                }

					// 如果目标页面是结果页面，执行初始化UI方法
					if (targetPageName.equals("ResultPage")) {
						ResultPage resultPage = (ResultPage) pages[currentPage];
						if (resultPage != null) {
							resultPage.initUI();
						}
					}

	                // The card switches only after the target page's init call above.
	                cardLayout.next(cardPanel);
	            }
	            // Disables Back on the first page and Next on the last.
	            updateButtons();
	        }
	    });
	    
	    zoomInButton.addActionListener(new ActionListener() {
	        @Override
	        public void actionPerformed(ActionEvent e) {
	            if (currentScale < MAX_SCALE) {
	                // Rounding to one decimal stops repeated 0.1 steps from drifting in binary
	                // floating point: 1.0 goes to 1.1, 1.2 and so on, and 1.9 goes to exactly 2.0,
	                // after which the guard stops further clicks.
	                currentScale = Math.min(MAX_SCALE, Math.round((currentScale + SCALE_STEP) * 10.0) / 10.0);
	                applyScale(currentScale);
	            }
	        }
	    });
	    zoomOutButton.addActionListener(new ActionListener() {
	        @Override
	        public void actionPerformed(ActionEvent e) {
	            if (currentScale > MIN_SCALE) {
	                // For example, 0.6 steps down to exactly 0.5; at MIN_SCALE the guard ignores
	                // further clicks.
	                currentScale = Math.max(MIN_SCALE, Math.round((currentScale - SCALE_STEP) * 10.0) / 10.0);
	                applyScale(currentScale);
	            }
	        }
	    });
	    resetViewButton.addActionListener(new ActionListener() {
	        @Override
	        public void actionPerformed(ActionEvent e) {
	            // Scaling by 1.0 resets every touched font and preferred size to its stored
	            // original.
	            currentScale = DEFAULT_SCALE;
	            applyScale(currentScale);
	        }
	    });
	    
		// Right after construction currentPage is 0, so Back starts disabled.
		updateButtons();
		
	    // 创建滚动窗口（包裹 cardPanel，缩放后出现滚动条）
	    scrollPanel = new GDScrollPane(cardPanel);
	    scrollPanel.setBorder(BorderFactory.createEmptyBorder());
	    scrollPanel.setBackground(Color.WHITE);
	    scrollPanel.getViewport().setBackground(Color.WHITE);
	    // 平滑滚动：提高滚动速度，使滚动更顺畅
	    scrollPanel.getVerticalScrollBar().setUnitIncrement(16);
	    scrollPanel.getHorizontalScrollBar().setUnitIncrement(16);
	    // Runs after the pending layout events, so the view starts at the top-left.
	    SwingUtilities.invokeLater(() -> {
	        scrollPanel.getViewport().setViewPosition(new Point(0, 0));
	    });

	    BasePanel.add(topToolBar, BorderLayout.NORTH);
	    BasePanel.add(scrollPanel, BorderLayout.CENTER);
	}

	/** 创建图标按钮：加载资源、统一尺寸、悬浮高亮效果 */
	private JButton createIconButton(String resourcePath, int iconSize, int btnSize) {
	    JButton btn = new JButton();
	    ImageIcon icon = loadScaledIcon(resourcePath, iconSize);
	    if (icon != null) {
	        btn.setIcon(icon);
	    }
	    btn.setPreferredSize(new Dimension(btnSize, btnSize));
	    // The button starts flat; the hover listener turns the light-blue fill on when the mouse
	    // enters and off when it leaves, so only the hovered button shows a background.
	    btn.setContentAreaFilled(false);
	    btn.setBorderPainted(false);
	    btn.setFocusPainted(false);
	    btn.setOpaque(false);

	    // 悬浮时的淡蓝高亮
	    btn.addMouseListener(new MouseAdapter() {
	        @Override
	        public void mouseEntered(MouseEvent e) {
	            btn.setContentAreaFilled(true);
	            btn.setBackground(new Color(220, 235, 252));
	            btn.setOpaque(true);
	        }
	        @Override
	        public void mouseExited(MouseEvent e) {
	            btn.setContentAreaFilled(false);
	            btn.setOpaque(false);
	        }
	    });
	    return btn;
	}

	/** 从 classpath 加载并缩放图标，加载失败返回 null（不影响功能） */
	private ImageIcon loadScaledIcon(String resourcePath, int size) {
	    try {
	        // A leading slash resolves the path from the classpath root; a missing resource gives
	        // null, and the button is then shown without an icon.
	        URL url = getClass().getResource(resourcePath);
	        if (url == null) return null;
	        ImageIcon raw = new ImageIcon(url);
	        // The image is scaled once here; zooming changes fonts and sizes only, so it never
	        // redraws the icon at a new size.
	        Image scaled = raw.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
	        return new ImageIcon(scaled);
	    } catch (Exception e) {
	        return null;
	    }
	}

    /** 应用全局缩放比例（对常用 Swing 组件递归缩放），并重新布局 */
    private void applyScale(double scale) {
        // 尝试获取当前窗口作为缩放作用域
        Container target = BasePanel != null ? BasePanel : this;
        // When the panel is in a window, scaling covers the whole window, including any other
        // components in it.
        Window window = SwingUtilities.getWindowAncestor(target);

        if (window != null) {
            scaleComponentRecursively(window, scale);
            window.revalidate();
            window.repaint();
        } else {
            // 没有窗口时，退化为仅缩放当前面板
            scaleComponentRecursively(this, scale);
            // BasePanel is not a child of this panel, so each root is walked on its own.
            if (BasePanel != null) {
                scaleComponentRecursively(BasePanel, scale);
                BasePanel.revalidate();
                BasePanel.repaint();
            }
            this.revalidate();
            this.repaint();
        }
    }

    /** 递归缩放组件字体与首选尺寸，记录原始值避免累积误差 */
    private void scaleComponentRecursively(Component comp, double scale) {
        // 工具栏等标记为不缩放的组件完全跳过
        if (comp instanceof JComponent) {
            // A flagged component is skipped together with all of its children.
            if (Boolean.TRUE.equals(((JComponent) comp).getClientProperty("noScale"))) {
                return;
            }
        }

        // 全局滚动条（包括页面内部的 JScrollPane 滚动条）完全不参与缩放，避免“滚动条也被放大”
        if (comp instanceof JScrollBar) {
            return;
        }

        // 针对 JComponent 做稍微精细的处理
        if (comp instanceof JComponent) {
            JComponent jc = (JComponent) comp;

            // 字体缩放（保持各控件原有字号比例）
            Font origFont = (Font) jc.getClientProperty("origFont");
            if (origFont == null) {
                origFont = comp.getFont();
                if (origFont != null) {
                    jc.putClientProperty("origFont", origFont);
                }
            }
            if (origFont != null) {
                float newSize = (float) (origFont.getSize2D() * scale);
                comp.setFont(origFont.deriveFont(newSize));
            }

            // 只有“显式设置过首选尺寸”的组件（如按钮、按钮容器等）才参与缩放
            Dimension origPref = (Dimension) jc.getClientProperty("origPreferredSize");
            // Only components with an explicitly set preferred size are resized; the others size
            // themselves from their scaled fonts. Once stored, the original is kept, because
            // setPreferredSize below makes isPreferredSizeSet true and a later read would pick up
            // the scaled value.
            if (origPref == null && jc.isPreferredSizeSet()) {
                origPref = new Dimension(jc.getPreferredSize());
                jc.putClientProperty("origPreferredSize", origPref);
            }
            if (origPref != null) {
                // 特殊处理：按钮只缩放“内容部分”，边框粗细保持不变，避免按钮框被动态改粗
                if (jc instanceof JButton) {
                    // Example: a 120x40 button with 5 px insets on every side has 110x30 of
                    // content; at 1.5 this becomes 165 + 10 = 175 by 45 + 10 = 55.
                    Insets ins = jc.getInsets();
                    int hi = ins.left + ins.right;
                    int vi = ins.top + ins.bottom;

                    int contentW = Math.max(0, origPref.width - hi);
                    int contentH = Math.max(0, origPref.height - vi);

                    // The cast truncates, so fractional pixels are dropped.
                    int targetW = (int) (contentW * scale) + hi;
                    int targetH = (int) (contentH * scale) + vi;

                    jc.setPreferredSize(new Dimension(targetW, targetH));
                } else {
                    // 普通组件：整体按比例缩放
                    jc.setPreferredSize(new Dimension(
                            (int) (origPref.width * scale),
                            (int) (origPref.height * scale)
                    ));
                }
            }
        } else {
            // 非 JComponent 简单处理字体
            // The first font seen is kept, so scales do not multiply and reset restores it.
            Font origFont = origFonts.computeIfAbsent(comp, Component::getFont);
            if (origFont != null) {
                float newSize = (float) (origFont.getSize2D() * scale);
                comp.setFont(origFont.deriveFont(newSize));
            }
        }

        // 递归处理容器
        if (comp instanceof Container) {
            // Children are visited after their parent, and each child still checks its own noScale
            // flag and scroll-bar type.
            for (Component child : ((Container) comp).getComponents()) {
                scaleComponentRecursively(child, scale);
            }
        }
    }

	// 通用步骤跳转
	public void jumpToPage(int pageIndex) {
		// An index out of range moves nothing, but the buttons are still refreshed. Unlike Next,
		// this steps one card per index with no QuantizePage skip and no page init calls.
		if (pageIndex >= 0 && pageIndex < totalPages) {
			// 切换到指定页面
			while (currentPage < pageIndex) {
				currentPage++;
				cardLayout.next(cardPanel);
			}
			while (currentPage > pageIndex) {
				currentPage--;
				cardLayout.previous(cardPanel);
			}
			// The label follows the page reached, as Next and Back set it.
			nextButton.setText(pages[currentPage].getPageName().equals("GeneratePage") ? "Go Benchmark >>" : "Next >>");
		}

		updateButtons();
	}

	public WizardPage getPage(String pageName) {
		// Returns the first page whose name matches, or null when none does.
		for (int i = 0; i < pages.length; i++) {
			String pageNameTemp = pages[i].getPageName();
			if (pageNameTemp.equals(pageName)) {
				return pages[i];
			}
		}
		return null;
	}

	private void updateButtons() {
		// Enables Back everywhere except the first page and Next everywhere except the last.
		backButton.setEnabled(currentPage > 0);
		nextButton.setEnabled(currentPage < totalPages - 1);
	}

	public void setSupport(Boolean support) {
		this.blSupport = support;
	}

	public static WizardPage[] getCurWizardPage() {
		// Returns the shared static array itself, so changes made through it are seen by every
		// user; it is null until initConfigTab has run.
		return pages;
	}

	public void Restart() {
		// Starts at 1, so StartPage is not restored; currentPage and the visible card stay as they
		// are.
		for (int i = 1; i < totalPages; i++) {
			pages[i].restorePage();
		}
	}

    /**
     * 从GeneratePage更新BenchmarkPage的目标芯片选择
     */
    private void updateBenchmarkPageFromGeneratePage() {
        // The casts depend on pageNameArr mapping these names to these page classes.
        GeneratePage generatePage = (GeneratePage) getPage("GeneratePage");
        BenchmarkPage benchmarkPage = (BenchmarkPage) getPage("BenchmarkPage");
        
        if (generatePage != null && benchmarkPage != null) {
            // Passes the chip text chosen on GeneratePage so that BenchmarkPage can set its baud
            // rate from it.
            String selectedOption = generatePage.getSelectedChip();
            benchmarkPage.updateBaudrateBySelectedChip(selectedOption);
        }
    }

}
