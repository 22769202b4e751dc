package com.cyralix.venustool.tool;

import java.io.File;

public class FolderProcess {

	/**
	 * The folder that holds path, e.g. "/a/exe/main.exe" gives "/a/exe".
	 */
	public String getParentDirectory(String path) {
		return new File(path).getParent();
	}
}
