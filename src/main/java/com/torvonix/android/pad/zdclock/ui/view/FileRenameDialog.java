/*
 * Rename dialog for a file. show() opens it with the file's current name and remembers the path.
 * Save calls FileUtils.rename with the typed text; on success it reports the new name to the
 * listener and hides the keyboard. If a file with that name already exists, the dialog is shown
 * again with a toast. Cancel only hides the keyboard. The dialog and its text field are built once
 * in the constructor and reused on every show.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.Utils;

public class FileRenameDialog {
	
	private Dialog mDialog;
	private EditText mNameTextView;
	private String mFilePath;
	private OnRenameFileListener mListener;
	
	public interface OnRenameFileListener {
		public void onRenameEnd(String newName);
	}
	
	public FileRenameDialog(Context context, OnRenameFileListener listener) {
		mListener = listener;
		init(context);
	}
	
	public void show(String filePath) {
		mDialog.show();
		// Text and path are both set in this call, so a later Save click renames the file most
		// recently passed to show().
		mNameTextView.setText(FileUtils.getFileName(filePath));
		mFilePath = filePath;
	}
	
	private void init(final Context context) {
		final View textEntryView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_text_entry, null);
		mNameTextView = (EditText)textEntryView.findViewById(R.id.username_edit);
		mDialog = new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.str_record_rename)
                    .setView(textEntryView)
                    .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The keyboard is hidden only after a successful rename; on a name
                            // clash it stays up for retyping in the reopened dialog.
                            if (rename()){
                            	Utils.hideSoftInput(context, mNameTextView);
                            }
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	Utils.hideSoftInput(context, textEntryView.findViewById(R.id.username_edit));
                        }
                    })
                    .create();
	}
	
	private boolean rename() {
		// The text is passed exactly as typed, with no trimming or empty check.
		String newName = mNameTextView.getText().toString();
		try {
			// Only FileExistException is caught; any other exception thrown by rename leaves this
			// click handler.
			FileUtils.rename(mFilePath, newName);
			if (mListener != null) {
				mListener.onRenameEnd(newName);
			}
			return true;
		}catch (FileUtils.FileExistException e) {
			// the button closes the dialog, so open it again to let the user pick another name
			mNameTextView.post(new Runnable() {
				public void run() {
					mDialog.show();
				}
			});
			Toast.makeText(mDialog.getContext(), R.string.rename_rec_file_failed_file_exit, Toast.LENGTH_LONG).show();
		}
		return false;
		
	}
}
