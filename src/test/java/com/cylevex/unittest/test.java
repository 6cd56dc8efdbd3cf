/*
 * Tests WorkspaceManager against a fixture workspace. It checks that the manager finds the
 * workspace folder and lists projects, subprojects, result files and input files, and that it
 * reads and writes project info. The first test logs each listing and then asserts the exact
 * contents, so the order of each list matters. The second test creates a project folder in the
 * real workspace and deletes it in finally, so the first test's project list still holds on later
 * runs.
 */
package com.cylevex.unittest;

import com.cylevex.simflu.core.utils.WorkspaceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class test {

	private static Logger logger = LoggerFactory.getLogger(test.class);

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * The workspace is the fixture simfluvar-workspace under osgi.install.area (the build sets it
	 * to the test data folder), holding project Test1 with the input pair x_a.seq / x_b.seq.
	 */
	@Test
	public void testWorkspaceManager() {
		WorkspaceManager man = WorkspaceManager.getInstance();

		String workpath = man.getWorkSpacePath();
		logger.info(">>>>>>>> " + workpath);
		
		
		
		for (String vv : man.getWorkspaceProject()) {
			logger.info(">>>> project : " + vv);
		}

		for (String vv : man.getWorkspaceProjectFile("Test1")) {
			logger.info(">>>> file : " + vv);
		}

		for (String vv : man.getSubProjectNames("Test1")) {
			logger.info(">>>> subproject : " + vv);
		}
		
		
		List<String> subproject = man.getSubProjectNames("Test1");
		// get(0) needs at least one subproject; the assertions below pin the list to the single
		// name "x_".
		List<String> results = man.getResultFiles("Test1", subproject.get(0));
		
		for (String vv : results) {
			logger.info(">>>> result : " + vv);
		}

		// The workspace path is compared as an absolute path against simfluvar-workspace under the
		// working directory.
		Assert.assertEquals(new File("simfluvar-workspace").getAbsolutePath(), new File(workpath).getAbsolutePath());
		// Projects come back as absolute folder paths, while subprojects and result files come
		// back as bare names.
		Assert.assertEquals(Arrays.asList(new File(workpath, "Test1").getAbsolutePath()), man.getWorkspaceProject());
		Assert.assertEquals(Arrays.asList("x_"), subproject);
		Assert.assertEquals("x_a.seq", man.getResultInputFileA("Test1", "x_"));
		Assert.assertEquals("x_b.seq", man.getResultInputFileB("Test1", "x_"));
		// The expected list is in name order, so the manager must return the result files in that
		// order for equals to pass.
		Assert.assertEquals(Arrays.asList("x_SimFluVar_Count.xls", "x_SimFluVar_GCpattern.xls",
				"x_SimFluVar_Summary.xls", "x_SimFluVar_TM.xls"), results);
		// The info comes back as three entries in stored order, and the multi-line last entry is
		// kept whole with its line break.
		Assert.assertEquals(Arrays.asList("Test1", "Kim", "Fixture project of the unit tests,\nwith one input pair."),
				man.readProjectInfo(man.getProjectInfoPath("Test1")));
		Assert.assertTrue(man.isProject("Test1"));
		Assert.assertFalse(man.isProject("Test2"));
	}

	/**
	 * What the wizard writes on Finish is what the info editor reads back.
	 */
	@Test
	public void testProjectInfoRoundTrip() throws Exception {
		WorkspaceManager man = WorkspaceManager.getInstance();
		// mkdirs creates the project folder inside the workspace itself, which is why finally must
		// delete it.
		File project = new File(man.getWorkSpacePath(), "RoundTrip");
		project.mkdirs();
		try {
			man.writeProjectInfo("RoundTrip", "RoundTrip", "Lee", "first line\nsecond line");
			Assert.assertEquals(Arrays.asList("RoundTrip", "Lee", "first line\nsecond line"),
					man.readProjectInfo(man.getProjectInfoPath("RoundTrip")));
			// A project with no info file shows empty fields.
			Assert.assertTrue(man.readProjectInfo(man.getProjectInfoPath("Missing")).isEmpty());
		} finally {
			// Deleting the folder leaves Test1 as the fixture's only project, as the first test's
			// project list assertion expects.
			FileUtils.deleteDirectory(project);
		}

	}
}
