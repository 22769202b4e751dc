package com.cyralix.ai.invoke.ui;

import javax.swing.JPanel;

/**
 * Wizard页面管理接口
 * 定义了在引导式向导中管理页面的标准方法
 */
public interface WizardPage {
    
    /**
     * 设置Wizard面板的引用
     * @param wizardPanel WizardPanel实例
     */
    public void setWizardPanel(WizardPanel wizardPanel);
    
    /**
     * 获取Wizard面板的引用
     * @return WizardPanel实例
     */
    public WizardPanel getWizardPanel();
	
	/**
	 * 设置页面名称
	 * @param pageName 页面名称
	 */
	public void setPageName(String pageName);
	
	/**
	 * 获取页面名称
	 * @return 页面名称
	 */
	public String getPageName();
	
	/**
	 * 设置页面索引
	 * @param pageIndex 页面索引
	 */
	public void setPageIndex(int pageIndex);
	
	/**
	 * 获取页面索引
	 * @return 页面索引
	 */
	public int getPageIndex();
	
	/**
	 * 获取页面主面板
	 * @return 主面板
	 */
	public JPanel getPage();
	
	/**
	 * 移除指定索引的页面
	 * @param pageIndex 页面索引
	 */
	public void removePage(int pageIndex);
	
	/**
	 * 序列化页面状态
	 * @return 序列化字符串
	 */
	public String Serialize();
	
	/**
	 * 反序列化页面状态
	 * @param input 输入字符串
	 * @param version 版本号
	 */
	public void DeSerialize(String input, int version);
	
	/**
	 * 恢复页面状态
	 */
	public void restorePage();
}
