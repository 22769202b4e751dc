/*
 * Static hooks around shared project state; clearing replaces the model info held by AIToolsUtil
 * with a new ModelInfo, and the other hooks have empty bodies.
 */
package com.cyralix.ai.invoke.project;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.ModelInfo;

public class AIProjectConfigUtil {
	
	public static void InitAllGlobalVars() {
	}

	public static void LoadAllGlobalVars() {
	}

	public static void ClearAllGlobalVars() {
		AIToolsUtil.modelInfo = new ModelInfo();
	}

	public static void ClearUserConfigVars() {
	}
}
