/*
 * Shows progress and confirm dialog fragments under fixed tags and dismisses dialogs by tag, first
 * removing any fragment still under the same tag. The confirm dialog's listener goes into a
 * holder, which the constructor seeds from a bundle and which restoreDialogListener later passes
 * an object to.
 */
package com.hy.five.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hy.five.fragment.GalleryDialogFragment;
import com.hy.five.fragment.ProgressDialogFragment;

public class DialogFactory {

	private static final String DIALOG_CONFIRM_TAG = "confirm";
	private static final String DIALOG_PROGRESS_TAG = "progress";

	private FragmentManager mFragmentManager;

	public DialogListenerHolder mListenerHolder = new DialogListenerHolder();

	public DialogFactory(FragmentManager fragmentManager, Bundle bundle) {
		this.mFragmentManager = fragmentManager;
		mListenerHolder.getDialogListenerKey(bundle);
	}

	public void restoreDialogListener(Object obj) {
		mListenerHolder.restoreDialogListener(obj);
	}

	public void showProgressDialog(Bundle bundle) {
		// Without a manager the call does nothing.
		if (null != mFragmentManager) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			Fragment prev = mFragmentManager.findFragmentByTag(DIALOG_PROGRESS_TAG);
			if (prev != null) {
				// The old dialog's removal commits in its own transaction, queued ahead of the one
				// that show starts.
				ft.remove(prev).commit();
			}
			ProgressDialogFragment codeDialog = ProgressDialogFragment.newInstance();
			codeDialog.setArguments(bundle);
			codeDialog.show(mFragmentManager, DIALOG_PROGRESS_TAG);
			// Running pending transactions now means a findFragmentByTag right after, as in
			// dismissDialog, already finds the new dialog.
			mFragmentManager.executePendingTransactions();
		}
	}

	public void dismissDialog(String tag) {
		Fragment prev = mFragmentManager.findFragmentByTag(tag);
		if (prev != null) {
			((BaseDialogFragment) prev).dismiss();
			mFragmentManager.beginTransaction().remove(prev).commit();
		}
	}

	public void showConfirmDialog(Bundle bundle, GalleryDialogFragment.GalleryDialogListener listener) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment prev = mFragmentManager.findFragmentByTag(DIALOG_CONFIRM_TAG);
		if (prev != null) {
			ft.remove(prev).commit();
		}

		mListenerHolder.setDialogListener(listener);

		GalleryDialogFragment confirmDialog = GalleryDialogFragment.newInstance();
		confirmDialog.setArguments(bundle);
		confirmDialog.show(mFragmentManager, DIALOG_CONFIRM_TAG);
		mFragmentManager.executePendingTransactions();
	}
}
