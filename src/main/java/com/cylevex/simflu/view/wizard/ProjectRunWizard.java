package com.cylevex.simflu.view.wizard;

import com.cylevex.simflu.core.utils.WorkspaceManager;
import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.model.Project;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a project in three pages: its info, the input folder, and the SimFluVar run, which
 * checks the first two and copies the inputs into the new project folder. Finish writes the
 * project info and lists the project in the navigator.
 */
public class ProjectRunWizard extends Wizard {
	private static Logger logger = LoggerFactory.getLogger(ProjectRunWizard.class);

	private ProjectInfoPage infoPage;
	private ProjectInputFile inputPage;
	private SimFluRunPage runPage;
	private IWizardPage element;

	/**
	 * The pages exist from here on, before the dialog adds them.
	 */
	public ProjectRunWizard() {
		infoPage = new ProjectInfoPage(this);
		inputPage = new ProjectInputFile(this);
		runPage = new SimFluRunPage(this);
	}

	@Override
	public void addPages() {
		addPage(infoPage);
		addPage(inputPage);
		addPage(runPage);
	}

	public ProjectInfoPage getFirstPage() {
		return infoPage;
	}

	public ProjectInputFile getSecondPage() {
		return inputPage;
	}

	/**
	 * The page the dialog opens on.
	 */
	public void setElement(IWizardPage page) {
		this.element = page;
	}

	@Override
	public IWizardPage getStartingPage() {
		return element != null ? element : super.getStartingPage();
	}

	/**
	 * The run page knows the project only once Start has checked the pages and made its folder.
	 */
	@Override
	public boolean performFinish() {
		String pname = runPage.getProject_name();
		if (pname == null) {
			runPage.printMsg("Project create error", "Please start SimFluVar before Finish.");
			getContainer().showPage(runPage);
			return false;
		}
		WorkspaceManager man = WorkspaceManager.getInstance();
		try {
			man.writeProjectInfo(pname, infoPage.getProjectName(), infoPage.getContructor(),
					infoPage.getDescription());
		} catch (IOException e) {
			logger.error(e.getMessage());
			runPage.printMsg("Project create error", e.getMessage());
			return false;
		}
		Project project = new Project(pname);
		project.setFpath(new File(man.getWorkSpacePath(), pname).getAbsolutePath());
		Activator.getDefault().getProjectNavigator().addSimfluProject(project);
		return true;
	}
}
