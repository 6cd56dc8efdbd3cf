package com.cylevex.unittest;

import com.cylevex.simflu.core.utils.WorkspaceManager;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class test {

	private static Logger logger = LoggerFactory.getLogger(TestCore.class);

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

	@Test
	public void testWorkspaceManager() {
		// Shared instance, so the output depends on the workspace present on the machine.
		WorkspaceManager man = WorkspaceManager.getInstance();

		String workpath = man.getWorkSpacePath();
		logger.info(">>>>>>>> " + workpath);
		
		
		
		for (String vv : man.getWorkspaceProject()) {
			logger.info(">>>> project : " + vv);
		}

		// Expects a project named "Test1" in that workspace.
		for (String vv : man.getWorkspaceProjectFile("Test1")) {
			logger.info(">>>> file : " + vv);
		}

		for (String vv : man.getSubProjectNames("Test1")) {
			logger.info(">>>> subproject : " + vv);
		}
		
		
		List<String> subproject = man.getSubProjectNames("Test1");
		// get(0) throws IndexOutOfBoundsException when "Test1" has no subprojects.
		List<String> results = man.getResultFiles("Test1", subproject.get(0));
		
		for (String vv : results) {
			logger.info(">>>> result : " + vv);
		}
		

	}
}
