package com.galberia.library.interfaces;

import com.galberia.library.dialog.ContextMenuDialog;

/**
 * 控制器操作公共接口
 * 
 *
 */
public interface ControllerInterface extends ContextMenuDialog.OnMemuItemSelectedListener,
		ContextMenuDialogInterface, DbInterface {

}
