/*
 * Supplies the base change-password dialog with the user held by PDGlobal.
 */
package com.pd.parent.ui.actualize.dialogs;

import com.pd.model.PDUser;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.dialogs.APDChangePasswordDialog;

public class PDChangePasswordDialog extends APDChangePasswordDialog {

	@Override
	public PDUser getUser() {
		return PDGlobal.getUser();
	}
}
