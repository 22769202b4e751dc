/*
 * Single-method callback that ScriptWorker runs on its background thread.
 */
package com.cyralix.ai.invoke.tools;

public interface ScriptExecutor {
	public void ExcuteCMD();
}
