package com.cylevex.simflu.core.utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the workspace folder: one folder per project, holding the input pairs
 * (<prefix>a.seq / <prefix>b.seq, or .fasta), the result files <prefix>SimFluVar_... of each pair,
 * and project_info.txt. A subproject is one input pair and is named by its prefix.
 */
public class WorkspaceManager {
	private static Logger logger = LoggerFactory.getLogger(WorkspaceManager.class);

	public static final String PROJECT_INFO = "project_info.txt";

	private static WorkspaceManager instance;

	public static synchronized WorkspaceManager getInstance() {
		if (instance == null) {
			instance = new WorkspaceManager();
		}
		return instance;
	}

	/**
	 * The install location plus "simfluvar-workspace", as Activator.getWorkspacePath gives it.
	 * The launcher sets osgi.install.area to the URL of Platform.getInstallLocation(), so this
	 * also works outside the platform.
	 */
	public String getWorkSpacePath() {
		try {
			return new URL(System.getProperty("osgi.install.area")).getPath() + "simfluvar-workspace";
		} catch (MalformedURLException e) {
			throw new IllegalStateException("osgi.install.area is not a URL", e);
		}
	}

	/**
	 * Absolute paths of the workspace's entries, sorted by name.
	 */
	public List<String> getWorkspaceProject() {
		List<String> ret = new ArrayList<String>();
		for (File fp : listFiles(new File(getWorkSpacePath()))) {
			if (!fp.getName().equals(".DS_Store")) {
				ret.add(fp.getAbsolutePath());
			}
		}
		return ret;
	}

	/**
	 * Names of the files and folders in a project's folder, sorted.
	 */
	public List<String> getWorkspaceProjectFile(String pname) {
		List<String> ret = new ArrayList<String>();
		for (File fp : listFiles(getProjectFolder(pname))) {
			ret.add(fp.getName());
		}
		return ret;
	}

	public boolean isProject(String pname) {
		return getProjectFolder(pname).exists();
	}

	/**
	 * One prefix for each a-file (<prefix>a.seq or <prefix>a.fasta) that has its b-file.
	 */
	public List<String> getSubProjectNames(String pname) {
		List<String> ret = new ArrayList<String>();
		for (String name : getWorkspaceProjectFile(pname)) {
			String prefix = getPrefix(name, "a");
			if (prefix != null && getInputFile(pname, prefix, "b") != null) {
				ret.add(prefix);
			}
		}
		return ret;
	}

	public String getResultInputFileA(String pname, String subproject) {
		return getInputFile(pname, subproject, "a");
	}

	public String getResultInputFileB(String pname, String subproject) {
		return getInputFile(pname, subproject, "b");
	}

	/**
	 * The project folder's files named <subproject>SimFluVar_..., sorted.
	 */
	public List<String> getResultFiles(String pname, String subproject) {
		List<String> ret = new ArrayList<String>();
		for (String name : getWorkspaceProjectFile(pname)) {
			if (name.startsWith(subproject + "SimFluVar_")) {
				ret.add(name);
			}
		}
		return ret;
	}

	public String getProjectInfoPath(String pname) {
		return new File(getProjectFolder(pname), PROJECT_INFO).getAbsolutePath();
	}

	/**
	 * Writes the file readProjectInfo reads: the name, the constructor, then the description.
	 */
	public void writeProjectInfo(String pname, String name, String constructor, String description)
			throws IOException {
		String text = name + "\n" + constructor + "\n" + description;
		FileUtils.writeStringToFile(new File(getProjectInfoPath(pname)), text, StandardCharsets.UTF_8);
	}

	/**
	 * Returns name, constructor and description, in that order; the description is every line
	 * after the second. An unreadable file gives an empty list.
	 */
	public List<String> readProjectInfo(String path) {
		List<String> ret = new ArrayList<String>();
		try {
			List<String> lines = FileUtils.readLines(new File(path), StandardCharsets.UTF_8);
			while (lines.size() < 3) {
				lines.add("");
			}
			ret.add(lines.get(0));
			ret.add(lines.get(1));
			ret.add(String.join("\n", lines.subList(2, lines.size())));
		} catch (IOException e) {
			logger.info(e.getMessage());
		}
		return ret;
	}

	private File getProjectFolder(String pname) {
		return new File(getWorkSpacePath(), pname);
	}

	private String getInputFile(String pname, String prefix, String side) {
		for (String ext : new String[] { ".seq", ".fasta" }) {
			if (new File(getProjectFolder(pname), prefix + side + ext).isFile()) {
				return prefix + side + ext;
			}
		}
		return null;
	}

	/**
	 * "flu_a.seq" with side "a" gives "flu_"; a name of another form gives null.
	 */
	private String getPrefix(String name, String side) {
		for (String ext : new String[] { ".seq", ".fasta" }) {
			if (name.endsWith(side + ext)) {
				return name.substring(0, name.length() - (side + ext).length());
			}
		}
		return null;
	}

	private List<File> listFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return new ArrayList<File>();
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
