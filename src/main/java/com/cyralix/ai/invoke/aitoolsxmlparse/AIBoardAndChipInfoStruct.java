/*
 * Attribute values of one board or chip entry, plus optional advanced settings, filled by the XML
 * parser. The setters for stack size, heap size, baud rate, core, frequency, SRAM and Flash store
 * "" for null or empty input, so those getters return "" rather than null once set. Serie name,
 * image name and support type are stored as given, and every field is null until its setter runs.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

public class AIBoardAndChipInfoStruct {
	private String SerieName = null;
	private String ImageName = null;
	private String SupportType = null;
	private String StackSize = null;
	private String HeapSize = null;
	private String DefaultBaudrate = null;
	private String Core = null;
	private String Frequency = null;
	private String SRAM = null;
	private String Flash = null;
	private AIAdvancedSettingsStruct AdvancedSettings = null;
	
	public void setSerieName(String serieName) {
		this.SerieName = serieName;
	}
	public String getSerieName() {
		return this.SerieName;
	}
	public void setImageName(String imageName) {
		this.ImageName = imageName;
	}
	public String getImageName() {
		return this.ImageName;
	}
	public void setSupportType(String supportType) {
		this.SupportType = supportType;
	}
	public String getSupportType() {
		return this.SupportType;
	}
	/**
	 * Null and "" both become "", so callers can test isEmpty() without a null check; the same
	 * rule applies to the five setters below.
	 */
	public void setStackSize(String stackSize) {		
		if(stackSize == null || stackSize.equals(""))
		{
			this.StackSize = "";
		}else {
			this.StackSize = stackSize;
		}
	}
	public String getStackSize() {
		return this.StackSize;
	}
	public void setHeapSize(String heapSize) {
		if(heapSize == null || heapSize.equals(""))
		{
			this.HeapSize = "";
		}else {
			this.HeapSize = heapSize;
		}
	}
	public String getHeapSize() {
		return this.HeapSize;
	}
	public void setDefaultBaudrate(String defaultBaudrate) {
		if(defaultBaudrate == null || defaultBaudrate.equals(""))
		{
			this.DefaultBaudrate = "";
		}else {
			this.DefaultBaudrate = defaultBaudrate;
		}
	}
	public String getDefaultBaudrate() {
		return this.DefaultBaudrate;
	}
	public void setCore(String core) {
		if(core == null || core.equals(""))
		{
			this.Core = "";
		}else {
			this.Core = core;
		}
	}
	public String getCore() {
		return this.Core;
	}
	public void setFrequency(String frequency) {
		if(frequency == null || frequency.equals(""))
		{
			this.Frequency = "";
		}else {
			this.Frequency = frequency;
		}
	}
	public String getFrequency() {
		return this.Frequency;
	}
	public void setSRAM(String sram) {
		if(sram == null || sram.equals(""))
		{
			this.SRAM = "";
		}else {
			this.SRAM = sram;
		}
	}
	public String getSRAM() {
		return this.SRAM;
	}
	public void setFlash(String flash) {
		if(flash == null || flash.equals(""))
		{
			this.Flash = "";
		}else {
			this.Flash = flash;
		}
	}
	public String getFlash() {
		return this.Flash;
	}

	/**
	 * Null when the Info element had no AdvancedSettings child or that child yielded no valid
	 * areas.
	 */
	public void setAdvancedSettings(AIAdvancedSettingsStruct advancedSettings) {
		this.AdvancedSettings = advancedSettings;
	}

	public AIAdvancedSettingsStruct getAdvancedSettings() {
		return this.AdvancedSettings;
	}
}
