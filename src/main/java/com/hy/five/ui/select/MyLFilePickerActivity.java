/*
 * Builds its layout in code from the picker parameters. show() rebuilds the files list and the
 * adapter together, so list positions, check states and indices into files always line up; both
 * the tap handler and finishWithPicked depend on that. current tracks the folder on screen for
 * back navigation and for the result.
 */
package com.hy.five.ui.select;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.leon.lfilepickerlibrary.model.ParamEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File picking screen started by LFilePicker/MyLFilePicker with a ParamEntity extra "param": it
 * lists a folder (sub-folders, then the files that match the type filter and the size rule), a tap
 * on a folder opens it, files are checked (at most maxNum when it is above 0, one when not
 * mutilyMode), and the add button returns RESULT_OK with the checked paths as "paths" and the
 * folder as "path".
 */
public class MyLFilePickerActivity extends AppCompatActivity {
    private ParamEntity param;
    private TextView pathTv;
    private ListView listView;
    private final List<File> files = new ArrayList<>();
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        param = (ParamEntity) getIntent().getSerializableExtra("param");
        // The theme has to be applied before super.onCreate for it to take effect on the window.
        if (param.getTheme() != 0) {
            setTheme(param.getTheme());
        }
        super.onCreate(savedInstanceState);
        if (param.getTitle() != null) {
            setTitle(param.getTitle());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathTv = new TextView(this);
        root.addView(pathTv);
        listView = new ListView(this);
        // In single mode the ListView unchecks the previous row by itself when a new one is
        // checked.
        listView.setChoiceMode(param.isMutilyMode() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        TextView emptyTv = new TextView(this);
        emptyTv.setText(param.getNotFoundFiles());
        root.addView(emptyTv);
        // The ListView hides this view while it has rows and shows it, with the notFoundFiles
        // text, when the folder lists nothing.
        listView.setEmptyView(emptyTv);
        // Height 0 with weight 1 gives the list all the space left between the path text and the
        // button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button addBtn = new Button(this);
        addBtn.setText(param.getAddText() != null ? param.getAddText() : getString(android.R.string.ok));
        addBtn.setOnClickListener(v -> finishWithPicked());
        root.addView(addBtn);
        setContentView(root);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                // Any check mark the tap put on the folder does not survive, because show clears
                // all choices.
                show(file);
            } else if (param.getMaxNum() > 0 && listView.getCheckedItemCount() > param.getMaxNum()) {
                listView.setItemChecked(position, false);
            }
        });
        // Without a path the picker opens at the filesystem root.
        show(new File(param.getPath() != null ? param.getPath() : "/"));
    }

    /**
     * The parent folder while there is one, then the screen closes.
     */
    @Override
    public void onBackPressed() {
        File parent = current.getParentFile();
        // An unreadable parent would list nothing, so back leaves the screen instead.
        if (parent != null && parent.canRead()) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }

    private void show(File dir) {
        current = dir;
        pathTv.setText(dir.getAbsolutePath());
        files.clear();
        List<File> plain = new ArrayList<>();
        // listFiles returns null for an unreadable folder, which leaves the list empty.
        File[] list = dir.listFiles();
        if (list != null) {
            // File sorts by path text, so names appear in case-sensitive order within each group.
            Arrays.sort(list);
            for (File file : list) {
                if (file.isDirectory()) {
                    files.add(file);
                } else if (matches(file)) {
                    plain.add(file);
                }
            }
        }
        files.addAll(plain);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        // Old check states are cleared so they do not carry over to rows in the new folder.
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(this, param.isMutilyMode()
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, names));
    }

    private boolean matches(File file) {
        // Example: fileSize 1024 with isGreater true skips a 500-byte file before any type check.
        boolean size = param.isGreater() ? file.length() >= param.getFileSize() : file.length() <= param.getFileSize();
        if (!size || param.getFileTypes() == null) {
            return size;
        }
        for (String type : param.getFileTypes()) {
            // A plain case-sensitive suffix test: .jpg matches a.jpg but not A.JPG.
            if (file.getName().endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    private void finishWithPicked() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Checked folders are left out, so only files go into paths.
            if (listView.isItemChecked(i) && !files.get(i).isDirectory()) {
                paths.add(files.get(i).getAbsolutePath());
            }
        }
        // Because moving to another folder clears all choices, every returned path lies in the
        // folder sent as path.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths).putExtra("path", current.getAbsolutePath()));
        finish();
    }
}
