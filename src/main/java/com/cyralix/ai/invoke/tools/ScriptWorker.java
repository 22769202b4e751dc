package com.cyralix.ai.invoke.tools;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

public class ScriptWorker extends SwingWorker<Void, Void> {
    private final ScriptExecutor scriptExecutor;

    public ScriptWorker(ScriptExecutor executor) {
        this.scriptExecutor = executor;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // 在后台执行脚本
    	scriptExecutor.ExcuteCMD();
        return null;
    }

    @Override
    protected void done() {
        // 在脚本执行完成后重置标志
        AIToolsUtil.isScriptRunning = false;
        // get() rethrows what the script threw, so a failure is printed and not lost.
        try {
            get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
