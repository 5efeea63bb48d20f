package org.galtetia.mvp.view.controller;

/**
 * States that IsmBusyIndicatorController sets on its progress bar.
 */
public enum ProgressBarStateEnm {
	
	//progress bar running, with no known end
	SET_PROGRESS_SETTING
}
